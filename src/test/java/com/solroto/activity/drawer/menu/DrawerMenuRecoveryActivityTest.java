package com.solroto.activity.drawer.menu;

import static com.solroto.activity.drawer.menu.DrawerMenuDeviceInfoActivityTest.MAC;
import static com.solroto.activity.drawer.menu.DrawerMenuDeviceInfoActivityTest.USER;
import static com.solroto.activity.drawer.menu.DrawerMenuDeviceInfoActivityTest.clickDialog;
import static com.solroto.activity.drawer.menu.DrawerMenuDeviceInfoActivityTest.openFromHome;
import static host.Host.until;
import static com.solroto.activity.drawer.menu.DrawerMenuDeviceInfoActivityTest.untilToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.norlerio.R;
import com.solroto.utils.DBManager;
import com.solroto.web.WebAPIManager;
import com.solroto.web.WebResponseHandler;

import host.Accounts;
import host.Host;
import host.Socket;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class DrawerMenuRecoveryActivityTest {
	private Socket socket;
	private DrawerMenuRecoveryActivity recovery;

	@Before
	public void setUp() throws Exception {
		Host.start();
		Accounts.put(USER, "abc123", "0", "青岛");
		socket = Host.boundSocket(USER, MAC, "did1", "pc1");
		socket.receive("#" + MAC + "00 00000000000000 259 1 01 01 1 1111111 07 30 0"); // an order timer set earlier
		recovery = openFromHome(R.id.drawer_restore_b, DrawerMenuRecoveryActivity.class);
		WebAPIManager.getInstance().putEnergyTimer("did1", "22:00", "08:00", "", "", "", "130", "青岛市", "2000", new WebResponseHandler());
		until(() -> Host.web.energy("did1", "130") != null && timersInApp() == 1); // home has read the socket's timers
	}

	@After
	public void tearDown() {
		Host.stop();
	}

	private static int timersInApp() {
		DBManager db = new DBManager(RuntimeEnvironment.getApplication());
		int n = db.getAllAlarmTimers().size();
		db.closeDB();
		return n;
	}

	/** The socket's answer to "get all timers". */
	private String timersOnSocket() throws Exception {
		List<String> heard = new CopyOnWriteArrayList<>();
		socket.attach(heard::add);
		socket.receive("#" + MAC + "00 00000000000000 259 2 02 00");
		until(() -> heard.stream().anyMatch(s -> s.contains(" 259 2 02 ")));
		return heard.stream().filter(s -> s.contains(" 259 2 02 ")).findFirst().get().split(" 259 2 ")[1];
	}

	@Test
	public void resetClearsTheServerTheSocketsTimersAndTheApp() throws Exception {
		recovery.findViewById(R.id.btn_device_recovry).performClick();
		clickDialog(R.id.btn_dialog_sure);
		untilToast("恢复出厂设定完毕");
		assertNull(Host.web.energy("did1", "130"));
		assertEquals(0, timersInApp());
		assertEquals("02 00", timersOnSocket());
	}

	@Test
	public void resetTheServerRefusesKeepsEverything() throws Exception {
		Host.web.stop();
		recovery.findViewById(R.id.btn_device_recovry).performClick();
		clickDialog(R.id.btn_dialog_sure);
		untilToast("恢复出厂设置失败，请重试");
		assertEquals(1, timersInApp());
		assertEquals("02 01 1 1 1111111 07 30 0", timersOnSocket());
		assertNotNull(Host.web.energy("did1", "130"));
	}
}
