/*
 * Checks the socket list that home opens for a result when its title is clicked. Three sockets are
 * bound to one account: two on the LAN, each at its own address, and one reached through the
 * cloud. After one of the LAN sockets is switched on, each tile must show its own socket's status,
 * voltage and current, and a trailing tile offers to add a device. Clicking a tile finishes the
 * list. Home then receives the result, follows the chosen socket and stores it as the user's
 * selection in the database.
 */
package com.solroto.activity.drawer;

import static com.solroto.activity.drawer.DrawerHomeActivityTest.CLOUD;
import static com.solroto.activity.drawer.DrawerHomeActivityTest.LAN;
import static com.solroto.activity.drawer.DrawerHomeActivityTest.USER;
import static host.Host.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.landatia.xpgconnect.XPGConnectClient;
import com.norlerio.R;
import com.solroto.utils.DBManager;
import com.solroto.utils.PreferenceUtil;

import host.Accounts;
import host.Host;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DrawerHomeDeviceListActivityTest {

	/**
	 * A second LAN socket, so the grid holds two LAN tiles and one cloud tile.
	 */
	private static final String LAN2 = "ACCF23000003";

	@Before
	public void setUp() {
		Host.start();
		Accounts.put(USER, "abc123", "0", "青岛");
	}

	@After
	public void tearDown() {
		Host.stop();
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void listShowsEachSocketWithItsOwnStateAndTheChosenOneIsSwitchedOnAndRemembered() {
		Host.boundSocket(USER, LAN, "did1", "pc1");
		DrawerHomeActivityTest.cloudSocket();
		Host.boundSocket(USER, LAN2, "did3", "pc3"); // a second socket on the LAN, at its own address
		DrawerHomeActivity home = DrawerHomeActivityTest.home();
		DrawerHomeActivityTest.switchOn(home, LAN);
		// Waiting on the stored flag makes sure the cloud socket's off state has arrived before
		// the list is built from it.
		until(() -> !new PreferenceUtil(home).getUserIsForceOnOff(CLOUD)); // the cloud socket's state has come (off)
		home.findViewById(R.id.tv_home_top_title).performClick();
		Intent open = shadowOf(home).getNextStartedActivityForResult().intent;
		DrawerHomeDeviceListActivity list = Robolectric.buildActivity(DrawerHomeDeviceListActivity.class, open).setup().get();
		GridView grid = list.findViewById(R.id.gv_devices);
		// Three socket tiles plus the add tile, which comes last.
		assertEquals(4, grid.getChildCount());
		View lan = grid.getChildAt(0), cloud = grid.getChildAt(1), lan2 = grid.getChildAt(2);
		assertEquals("加热中", text(lan, R.id.tv_device_current_status));
		assertEquals("电压：220.0V", text(lan, R.id.tv_device_v));
		assertEquals("电流：9.09A", text(lan, R.id.tv_device_i));
		assertEquals("关机中", text(cloud, R.id.tv_device_current_status));
		assertEquals("电压：0.0V", text(cloud, R.id.tv_device_v));
		assertEquals("关机中", text(lan2, R.id.tv_device_current_status));
		assertTrue(grid.getChildAt(3).findViewById(R.id.ll_add_device).isShown());
		// Passing the add tile as convertView checks that the adapter rebuilds a recycled view
		// from the socket's own state instead of keeping the add layout.
		View again = grid.getAdapter().getView(0, grid.getChildAt(3), grid); // the add tile's view, scrolled back to a socket
		assertEquals("加热中", text(again, R.id.tv_device_current_status));
		XPGConnectClient.OnTcpPacket(("#" + LAN + "00").getBytes(), 0); // a packet cut short
		shadowOf(Looper.getMainLooper()).idle();
		// Clicking the status area of the third tile picks the second LAN socket, which is off.
		lan2.findViewById(R.id.ll_device_all_status).performClick();
		assertTrue(list.isFinishing());
		// Robolectric does not deliver activity results on its own, so the list's result code is
		// handed to home by hand.
		shadowOf(home).receiveResult(open, 450, null);
		DrawerHomeActivityTest.switchOn(home, LAN2); // home follows the chosen socket, which is off, and switches it on
		DBManager db = new DBManager(home);
		// The choice is stored per user in the database, so it outlives the home screen.
		assertEquals(LAN2, db.querySelectedMacForUser(USER));
		db.closeDB();
	}
}
