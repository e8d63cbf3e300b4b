/*
 * Covers the newer add-device flow: the user picks the home Wi-Fi and its password, and the app
 * sets up the new socket, binds it, and saves its details locally and on the server. The static
 * helpers form a chain that the older setup tests also walk. start prepares the account and a
 * Wi-Fi scan, login runs the first start and guide, and next turns each intent the app starts into
 * the screen it names. A test therefore reads as the sequence of screens a user passes through.
 */
package com.solroto.activity.bing;

import static host.Host.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.norlerio.R;
import com.solroto.HaierApplication;
import com.solroto.activity.MainEntryActivity;
import com.solroto.activity.SplashActivity;
import com.solroto.activity.bing.addnew.BingAddDeviceNewActivity;
import com.solroto.activity.bing.addnew.BingConfigurationNewActivity;
import com.solroto.activity.drawer.DrawerHomeActivity;
import com.solroto.activity.drawer.menu.DrawerMenuDeviceInfoActivity;
import com.solroto.activity.user.LoginActivity;
import com.solroto.object.Device;
import com.solroto.object.UserAccount;
import com.solroto.utils.DBManager;

import host.Accounts;
import host.Host;
import host.Socket;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiManager;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;

@RunWith(RobolectricTestRunner.class)
public class BingConfigurationNewActivityTest {
	static final String USER = "13800000001";

	@Before
	public void setUp() {
		start();
	}

	/** The stand-ins, the account, and the phone's Wi-Fi: the home network and the new socket's own access point. */
	static void start() {
		Host.start();
		Accounts.put(USER, "abc123", "0", "青岛");
		List<ScanResult> aps = new ArrayList<>();
		// The socket's access point is named PT_ followed by its MAC, the same form the older flow
		// fills into its network name field.
		for (String ssid : new String[] { "HomeNet", "PT_ACCF23000002" }) {
			ScanResult r = new ScanResult();
			r.SSID = ssid;
			r.level = -55;
			aps.add(r);
		}
		shadowOf((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE)).setScanResults(aps);
	}

	@After
	public void tearDown() {
		Host.stop();
	}

	/** The screen the app starts next (within 3 minutes), created from that intent. */
	static <T extends Activity> T next(Class<T> c) {
		Intent i = null;
		// Host.nextStarted() is polled at most six times; if all return null, i stays null and the
		// next line ends the test with a NullPointerException.
		for (int k = 0; k < 6 && i == null; k++) {
			i = Host.nextStarted();
		}
		assertEquals(c.getName(), i.getComponent().getClassName());
		// The screen is built from the app's own intent, so the extras it put there reach the new
		// activity.
		return Robolectric.buildActivity(c, i).setup().get();
	}

