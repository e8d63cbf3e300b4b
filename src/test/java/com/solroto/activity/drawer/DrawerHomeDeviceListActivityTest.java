package com.solroto.activity.drawer;

import static com.solroto.activity.drawer.DrawerHomeActivityTest.CLOUD;
import static com.solroto.activity.drawer.DrawerHomeActivityTest.LAN;
import static com.solroto.activity.drawer.DrawerHomeActivityTest.USER;
import static com.solroto.activity.drawer.DrawerHomeActivityTest.shown;
import static host.Host.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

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
	public void listShowsEachSocketWithItsStateAndTheChosenOneIsSelectedAndRemembered() {
		Host.boundSocket(USER, LAN, "did1", "pc1");
		DrawerHomeActivityTest.cloudSocket();
		DrawerHomeActivity home = DrawerHomeActivityTest.home();
		DrawerHomeActivityTest.switchOn(home, LAN);
		until(() -> !new PreferenceUtil(home).getUserIsForceOnOff(CLOUD)); // the cloud socket's state has come (off)
		home.findViewById(R.id.tv_home_top_title).performClick();
		Intent open = shadowOf(home).getNextStartedActivityForResult().intent;
		DrawerHomeDeviceListActivity list = Robolectric.buildActivity(DrawerHomeDeviceListActivity.class, open).setup().get();
		GridView grid = list.findViewById(R.id.gv_devices);
		assertEquals(3, grid.getChildCount());
		View lan = grid.getChildAt(0), cloud = grid.getChildAt(1);
		assertEquals("加热中", text(lan, R.id.tv_device_current_status));
		assertEquals("电压：220.0V", text(lan, R.id.tv_device_v));
		assertEquals("电流：9.09A", text(lan, R.id.tv_device_i));
		assertEquals("关机中", text(cloud, R.id.tv_device_current_status));
		assertEquals("电压：0.0V", text(cloud, R.id.tv_device_v));
		assertTrue(grid.getChildAt(2).findViewById(R.id.ll_add_device).isShown());
		cloud.findViewById(R.id.ll_device_all_status).performClick();
		assertTrue(list.isFinishing());
		shadowOf(home).receiveResult(open, 450, null);
		until(() -> shown(home, R.id.rl_device_turn_off)); // home follows the chosen socket, which is off
		DBManager db = new DBManager(home);
		assertEquals(CLOUD, db.querySelectedMacForUser(USER));
		db.closeDB();
	}
}
