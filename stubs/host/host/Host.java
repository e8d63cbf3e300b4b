package host;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.solroto.enumutil.Constant;
import com.solroto.object.SendCmdController;
import com.solroto.utils.ActivityUtils;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

// Stands in for the world around the app in a run or a test: starts the web server, the SDK's cloud and the sockets
// on this machine, and clears what the app and the stand-ins keep in static state between runs.
public final class Host {
	public static WebServer web;

	private Host() {
	}

	/** Fresh stand-ins; the socket's access point and the web server on this machine. */
	public static WebServer start() {
		stop();
		Constant.DEVICE_AP_IP = "127.0.0.1";
		web = WebServer.start();
		return web;
	}

	public static void stop() {
		ShadowXPGConnectClient.reset();
		Sockets.clear();
		Accounts.clear();
		SendCmdController.setNULL();
		ActivityUtils.recycle();
		if (web != null) {
			web.stop();
			web = null;
		}
	}

	/** A socket on the home LAN, bound to the account in the SDK's cloud and on the web server. */
	public static Socket boundSocket(String account, String mac, String did, String passcode) {
		Socket s = new Socket(mac, did, passcode, "pk" + did);
		s.onLan = true;
		Cloud.bind(account, did, passcode);
		web.addDevice(account, mac, did, passcode, s.host);
		return s;
	}

	/** Runs the main looper, its clock a step ahead each time, until the app starts a screen; null after 30 s. */
	public static Intent nextStarted() {
		for (int i = 0; i < 300; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
			Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (intent != null) {
				return intent;
			}
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				return null;
			}
		}
		return null;
	}
}
