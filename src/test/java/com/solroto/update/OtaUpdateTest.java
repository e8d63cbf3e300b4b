/*
 * Checks the firmware update offered from the home screen. The server's firmware version is set,
 * the app goes through its first start and a saved login to the home screen, and once the socket's
 * reported version is stored the next started screen is the offer or null. The update runs over
 * UDP to the socket listening on the dialog's port, reached by a broadcast on a one-address Wi-Fi
 * network; finishing calls System.exit, caught here through a SecurityManager, and restarts the
 * start screen.
 */
package com.solroto.update;

import static host.Host.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norlerio.R;
import com.solroto.HaierApplication;
import com.solroto.activity.MainEntryActivity;
import com.solroto.activity.drawer.DrawerHomeActivity;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;

@RunWith(RobolectricTestRunner.class)
public class OtaUpdateTest {
	private Socket socket;

	@Before
	public void setUp() {
		Host.start();
		Accounts.put("13800000001", "abc123", "0", "青岛");
		socket = Host.boundSocket("13800000001", "ACCF23000001", "did1", "pc1"); // reports HA-164-XPG-00000001, at 127.0.0.2
	}

	@After
	public void tearDown() {
		Host.stop();
	}

	/** The app's first start (it imports the cities), then a start to the home screen; returns what the home screen opens next. */
	private Intent home(String serverVersion) throws InterruptedException {
		// Against the socket's "00000001", "00000002" gives an offer and "00000001" gives none.
		Host.web.firmware[0][0] = serverVersion;
		Application app = RuntimeEnvironment.getApplication();
		ActivityController<MainEntryActivity> first = Robolectric.buildActivity(MainEntryActivity.class).setup();
		// Takes the first start's screen off the started queue, so start reads only what comes
		// after.
		Host.nextStarted();
		first.destroy(); // finished: destroyed as Android does
		DBManager db = new DBManager(app);
		db.addUser(new UserAccount("13800000001", "abc123", 1));
		db.closeDB();
		return start("00000001");
	}

	/** A start to the home screen until the socket's firmware version is stored; returns what the home screen opens next. */
	private static Intent start(String version) {
		Application app = RuntimeEnvironment.getApplication();
		ActivityController<MainEntryActivity> entry = Robolectric.buildActivity(MainEntryActivity.class).setup();
		Intent intent = Host.nextStarted();
		entry.destroy();
		assertEquals(DrawerHomeActivity.class.getName(), intent.getComponent().getClassName());
		Robolectric.buildActivity(DrawerHomeActivity.class, intent).setup();
		until(() -> ("HA-164-XPG-" + version).equals(((HaierApplication) app).getVersionmap().get("ACCF23000001"))); // the version check runs right after it is stored
		// Read once without running the looper: null means the check, done as the version was
		// stored, opened nothing.
		return shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void olderFirmwareIsUpdatedOverUdpAndFinishRestartsTheApp() throws Exception {
		Intent offer = home("00000002");
		assertEquals(UpdateOTAVersionDialog.class.getName(), offer.getComponent().getClassName());
		assertEquals("ota_164.bin", offer.getStringExtra("OTA_FILENAME"));
		UpdateOTAVersionDialog dialog = Robolectric.buildActivity(UpdateOTAVersionDialog.class, offer).setup().get();
		broadcastToTheSocket();
		// The socket must listen before the click; in the second test it does not listen at first
		// and the update fails.
		socket.listenOta(UpdateOTAVersionDialog.SERVERPORT);
		dialog.findViewById(R.id.btn_dialog_sure).performClick();
		TextView title = dialog.findViewById(R.id.title);
		assertEquals("固件更新中", title.getText().toString());
		until(() -> title.getText().toString().equals("恭喜更新完成"));
		assertTrue(ShadowToast.showedToast("OTA is start"));
		assertEquals("OTA is finish", ShadowToast.getTextOfLatestToast());
		assertEquals(100, ((ProgressBar) dialog.findViewById(R.id.progressBar)).getProgress());

		SecurityManager none = System.getSecurityManager();
		// Allows every permission, including setting the manager back below, and refuses only
		// exits, so System.exit(0) on finish comes back as a SecurityException instead of ending
		// the JVM.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			dialog.findViewById(R.id.btn_finish).performClick();
			// fail throws an AssertionError, which the catch does not take, so a finish that
			// returns without exiting fails the test.
			fail("the app does not end");
		} catch (SecurityException e) {
			assertEquals("exit 0", e.getMessage());
		} finally {
			System.setSecurityManager(none);
		}
		assertEquals(MainEntryActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
		// The update left the socket at the server's version, so this start waits for "00000002"
		// and nothing is offered.
		assertNull(start("00000002")); // the socket took the server's firmware: nothing is offered again
	}

	/** 127.0.0.2: the broadcast of this one-address network reaches the socket. */
	private static void broadcastToTheSocket() {
		DhcpInfo dhcp = new DhcpInfo();
		dhcp.ipAddress = 0x0200007F;
		// With an all-ones mask the broadcast address, the address OR the inverted mask, is the
		// address itself.
		dhcp.netmask = 0xFFFFFFFF;
		shadowOf((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE)).setDhcpInfo(dhcp);
	}

	@Test
	public void anUpdateLeftOrTimedOutStartsAgain() throws Exception {
		Intent offer = home("00000002");
		broadcastToTheSocket();
		ActivityController<UpdateOTAVersionDialog> left = Robolectric.buildActivity(UpdateOTAVersionDialog.class, offer).setup();
		left.get().findViewById(R.id.btn_dialog_sure).performClick(); // the socket does not answer yet
		Thread.sleep(1500); // its receiver waits
		// The first dialog is torn down while its receiver still waits, and a second dialog must
		// then be able to run the same update.
		left.pause().stop().destroy();

		UpdateOTAVersionDialog dialog = Robolectric.buildActivity(UpdateOTAVersionDialog.class, offer).setup().get();
		dialog.findViewById(R.id.btn_dialog_sure).performClick();
		Thread.sleep(1500);
		long start = System.nanoTime();
		dialog.updatetrack("timeOut false \n"); // the ten-minute timer, its Wi-Fi scan finding no socket
		shadowOf(Looper.getMainLooper()).idle();
		// The handler and the looper work it posts must return within 2 s.
		assertTrue(System.nanoTime() - start < 2000000000L); // the main thread is not held
		TextView title = dialog.findViewById(R.id.title);
		until(() -> title.getText().toString().equals("固件更新失败，请重试！")); // the socket was found on the LAN
		// Now the socket listens, so a retry from the same dialog completes the update.
		socket.listenOta(UpdateOTAVersionDialog.SERVERPORT);
		dialog.findViewById(R.id.btn_dialog_sure).performClick();
		until(() -> title.getText().toString().equals("恭喜更新完成"));
	}

	@Test
	public void firmwareAsNewAsTheServersIsNotOffered() throws Exception {
		assertNull(home("00000001"));
	}
}
