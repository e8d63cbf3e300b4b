package host;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.solroto.enumutil.Constant;
import com.solroto.object.SendCmdController;
import com.solroto.object.UserAccount;
import com.solroto.utils.ActivityUtils;
import com.solroto.utils.DBManager;
import com.solroto.utils.PreferenceUtil;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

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

	/** What an earlier start leaves behind: the first start done, the account and its password saved. */
	public static void savedAccount(String account, String pwd) {
		Application app = RuntimeEnvironment.getApplication();
		new PreferenceUtil(app).isFirstLoading(false);
		DBManager db = new DBManager(app);
		db.addUser(new UserAccount(account, pwd, 1));
		db.closeDB();
	}

	/** Runs the main looper, its clock a step ahead each time, until the app starts a screen; null after 30 s. */
	public static Intent nextStarted() {
		Intent[] started = new Intent[1];
		idle(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		return started[0];
	}

	/** Runs the main looper and real time until the condition holds; fails after 30 s. */
	public static void until(BooleanSupplier done) {
		assertTrue(idle(done));
	}

	private static boolean idle(BooleanSupplier done) {
		for (int i = 0; i <= 300; i++) {
			if (done.getAsBoolean()) {
				return true;
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				return false;
			}
		}
		return false;
	}
}
