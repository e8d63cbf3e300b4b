/*
 * Tests the home screen and its drawer pages. They cover today's savings figures, switching a
 * socket on and changing its mode over the LAN or the cloud, command retries and timeouts, an
 * order's preheating state and the back-twice exit. Each test registers one account. home()
 * reaches the home screen through a start with the saved account, and the until-based helpers wait
 * for the screen to show a state before the next step.
 */
package com.solroto.activity.drawer;

import static host.Host.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.norlerio.R;
import com.solroto.HaierApplication;
import com.solroto.activity.MainEntryActivity;
import com.solroto.activity.drawer.menu.DrawerMenuContactusActivity;
import com.solroto.activity.drawer.menu.DrawerMenuTipsActivity;
import com.solroto.activity.drawer.menu.DrawerMenuVersionActivity;
import com.solroto.object.AlarmTimer;
import com.solroto.object.Device;
import com.solroto.object.DeviceStatus;
import com.solroto.object.SendCmdController;
import com.solroto.utils.PreferenceUtil;
import com.solroto.utils.ReadeFileUtil;
import com.solroto.utils.SomeFormula;

import host.Accounts;
import host.Host;
import host.ShadowXPGConnectClient;
import host.Socket;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;
import java.time.LocalDate;
import java.time.LocalTime;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class DrawerHomeActivityTest {
	static final String USER = "13800000001";
	/**
	 * LAN names the socket reached on the local network, and CLOUD the one cloudSocket() makes
	 * reachable only through the cloud.
	 */
	static final String LAN = "ACCF23000001", CLOUD = "ACCF23000002";

	@Before
	public void setUp() {
		Host.start();
		Accounts.put(USER, "abc123", "0", "青岛");
	}

	@After
	public void tearDown() {
		Host.stop();
	}

	/** The saved account after a first start (cities of the sockets' province imported); the home screen a start opens. */
	static DrawerHomeActivity home() {
		Application app = RuntimeEnvironment.getApplication();
		ReadeFileUtil.readJsonTextFile(app, "unjson3.txt");
		Host.savedAccount(USER, "abc123");
		ActivityController<MainEntryActivity> entry = Robolectric.buildActivity(MainEntryActivity.class).setup();
		Intent intent = Host.nextStarted();
		// The launch screen is destroyed and home is rebuilt from its intent, so any extras it
		// carries reach the home screen.
		entry.destroy();
		assertEquals(DrawerHomeActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(DrawerHomeActivity.class, intent).setup().get();
	}

	/** A socket bound to the account and reached only through the cloud. */
	static Socket cloudSocket() {
		Socket s = Host.boundSocket(USER, CLOUD, "did2", "pc2");
		s.onLan = false;
		return s;
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static boolean shown(Activity a, int id) {
		return a.findViewById(id).getVisibility() == View.VISIBLE;
	}

	/** Every text the socket sends out, replies and pushes. */
	static List<String> heard(Socket s) {
		// A CopyOnWriteArrayList, so the test can read it while the attached listener keeps
		// adding.
		List<String> out = new CopyOnWriteArrayList<>();
		s.attach(out::add);
		return out;
	}

	static boolean switchedOn(DrawerHomeActivity a, int button) {
		// A button counts as on when its background was created from the haier_switch_on drawable.
		return shadowOf(a.findViewById(button).getBackground()).getCreatedFromResId() == R.drawable.haier_switch_on;
	}

	/** Once the socket's state is shown and synced (off), the power button and its dialog switch it on. */
	static void switchOn(DrawerHomeActivity a, String mac) {
		// Waits for the off panel, and for this mac's force on/off preference to be false, before
		// pressing.
		until(() -> shown(a, R.id.rl_device_turn_off) && !new PreferenceUtil(a).getUserIsForceOnOff(mac));
		a.findViewById(R.id.btn_home_device_on).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_sure).performClick();
		// Switching on is done once the status text reads 加热中 and the progress bar is gone.
		until(() -> text(a, R.id.tv_add_hot_view).equals("加热中") && !shown(a, R.id.ll_progressbar));
	}

	@Test
	public void lanSocketIsFoundLoggedInSwitchedOnAndItsStatusShown() {
		Host.boundSocket(USER, LAN, "did1", "pc1");
		Host.web.addSaving("did1", LocalDate.now(), 1.5);
		DrawerHomeActivity a = home();
		// A saving of 1.5 shows as whole part 1 and fraction .50, and as 1.5 in the total.
		until(() -> text(a, R.id.tv_save_yuan).equals("1"));
		assertEquals(".50", text(a, R.id.tv_save_jiao));
		assertEquals("1.5", text(a, R.id.tv_save_yuan_total));
		switchOn(a, LAN);
		assertFalse(shown(a, R.id.rl_device_turn_off));
		assertEquals("220.0", text(a, R.id.tv_current_a));
		assertEquals("9.09", text(a, R.id.tv_current_i));
	}

	@Test
	public void wholeYuanSavedTodayIsShownWithItsCents() {
		Host.boundSocket(USER, LAN, "did1", "pc1");
		Host.web.addSaving("did1", LocalDate.now(), 2);
		DrawerHomeActivity a = home();
		until(() -> text(a, R.id.tv_save_yuan).equals("2"));
		// A whole amount still gets two decimals: 2 shows as 2 and .00.
		assertEquals(".00", text(a, R.id.tv_save_jiao));
	}

	@Test
	public void anOrderRunningPastMidnightIsPreheatingBeforeMidnight() {
		DrawerMenuTipsActivity a = Robolectric.setupActivity(DrawerMenuTipsActivity.class);
		Device d = new Device();
		d.mac = LAN;
		d.isSelected = true;
		d.setDeviceStatus(new DeviceStatus());
		LocalTime now = LocalTime.now();
		AlarmTimer t = new AlarmTimer();
		t.setEnable(true);
		t.setWeekDays("1111111");
		t.setStartHour(String.format("%02d", now.getHour()));
		t.setStartMinute(String.format("%02d", now.getMinute()));
		// Seconds left in the day from the current minute, plus 60; seconds are ignored. At 23:30
		// this is 86400 - 84600 + 60 = 1860.
		t.setDelayTime(String.valueOf(86400 - now.getHour() * 3600 - now.getMinute() * 60 + 60)); // until 00:01
		d.setTimers(List.of(t));
		((HaierApplication) a.getApplication()).deviceCollection.devices.add(d);
		assertEquals("预加热中", new SomeFormula(a).getOrderItemString());
	}

	@Test
	public void eachModeSendsItsCommandsAndASwitchByHandIsFollowed() {
		Socket s = Host.boundSocket(USER, LAN, "did1", "pc1");
		DrawerHomeActivity a = home();
		switchOn(a, LAN);
		List<String> heard = heard(s);
		int[] buttons = { R.id.btn_home_order_warm, R.id.btn_home_save_energy, R.id.btn_home_save_wisdom, R.id.btn_home_immediate };
		for (int m = 2; m <= 5; m++) {
			// Loop values 2 to 5 give modes 2, 3, 4 and then 1 for the fourth button,
			// btn_home_immediate; buttons[m - 2] pairs each mode with its button.
			int mode = m == 5 ? 1 : m, button = buttons[m - 2];
			// Cleared for each mode, so every check sees only that mode's traffic.
			heard.clear();
			a.findViewById(button).performClick();
			until(() -> switchedOn(a, button) && !shown(a, R.id.ll_progressbar));
			// For mode 2, the socket must have heard texts containing " 254 20 00", " 291 21 00"
			// and " 260 28 00".
			for (String reply : new String[] { " 254 " + mode + "0 00", " 291 " + mode + "1 00", " 260 " + mode + "8 00" }) {
				assertTrue(mode + reply, heard.stream().anyMatch(h -> h.contains(reply)));
			}
		}
		s.press();
		// After s.press() the screen must return to the off panel and 待机中 without any tap in the
		// app.
		until(() -> shown(a, R.id.rl_device_turn_off) && text(a, R.id.tv_add_hot_view).equals("待机中"));
	}

	@Test
	public void unansweredCommandsAreSentThreeTimesThenTimeOut() {
		// A one-element array, so the anonymous Socket can read a flag the test flips later.
		boolean[] deaf = { false };
		List<String> got = new CopyOnWriteArrayList<>();
		Socket s = new Socket(LAN, "did1", "pc1", "pkdid1") {
			@Override
			public void receive(String text) {
				// While deaf, every text is only recorded and never answered.
				if (deaf[0]) {
					got.add(text);
				} else {
					super.receive(text);
				}
			}
		};
		// onLan, the cloud binding and the server's device record are set by hand for this
		// subclass.
		s.onLan = true;
		host.Cloud.bind(USER, "did1", "pc1");
		Host.web.addDevice(USER, LAN, "did1", "pc1", s.host);
		DrawerHomeActivity a = home();
		until(() -> shown(a, R.id.rl_device_turn_off) && !new PreferenceUtil(a).getUserIsForceOnOff(LAN));
		deaf[0] = true;
		a.findViewById(R.id.btn_home_device_on).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_sure).performClick();
		until(() -> "设置超时".equals(ShadowToast.getTextOfLatestToast()));
		// Exactly three copies of the switch-on command must arrive before 设置超时 shows.
		assertEquals(3, got.stream().filter(t -> t.contains(" 254 10 01 1")).count());
		assertFalse(shown(a, R.id.ll_progressbar));
	}

	@Test
	public void socketGoneOfflineFromTheCloudIsRefused() {
		Socket s = cloudSocket();
		DrawerHomeActivity a = home();
		switchOn(a, CLOUD);
		until(() -> !SendCmdController.getInstance(a).isLanFoundDevice); // the app hears the cloud once its LAN search is over
		// The offline state is pushed through the client's shadow, and idling the main looper
		// delivers it before the tap.
		ShadowXPGConnectClient.setOnline(s, false);
		shadowOf(Looper.getMainLooper()).idle();
		a.findViewById(R.id.btn_home_order_warm).performClick();
		// The mode tap is refused at once: no progress bar shows, and the immediate-mode button
		// stays on.
		assertEquals("该设备不在线！", ShadowToast.getTextOfLatestToast());
		assertFalse(shown(a, R.id.ll_progressbar));
		assertTrue(switchedOn(a, R.id.btn_home_immediate));
	}

	@Test
	public void drawerMenuLeadsToEachPageAndBackTwiceEndsTheApp() {
		Host.boundSocket(USER, LAN, "did1", "pc1");
		DrawerHomeActivity a = home();
		// The drawer's entries stay hidden until ll_back_home opens it.
		assertFalse(a.findViewById(R.id.drawer_version_b).isShown());
		a.findViewById(R.id.ll_back_home).performClick();
		until(() -> a.findViewById(R.id.drawer_version_b).isShown());
		int[] buttons = { R.id.drawer_version_b, R.id.drawer_contactus_b, R.id.drawer_tips_b, R.id.ll_help_home };
		List<Class<? extends Activity>> pages = List.of(DrawerMenuVersionActivity.class, DrawerMenuContactusActivity.class,
				DrawerMenuTipsActivity.class, DrawerHomeHelpActivity.class);
		String[] titles = { "软件版本", "联系我们", "小贴士", "帮助" };
		Activity[] opened = new Activity[buttons.length];
		// Each page is opened from its button and checked by its title, and it must finish on its
		// back button.
		for (int i = 0; i < buttons.length; i++) {
			a.findViewById(buttons[i]).performClick();
			Intent next = shadowOf(a).getNextStartedActivity();
			assertNotNull(next);
			assertEquals(pages.get(i).getName(), next.getComponent().getClassName());
			opened[i] = Robolectric.buildActivity(pages.get(i), next).setup().get();
			assertEquals(titles[i], ((TextView) opened[i].findViewById(R.id.tv_top_title_menu)).getText().toString());
			opened[i].findViewById(R.id.ll_back_menu).performClick();
			assertTrue(opened[i].isFinishing());
		}
		assertEquals("智慧节能宝 1.0", ((TextView) opened[0].findViewById(R.id.tv_current_app_version)).getText().toString());
		opened[1].findViewById(R.id.tv_call_haier).performClick();
		assertEquals("tel:4000000000", shadowOf(opened[1]).getNextStartedActivity().getDataString());
		SecurityManager old = System.getSecurityManager();
		int[] status = { -1 };
		// This manager allows everything except exit, which it records and turns into an
		// exception, so System.exit does not end the test JVM.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int code) {
				status[0] = code;
				throw new SecurityException("exit");
			}
		});
		try {
			a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			// The first back press only shows the prompt; status still -1 shows no exit has
			// happened yet.
			assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
			assertEquals(-1, status[0]);
			try {
				// The second back press calls System.exit(0), which the manager stops here.
				a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			} catch (SecurityException e) {
				// System.exit stopped
			}
		} finally {
			// Restored in finally, so later tests get the old manager even if an assertion fails.
			System.setSecurityManager(old);
		}
		assertEquals(0, status[0]);
		assertTrue(a.isFinishing());
	}
}