	/**
	 * Builds each row with getView and clicks the one whose item_view text matches exactly; the
	 * click goes to item_view itself, not to the list. With no match, the error carries the sought
	 * text.
	 */
	static void pick(ListView list, String text) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (((TextView) row.findViewById(R.id.item_view)).getText().toString().equals(text)) {
				row.findViewById(R.id.item_view).performClick();
				return;
			}
		}
		throw new AssertionError(text);
	}

	/** First start of the app, its guide, and the login. */
	static void login() {
		Robolectric.setupActivity(MainEntryActivity.class);
		next(SplashActivity.class).findViewById(R.id.btn_start).performClick();
		LoginActivity login = next(LoginActivity.class);
		((EditText) login.findViewById(R.id.et_input_modil)).setText(USER);
		((EditText) login.findViewById(R.id.et_input_mima)).setText("abc123");
		// The screen after login depends on the account's bound devices, so callers follow with
		// next() for home or for the first-binding screen.
		login.findViewById(R.id.btn_login).performClick();
	}

	/** On the add-device screen the app opened: the home network chosen with this password, and 添 加. */
	static BingConfigurationNewActivity addDevice(String pwd) {
		BingAddDeviceNewActivity add = next(BingAddDeviceNewActivity.class);
		ListView wifis = (ListView) add.findViewById(R.id.wifi_listView);
		until(() -> wifis.getAdapter() != null);
		assertEquals(1, wifis.getAdapter().getCount()); // the socket's access point is not offered
		// Position 0 is then HomeNet, the only network left.
		wifis.performItemClick(null, 0, 0);
		((EditText) add.findViewById(R.id.et_wifi_password)).setText(pwd);
		add.findViewById(R.id.btn_next).performClick();
		// Returns the setup screen the button opens, so callers can inspect it while it works.
		return next(BingConfigurationNewActivity.class);
	}

	@Test
	public void newSocketJoinsTheHomeWifiIsBoundAndShownAtHome() {
		// The socket's MAC, did and passcode are later expected unchanged in both the local
		// database and the server's device record.
		Socket s = new Socket("ACCF23000002", "did2", "pc2", "pkdid2");
		s.listenSetup(7070);
		login();
		// No socket is bound yet, so login leads to the first-binding screen.
		next(BingDeviceFirstActivity.class).findViewById(R.id.btn_add_device).performClick();
		addDevice("homepass1");
		BingConfigCompleteActivity done = next(BingConfigCompleteActivity.class);
		assertTrue(s.onLan);
		assertEquals("配置成功", ((TextView) done.findViewById(R.id.tv_complete)).getText().toString());
		DBManager db = new DBManager(RuntimeEnvironment.getApplication());
		assertEquals("pc2", db.queryDeviceAccodMac("ACCF23000002").passcode);
		db.closeDB();

		done.findViewById(R.id.btn_next).performClick();
		BingSetDeviceInfoActivity info = next(BingSetDeviceInfoActivity.class);
		// Capacity and power are chosen from popup windows, and the city from two dialogs in turn:
		// province, then city.
		info.findViewById(R.id.ll_more_cubage).performClick();
		pick((ListView) shadowOf(info.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.listview__), "80L");
		info.findViewById(R.id.ll_more_power).performClick();
		pick((ListView) shadowOf(info.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.listview__), "1500W");
		info.findViewById(R.id.ll_more_citys).performClick();
		pick((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listview__), "山东省");
		pick((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listview__), "烟台市");
		info.findViewById(R.id.btn_next).performClick();

		DrawerHomeActivity home = next(DrawerHomeActivity.class);
		Map<String, String> d = Host.web.devices(USER).get(0);
		// The picks 80L and 1500W reach the server as 80 and 1500, and the city as 烟台市.
		assertEquals("ACCF23000002 did2 pc2 80 1500 烟台市", String.join(" ", d.get("mac"), d.get("did"), d.get("passcode"), d.get("capacity"),
				d.get("watts"), d.get("city")));
		// The same power also goes out with did2's energy settings.
		assertEquals("1500", Host.web.energy("did2", "110").get("watts"));
		until(() -> home.findViewById(R.id.rl_device_turn_off).getVisibility() == View.VISIBLE); // connected to it
	}

	@Test
	public void refusedSetupLeavesTheSocketOffTheLanAndNothingStored() {
		// One socket is already bound, so login opens home, and the new socket is added from the
		// device-info menu.
		Host.boundSocket(USER, "ACCF23000001", "did1", "pc1");
		Socket s = new Socket("ACCF23000002", "did2", "pc2", "pkdid2");
		s.listenSetup(7070); // refuses "HomeNet ": no password
		login();
		next(DrawerHomeActivity.class).findViewById(R.id.drawer_information_b).performClick();
		next(DrawerMenuDeviceInfoActivity.class).findViewById(R.id.addBtn).performClick();
		BingConfigurationNewActivity conf = addDevice("");
		WifiManager wm = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
		until(() -> has(wm, "PT_ACCF23000002")); // on the socket's access point
		until(() -> has(wm, "HomeNet")); // refused each time: back on the home Wi-Fi, searching
		((Timer) ReflectionHelpers.getField(conf, "timer")).cancel(); // its 150 s search ends with the test
		assertFalse(s.onLan);
		// The setup screen is still open after the repeated refusals.
		assertFalse(conf.isFinishing());
		// Nothing new may be stored: the server still lists one device for the account, and the
		// local table only the old MAC.
		assertEquals(1, Host.web.devices(USER).size());
		DBManager db = new DBManager(RuntimeEnvironment.getApplication());
		assertEquals(List.of("ACCF23000001"), db.queryBindingDeviceMacs(USER));
		db.closeDB();
	}

	/** The phone's Wi-Fi as a device has it: a network that is not configured cannot be enabled. */
	@Implements(WifiManager.class)
	public static class ShadowPhoneWifi extends ShadowWifiManager {
		@Implementation
		protected boolean enableNetwork(int netId, boolean attemptConnect) {
			// addNetwork returns -1 when it fails, so with setAddNetworkFailure the app's
			// enableNetwork call fails too, as on a device.
			return netId != -1 && super.enableNetwork(netId, attemptConnect);
		}
	}

	@Test
	@Config(shadows = ShadowPhoneWifi.class)
	public void networksThePhoneCannotAddEndTheSetupAsFailed() {
		Socket s = new Socket("ACCF23000002", "did2", "pc2", "pkdid2");
		s.listenSetup(7070);
		shadowOf((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE)).setAddNetworkFailure();
		// Built directly with the ssid and pwd extras, skipping login and the add-device screen.
		Robolectric.buildActivity(BingConfigurationNewActivity.class, new Intent().putExtra("ssid", "HomeNet").putExtra("pwd", "homepass1")).setup();
		BingConfigCompleteActivity done = next(BingConfigCompleteActivity.class);
		assertEquals("配置失败", ((TextView) done.findViewById(R.id.tv_complete)).getText().toString());
		assertFalse(s.onLan);
	}

	@Test
	public void deviceInfoTheServerFailsToSaveIsReportedAndTheCityPickerStillOpens() {
		Socket s = new Socket("ACCF23000002", "did2", "pc2", "pkdid2");
		((HaierApplication) RuntimeEnvironment.getApplication()).haierUser = new UserAccount(USER, "abc123", 1);
		DBManager db = new DBManager(RuntimeEnvironment.getApplication());
		// The socket is stored locally first, because the info screen finds it only by the mac
		// extra.
		db.addDevice(List.of(new Device(s.mac, s.did, s.host, s.passcode)));
		db.closeDB();
		BingSetDeviceInfoActivity info = Robolectric.buildActivity(BingSetDeviceInfoActivity.class, new Intent().putExtra("mac", s.mac)).setup().get();
		// Each round makes one server request fail, named by its method and path.
		Host.web.fail = "POST /devices";
		info.findViewById(R.id.btn_next).performClick(); // bound in the cloud, then the info is refused
		until(() -> "设备信息保存失败,请重试".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(ShadowDialog.getLatestDialog().isShowing()); // the loading dialog
		info.findViewById(R.id.ll_more_citys).performClick();
		assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.listview__)); // the province picker
		ShadowDialog.getLatestDialog().dismiss();

		Host.web.fail = "PUT /devices/did2/energy";
		ShadowToast.reset();
		info.findViewById(R.id.btn_next).performClick(); // the info saved, then its energy settings refused
		until(() -> "设备信息保存失败,请重试".equals(ShadowToast.getTextOfLatestToast()));
		// Even with the record saved, a failing energy PUT gives the same toast, and no next
		// screen is started.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	private static boolean has(WifiManager wm, String ssid) {
		// Configured SSIDs are held in double quotes, so the name is wrapped before comparing.
		return wm.getConfiguredNetworks().stream().anyMatch(c -> ("\"" + ssid + "\"").equals(c.SSID));
	}
}
