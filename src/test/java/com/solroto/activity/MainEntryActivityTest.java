/*
 * Checks where the launch screen leads. A first start imports city data and goes through the guide
 * to login. A start with a saved account logs in and opens home or the first-binding screen, or
 * goes back to login when the password, the cloud or the device list fails. Each test registers
 * one account in setUp and reads the screen the app starts next from Host.nextStarted().
 */
package com.solroto.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;

import com.norlerio.R;
import com.solroto.activity.bing.BingDeviceFirstActivity;
import com.solroto.activity.drawer.DrawerHomeActivity;
import com.solroto.activity.user.LoginActivity;
import com.solroto.utils.DBManager;

import host.Accounts;
import host.Cloud;
import host.Host;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainEntryActivityTest {

	@Before
	public void setUp() {
		Host.start();
		Accounts.put("13800000001", "abc123", "0", "青岛");
	}

	@After
	public void tearDown() {
		Host.stop();
	}

	/** The screen a start with the saved account opens; the launch screen then goes, as it finishes. */
	private String startFrom(String savedPassword) {
		Host.savedAccount("13800000001", savedPassword);
		ActivityController<MainEntryActivity> start = Robolectric.buildActivity(MainEntryActivity.class).setup();
		Intent next = Host.nextStarted();
		// Destroying the launch screen once its next intent is read lets one test call this
		// several times without earlier launch screens staying alive.
		start.destroy();
		return next == null ? null : next.getComponent().getClassName();
	}

	@Test
	public void firstStartImportsTheCitiesAndReachesLoginThroughTheGuide() {
		// Without Host.savedAccount this is a first start, so the guide opens, and its start
		// button leads to login.
		Robolectric.setupActivity(MainEntryActivity.class);
		Intent guide = Host.nextStarted();
		assertEquals(SplashActivity.class.getName(), guide.getComponent().getClassName());
		Robolectric.buildActivity(SplashActivity.class, guide).setup().get().findViewById(R.id.btn_start).performClick();
		assertEquals(LoginActivity.class.getName(), Host.nextStarted().getComponent().getClassName());
		DBManager db = new DBManager(RuntimeEnvironment.getApplication());
		// The first start must leave city data in the app database: some provinces, and
		// 22:00-08:00 at index 1 of 青岛市's entry.
		assertFalse(db.queryProvince().isEmpty());
		assertEquals("22:00-08:00", db.queryOnOffSave("青岛市")[1]);
		db.closeDB();
	}

	@Test
	public void laterStartLogsInWithTheSavedAccountAndOpensHome() {
		// With a socket bound, the start reaches home and the socket's MAC is stored locally.
		Host.boundSocket("13800000001", "ACCF23000001", "did1", "pc1");
		assertEquals(DrawerHomeActivity.class.getName(), startFrom("abc123"));
		DBManager db = new DBManager(RuntimeEnvironment.getApplication());
		assertEquals("ACCF23000001", db.queryBindingDevice("13800000001").get(0).mac);
		db.closeDB();
	}

	@Test
	public void laterStartWithoutDevicesOpensTheFirstBinding() {
		// No socket is bound for this account, so the start goes to the first-binding screen.
		assertEquals(BingDeviceFirstActivity.class.getName(), startFrom("abc123"));
	}

	@Test
	public void refusedSavedPasswordUnreachableCloudOrFailedDeviceListLeadsToLogin() {
		// Each fault is set, checked and cleared before the next, so every startFrom sees exactly
		// one: a wrong password, the cloud down, the device list request dropped, then refused.
		assertEquals(LoginActivity.class.getName(), startFrom("wrong1"));
		Cloud.down = true;
		assertEquals(LoginActivity.class.getName(), startFrom("abc123"));
		Cloud.down = false;
		Host.web.dropped = "GET /devices";
		assertEquals(LoginActivity.class.getName(), startFrom("abc123"));
		Host.web.dropped = "";
		Host.web.refused = "GET /devices";
		assertEquals(LoginActivity.class.getName(), startFrom("abc123"));
	}
}
