/*
 * Drives the older socket setup flow. The phone joins the socket's own access point and hands it
 * the home Wi-Fi, and the socket is then bound, described and shown on home. The second test
 * checks how the two Wi-Fi worker screens end when joining fails or times out. Setup and the login
 * and next-screen helpers come from BingConfigurationNewActivityTest, so both files share one
 * account, one scan and one way of following screens.
 */
package com.solroto.activity.bing;

import static com.solroto.activity.bing.BingConfigurationNewActivityTest.USER;
import static com.solroto.activity.bing.BingConfigurationNewActivityTest.login;
import static com.solroto.activity.bing.BingConfigurationNewActivityTest.next;
import static host.Host.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.norlerio.R;
import com.solroto.activity.drawer.DrawerHomeActivity;
import com.solroto.utils.DBManager;

import host.Host;
import host.Socket;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class BingConfigurationActivityTest {

	/**
	 * The app's Wi-Fi manager, whose Robolectric shadow carries the scan results and add-network
	 * failure each test sets.
	 */
	private final WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);

	@Before
	public void setUp() {
		BingConfigurationNewActivityTest.start();
	}

	@After
	public void tearDown() {
		Host.stop();
	}

	@Test
	public void newSocketIsConfiguredBoundAndShownAtHomeWhileTheBoundOneIsPassedOver() {
		// An already bound socket, so after login the app opens home rather than the first-binding
		// screen.
		Host.boundSocket(USER, "ACCF23000001", "did1", "pc1");
		Socket s = new Socket("ACCF23000002", "did2", "pc2", "pkdid2");
		s.listenSetup(7070);
		ScanResult other = new ScanResult(); // a neighbour's network, listed first
		other.SSID = "OtherNet";
		// OtherNet goes to index 0 of a copy of the scan from start(), so the list holds OtherNet,
		// HomeNet and PT_ACCF23000002 in that order.
		List<ScanResult> scan = new ArrayList<>(wifi.getScanResults());
		scan.add(0, other);
		shadowOf(wifi).setScanResults(scan);
		login();
		next(DrawerHomeActivity.class);
		// The add-device entry screen is opened directly rather than through a menu on home.
		Robolectric.setupActivity(BingInitializeActivity.class).findViewById(R.id.btn_next).performClick();

		BingConectChaZuoTwoActivity aps = next(BingConectChaZuoTwoActivity.class);
		ListView list = (ListView) aps.findViewById(R.id.lv_pt_wifi_list);
		until(() -> list.getAdapter() != null);
		assertEquals(1, list.getAdapter().getCount()); // only the socket's access point
		aps.findViewById(R.id.btn_next).performClick();
		BingConnectChaZuoThreeActivity three = next(BingConnectChaZuoThreeActivity.class);
		// The next screen arrives filled with the chosen access point's name.
		assertEquals("PT_ACCF23000002", ((EditText) three.findViewById(R.id.network_name_et)).getText().toString());
		three.findViewById(R.id.btn_next).performClick();
		next(BingConfigCompleteActivity.class).findViewById(R.id.btn_next).performClick();

		BingConnectNetAcitivty net = next(BingConnectNetAcitivty.class);
		ListView homes = (ListView) net.findViewById(R.id.wifi_listView);
		until(() -> homes.getAdapter() != null);
		// Position 1, not 0, because OtherNet heads the scan; the ssid passed on must still be
		// HomeNet.
		homes.performItemClick(null, 1, 1);
		homes.getAdapter().getView(0, null, homes); // the first row drawn again, as on a scroll
		((EditText) net.findViewById(R.id.et_wifi_password)).setText("homepass1");
		// The ssid check that follows shows that redrawing row 0 did not change the chosen
		// network.
		net.findViewById(R.id.btn_next).performClick();
		assertEquals("HomeNet", next(BingConfigurationActivity.class).getIntent().getStringExtra("ssid"));

		BingConfigCompleteActivity done = next(BingConfigCompleteActivity.class);
		assertTrue(s.onLan);
		assertEquals("配置成功", ((TextView) done.findViewById(R.id.tv_complete)).getText().toString());
		DBManager db = new DBManager(RuntimeEnvironment.getApplication());
		// The list comparison is order-sensitive: the new socket must be stored after the one
		// bound earlier.
		assertEquals(List.of("ACCF23000001", "ACCF23000002"), db.queryBindingDeviceMacs(USER));
		db.closeDB();

		done.findViewById(R.id.btn_next).performClick();
		next(BingSetDeviceInfoActivity.class).findViewById(R.id.btn_next).performClick(); // 完 成
		DrawerHomeActivity home = next(DrawerHomeActivity.class);
		// Index 1 because the socket bound before login is entry 0.
		Map<String, String> d = Host.web.devices(USER).get(1); // sent once the cloud has bound it
		assertEquals("ACCF23000002 did2 pc2", String.join(" ", d.get("mac"), d.get("did"), d.get("passcode")));
		until(() -> home.findViewById(R.id.rl_device_turn_off).getVisibility() == View.VISIBLE); // connected to it
	}

	@Test
	public void networksThePhoneCannotAddTimeOutAndLeaveNoWorkerBehind() {
		// Every addNetwork call fails from here on, so the socket's access point can never be
		// joined.
		shadowOf(wifi).setAddNetworkFailure();
		ActivityController<BingConnectChaZuoThreeActivity> c = Robolectric.buildActivity(BingConnectChaZuoThreeActivity.class,
				new Intent().putExtra("ssid", "PT_ACCF23000002")).setup();
		BingConnectChaZuoThreeActivity three = c.get();
		three.findViewById(R.id.btn_next).performClick();
		Thread first = ReflectionHelpers.getField(three, "connectWifiClass");
		three.findViewById(R.id.btn_next).performClick(); // pressed again: one attempt at a time
		Thread second = ReflectionHelpers.getField(three, "connectWifiClass");
		// The first worker must end after the second press, before any timeout is sent, while the
		// second ends only through the timeout.
		until(() -> !first.isAlive());
		ReflectionHelpers.<Handler>getField(three, "handler").sendEmptyMessage(1); // its 90 s timeout
		until(() -> !second.isAlive());
		assertEquals("配置超时，请重试", ShadowToast.getTextOfLatestToast());
		three.findViewById(R.id.btn_next).performClick();
		Thread third = ReflectionHelpers.getField(three, "connectWifiClass");
		c.pause().stop().destroy(); // left before its timeout
		// Leaving the screen must stop the third worker, and that worker must not have started any
		// other screen.
		until(() -> !third.isAlive());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

		ActivityController<BingConfigurationActivity> conf = Robolectric.buildActivity(BingConfigurationActivity.class,
				new Intent().putExtra("ssid", "HomeNet").putExtra("pwd", "homepass1")).setup();
		ReflectionHelpers.<Handler>getField(conf.get(), "handler").sendEmptyMessage(0); // its 90 s timeout, still joining
		assertEquals("配置失败", ((TextView) next(BingConfigCompleteActivity.class).findViewById(R.id.tv_complete)).getText().toString());
		conf.pause().stop().destroy();
		// Finally, no thread whose class name ends in $connectWifiClass may still run, from either
		// screen.
		until(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getClass().getName().endsWith("$connectWifiClass")));
	}
}
