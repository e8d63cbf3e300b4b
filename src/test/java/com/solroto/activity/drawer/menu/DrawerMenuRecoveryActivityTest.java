/*
 * Checks the drawer's factory-reset screen against what the server, each socket and the app's own
 * timer store hold afterwards. setUp builds one account with two bound sockets, each sent a timer
 * order, and a third device that exists only on the web side. It then opens the recovery screen
 * from home, puts an energy timer for did1 on the server, and waits for home to load the timers.
 * The tests confirm a reset, refuse one by stopping the web side, or reset a socket that was never
 * reached. timersInApp and timersOnSocket read the resulting state.
 */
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
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import com.landatia.xpgconnect.XPGConnectClient;
import com.norlerio.R;
import com.solroto.HaierApplication;
import com.solroto.object.AlarmTimer;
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
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class DrawerMenuRecoveryActivityTest {
	/**
	 * MAC2 gets a bound socket in setUp, while MAC3 is only added on the web side and never gets a
	 * socket.
	 */
	private static final String MAC2 = "ACCF23000002", MAC3 = "ACCF23000003";
	private Socket socket, socket2;
	/**
	 * Opened once per test by setUp from home's drawer_restore_b button, so every test clicks on
	 * this same screen.
	 */
	private DrawerMenuRecoveryActivity recovery;

	@Before
	public void setUp() throws Exception {
		// Host is started before any account, socket or device is put into it, and tearDown stops
		// it after each test.
		Host.start();
		Accounts.put(USER, "abc123", "0", "青岛");
		socket = Host.boundSocket(USER, MAC, "did1", "pc1");
		socket.receive("#" + MAC + "00 00000000000000 259 1 01 01 1 1111111 07 30 0"); // an order timer set earlier
		socket2 = Host.boundSocket(USER, MAC2, "did2", "pc2"); // a second socket with an order of its own
		socket2.receive("#" + MAC2 + "00 00000000000000 259 1 01 01 1 0000001 06 00 0");
		Host.web.addDevice(USER, MAC3, "did3", "pc3", "127.0.0.9"); // a third, not reached yet
		recovery = openFromHome(R.id.drawer_restore_b, DrawerMenuRecoveryActivity.class);
		// Gives the reset something to remove on the server: the reset test expects this
		// did1/"130" entry to be gone, and the refusal test expects it to remain.
		WebAPIManager.getInstance().putEnergyTimer("did1", "22:00", "08:00", "", "", "", "130", "青岛市", "2000", new WebResponseHandler());
		// The wait needs exactly one timer in the app store, so the second socket's order is not
		// counted at this point, which is why the reset test saves it itself.
		until(() -> Host.web.energy("did1", "130") != null && timersInApp() == 1); // home has read the socket's timers
	}

	@After
	public void tearDown() {
		Host.stop();
	}

	/**
	 * Opens a fresh DBManager on the application context for each call and closes it after
	 * counting, so every call reads what is stored at that moment.
	 */
	private static int timersInApp() {
		DBManager db = new DBManager(RuntimeEnvironment.getApplication());
		int n = db.getAllAlarmTimers().size();
		db.closeDB();
		return n;
	}

	/** The socket's answer to "get all timers". */
	private static String timersOnSocket(Socket socket) throws Exception {
		// until reads this list while the socket's listener may still be adding to it, so a
		// copy-on-write list lets the stream iterate without a concurrent-modification failure.
		List<String> heard = new CopyOnWriteArrayList<>();
		socket.attach(heard::add);
		// Sends the socket its "get all timers" request, addressed with the socket's own mac and
		// the "00" suffix used by the other packets here.
		socket.receive("#" + socket.mac + "00 00000000000000 259 2 02 00");
		until(() -> heard.stream().anyMatch(s -> s.contains(" 259 2 02 ")));
		// Keeps the first heard line that contains " 259 2 02 " and returns what follows " 259 2
		// "; for a reply ending "259 2 02 00" the result is "02 00".
		return heard.stream().filter(s -> s.contains(" 259 2 02 ")).findFirst().get().split(" 259 2 ")[1];
	}

	@Test
	public void resetClearsTheServerTheSocketsTimersAndTheApp() throws Exception {
		// Saving the second socket's order before the reset means the final count of zero proves
		// those rows were cleared as well.
		DBManager db = new DBManager(RuntimeEnvironment.getApplication()); // the second socket's order, as the app saved it
		db.saveAlarmTimer(new AlarmTimer("#000000000000 " + MAC2 + "00 259 01 02 01 1 1 0000001 06 00 0").getTimerList());
		db.closeDB();
		recovery.findViewById(R.id.btn_device_recovry).performClick();
		// The reset only runs after the dialog's confirm button is pressed, and the toast wait
		// below blocks until it reports completion.
		clickDialog(R.id.btn_dialog_sure);
		untilToast("恢复出厂设定完毕");
		assertNull(Host.web.energy("did1", "130"));
		assertEquals(0, timersInApp());
		// After the reset both sockets answer with just "02 00", while the refusal test still gets
		// the full order back.
		assertEquals("02 00", timersOnSocket(socket));
		assertEquals("02 00", timersOnSocket(socket2));
	}

	@Test
	public void theResetOfASocketNotConnectedOpensAndWithNoSocketLeftDoesNothing() throws Exception {
		HaierApplication app = (HaierApplication) recovery.getApplication();
		// Selects MAC3, the device with no socket, so opening a second recovery screen goes
		// through the path for a socket that is not connected.
		app.deviceCollection.setDeviceIsSelected(app.deviceCollection.getDeviceWithMac(MAC3));
		Robolectric.setupActivity(DrawerMenuRecoveryActivity.class);
		app.deviceCollection.devices.clear(); // as the home screen leaves it when it is closed
		// Remembers the latest dialog once that screen is open, so the click below can be shown to
		// add no new dialog when no device is left.
		Dialog shown = ShadowDialog.getLatestDialog();
		recovery.findViewById(R.id.btn_device_recovry).performClick();
		assertSame(shown, ShadowDialog.getLatestDialog());
		// A packet that stops right after the mac must not change the stored timers, so the count
		// checked after the looper runs is still one.
		XPGConnectClient.OnTcpPacket(("#" + MAC + "00").getBytes(), 0); // a packet cut short
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, timersInApp());
	}

	@Test
	public void resetTheServerRefusesKeepsEverything() throws Exception {
		// With the web side stopped the server request fails, and the test expects the server
		// entry, the app's timer and the socket's order all to stay unchanged.
		Host.web.stop();
		recovery.findViewById(R.id.btn_device_recovry).performClick();
		clickDialog(R.id.btn_dialog_sure);
		untilToast("恢复出厂设置失败，请重试");
		assertEquals(1, timersInApp());
		// The socket still reports the order it was sent in setUp, with the same trailing fields
		// "1 1111111 07 30 0".
		assertEquals("02 01 1 1 1111111 07 30 0", timersOnSocket(socket));
		assertNotNull(Host.web.energy("did1", "130"));
	}
}
