/*
 * Checks HomeLoctionService after the app's entry screen starts it. The service stores the city
 * the geocoder names and shows a toast when the city changes. After home's notification switch is
 * tapped, it stores the city without a toast and is stopped when home exits. setUp grants both
 * location permissions. createStarted builds the service from the intent the app started, and
 * moveTo reports a GPS fix.
 */
package com.solroto.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;

import com.norlerio.R;
import com.solroto.activity.MainEntryActivity;
import com.solroto.activity.drawer.DrawerHomeActivity;
import com.solroto.utils.PreferenceUtil;
import com.solroto.utils.ReadeFileUtil;

import host.Accounts;
import host.Host;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.security.Permission;
import java.util.Collections;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class HomeLoctionServiceTest {

	private Application app;
	private HomeLoctionService service;

	@Before
	public void setUp() {
		Host.start();
		app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
	}

	@After
	public void tearDown() {
		// Clears the exit-blocking SecurityManager that one test installs, so later tests do not
		// inherit it.
		System.setSecurityManager(null);
		Host.stop();
	}

	/** The service the app started, created by the platform. */
	private void createStarted() {
		// Takes the service intent the app actually started and checks its class before building
		// it. The service is only created here, not given a start command.
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(HomeLoctionService.class.getName(), started.getComponent().getClassName());
		service = Robolectric.buildService(HomeLoctionService.class, started).create().get();
	}

	/** The phone reaches a place the platform's geocoder names as the city. */
	private void moveTo(String city, double latitude) throws Exception {
		// Reaches the service's private geocoder field by name, so renaming that field breaks this
		// helper.
		Field f = HomeLoctionService.class.getDeclaredField("geocoder");
		f.setAccessible(true);
		Address address = new Address(Locale.CHINA);
		address.setLocality(city);
		// The geocoder's shadow answers every lookup with one address whose locality is the given
		// city.
		shadowOf((Geocoder) f.get(service)).setFromLocation(Collections.singletonList(address));
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(latitude);
		l.setLongitude(116.4);
		// The fix gets the current wall-clock and elapsed-realtime stamps, so it carries the time
		// at which it is reported.
		l.setTime(System.currentTimeMillis());
		l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(l);
		// Location callbacks and any toast run on the main looper, so it is idled before the test
		// asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void startedByTheAppStoresTheCityAndTellsOfAChange() throws Exception {
		Robolectric.setupActivity(MainEntryActivity.class);
		createStarted();
		moveTo("北京市", 39.9);
		assertEquals("北京市", new PreferenceUtil(app).getUserLocation());
		assertEquals("您当前所在城市已变为北京市", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void homeSwitchOffKeepsQuietAndExitStopsTheService() throws Exception {
		Accounts.put("13800000001", "abc123", "0", "青岛");
		Host.boundSocket("13800000001", "ACCF23000001", "did1", "pc1");
		ReadeFileUtil.readJsonTextFile(app, "unjson3.txt");
		// Stores a saved login, so MainEntryActivity starts DrawerHomeActivity, taken next from
		// Host.nextStarted.
		Host.savedAccount("13800000001", "abc123");
		Robolectric.setupActivity(MainEntryActivity.class);
		createStarted();
		DrawerHomeActivity home = Robolectric.buildActivity(DrawerHomeActivity.class, Host.nextStarted()).setup().get();
		// Tapping the notification switch on home makes the later city change pass without a
		// toast.
		home.findViewById(R.id.drawer_notification_iv).performClick();

		moveTo("上海市", 31.2);
		assertEquals("上海市", new PreferenceUtil(app).getUserLocation());
		assertFalse(ShadowToast.showedToast("您当前所在城市已变为上海市"));

		// Allows every permission check but throws on System.exit, so the exit home triggers does
		// not end the test process.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit");
			}
		});
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// Two back presses are sent. The second is expected to reach the exit, whose
		// SecurityException is caught below.
		home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		try {
			home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		} catch (SecurityException e) {
			// the exit ends the process here
		}
		// The service must have been stopped before the exit was reached.
		Intent stopped = shadowOf(app).getNextStoppedService();
		assertTrue(stopped != null && HomeLoctionService.class.getName().equals(stopped.getComponent().getClassName()));
	}
}
