/*
 * Sets up a host with one account and one bound socket, and holds the shared helpers that the
 * other drawer tests import statically. It also moves the default time zone so the local clock
 * reads about noon, because the order and valley rules depend on the time of day. The helpers
 * start the app to home, switch home's mode and open a screen, read the socket's timer table or a
 * list row, and fill in the order screen. The tests check a first daily order, a one-time order
 * with no day, a socket that refuses timers, and how week masks and wash times are shown.
 */
package com.solroto.activity.drawer;

import static host.Host.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.landatia.xpgconnect.XPGConnectClient;
import com.norlerio.R;
import com.solroto.HaierApplication;
import com.solroto.activity.MainEntryActivity;
import com.solroto.object.AlarmTimer;
import com.solroto.utils.ReadeFileUtil;
import com.solroto.utils.SomeFormula;

import host.Accounts;
import host.Host;
import host.Socket;

import kankan.wheel.widget.WheelView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class DrawerSetOrderTimeActivityTest {
	/**
	 * socket is static so the helpers and the other test classes can reach it; each setUp replaces
	 * it.
	 */
	static final String USER = "13800000001", MAC = "ACCF23000001";
	/**
	 * Captured at class load and restored in tearDown, because setUp changes the JVM-wide default.
	 */
	private static final TimeZone ZONE = TimeZone.getDefault();
	static Socket socket;

	@Before
	public void setUp() {
		Host.start();
		Accounts.put(USER, "abc123", "0", "青岛");
		socket = Host.boundSocket(USER, MAC, "did1", "pc1");
		// the local clock at about noon, so that the rules reading it give one answer
		int off = 720 - (int) (System.currentTimeMillis() / 60000 % 1440);
		// off is noon minus the minutes into the UTC day, so at 15:00 UTC (900 min) off is -180
		// and the zone becomes GMT-03:00; off always lies between -719 and +720.
		TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%s%02d:%02d", off < 0 ? "-" : "+", Math.abs(off) / 60, Math.abs(off) % 60)));
	}

	@After
	public void tearDown() {
		Host.stop();
		TimeZone.setDefault(ZONE);
	}

	/** The app's start with the saved account, after a first start that imported the cities; its home screen once the socket shows. */
	public static DrawerHomeActivity home() {
		Application app = RuntimeEnvironment.getApplication();
		// The cities are imported from the fourteen unjson files before the start.
		for (int i = 1; i <= 14; i++) {
			ReadeFileUtil.readJsonTextFile(app, "unjson" + i + ".txt");
		}
		Host.savedAccount(USER, "abc123");
		Robolectric.setupActivity(MainEntryActivity.class);
		DrawerHomeActivity a = open(DrawerHomeActivity.class, Host.nextStarted());
		// Home is returned only once the turn-off tile is visible.
		until(() -> a.findViewById(R.id.rl_device_turn_off).getVisibility() == View.VISIBLE);
		return a;
	}

	/** Home switched to a mode by its button, then its item clicked: the screen that item opens. */
	static <T extends Activity> T item(DrawerHomeActivity a, int button, String model, int item, Class<T> screen) {
		a.findViewById(button).performClick();
		// Both the new mode and the hidden progress bar are awaited, so the item is clicked only
		// after the switch has finished.
		until(() -> model.equals(((HaierApplication) a.getApplication()).deviceCollection.getSelectedDevice().selectedModel) && !a.findViewById(R.id.ll_progressbar).isShown());
		a.findViewById(item).performClick();
		return open(screen, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	static <T extends Activity> T open(Class<T> screen, Intent intent) {
		// Checking the class first makes a wrong screen fail with both names shown.
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** The socket's timer table as its 259 list gives it: "num en week HH mm delay" each. */
	static String timers(Socket s) {
		String[] last = new String[1];
		// A reply such as "#TEST… 259 01 02 03 1 1 …" is split at its first " 02 ", then the
		// two-digit count is cut and the rest trimmed, leaving "1 1 …"; with no timers this gives
		// "".
		s.attach(t -> last[0] = t.startsWith("#TEST") ? t.split(" 02 ", 2)[1].substring(2).trim() : last[0]);
		s.receive("#" + MAC + "00 TEST00000000 259 01 02 00");
		// last[0] is read right after receive, so the reply must have arrived within that call;
		// otherwise it is null.
		return last[0];
	}

	static String row(Activity list, int position, int id) {
		ListView v = list.findViewById(R.id.list_alarms);
		// A null convertView makes the adapter build a fresh row from the current data instead of
		// reusing a visible child.
		return ((TextView) v.getAdapter().getView(position, null, v).findViewById(id)).getText().toString();
	}

	/**
	 * Opens the order screen from home in mode "2", adds an order, sets the wheels to the given
	 * hour and minute 0, then clicks the repeat button given; the caller clicks finish.
	 */
	static DrawerSetOrderTimeActivity setScreen(int hour, int button) {
		DrawerHomeOrderActivity o = item(home(), R.id.btn_home_order_warm, "2", R.id.rl_home_order_warm, DrawerHomeOrderActivity.class);
		o.findViewById(R.id.btn_add_makeappointment).performClick();
		DrawerSetOrderTimeActivity s = open(DrawerSetOrderTimeActivity.class, shadowOf(o).getNextStartedActivity());
		((WheelView) s.findViewById(R.id.hour)).setCurrentItem(hour);
		((WheelView) s.findViewById(R.id.min)).setCurrentItem(0);
		s.findViewById(button).performClick();
		return s;
	}

	@Test
	public void firstOrderGoesToTheSocketAndTheServerAndIsListed() {
		setScreen(23, R.id.add_every).findViewById(R.id.btn_finish).performClick();
		XPGConnectClient.OnTcpPacket(("#" + MAC + "00").getBytes(), 0); // a packet cut short
		DrawerHomeViewOrderTimeActivity v = open(DrawerHomeViewOrderTimeActivity.class, Host.nextStarted());
		// 60 L from the city's 2 °C at 2000 W: heating starts 183 min before 23:00
		assertEquals("1 1 1111111 19 57 10980", timers(socket));
		assertEquals("23:00", Host.web.energy("did1", "120").get("time1"));
		assertEquals("23:00", row(v, 0, R.id.timeDisplay));
		assertEquals("每天", row(v, 0, R.id.daysOfWeek));
	}

	@Test
	public void noDayGetsTheAppsMessageAndAOneTimeOrderEarlierThanNowIsSent() {
		DrawerSetOrderTimeActivity s = setScreen(11, R.id.add_Week);
		s.findViewById(R.id.btn_finish).performClick();
		until(() -> "请选择日期".equals(ShadowToast.getTextOfLatestToast()));
		s.findViewById(R.id.add_only).performClick();
		s.findViewById(R.id.btn_finish).performClick();
		DrawerHomeViewOrderTimeActivity v = open(DrawerHomeViewOrderTimeActivity.class, Host.nextStarted());
		int today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
		// Calendar counts Sunday as 1 and the mask puts Sunday first, so a Wednesday (4) gives
		// 0001000; 11:00 less 183 min is 07:57.
		assertEquals("1 1 " + new StringBuilder("0000000").replace(today - 1, today, "1") + " 07 57 10980", timers(socket));
		// 11:00 is already past at noon, yet the one-time order is still sent and listed.
		assertEquals("11:00", row(v, 0, R.id.timeDisplay));
	}

	@Test
	public void anOrderTheSocketRefusesIsTriedThreeTimesAndThenGivenUp() {
		socket.refuseTimers = true;
		DrawerSetOrderTimeActivity s = setScreen(23, R.id.add_every);
		s.findViewById(R.id.btn_finish).performClick();
		until(() -> "设置超时".equals(ShadowToast.getTextOfLatestToast()));
		// On timeout the screen stays open and the socket holds no timer.
		assertEquals(false, s.isFinishing());
		assertEquals("", timers(socket));
	}

	@Test
	public void weekDaysAndWashTimesAsTheListShowsThem() {
		assertEquals("每天", SomeFormula.descodeWeekDay("1111111"));
		assertEquals("周日", SomeFormula.descodeWeekDay("1000000"));
		assertEquals("周一,周五,", SomeFormula.descodeWeekDay("0100010"));
		AlarmTimer list = new AlarmTimer("#000000000000 " + MAC + "00 259 01 02 02 1 1 0100010 7 5 3600 2 0 1111111 23 30 5400");
		AlarmTimer first = list.getTimerList().get(0), second = list.getTimerList().get(1);
		// Hour and minute come back zero-padded even though the packet gives 7 and 5.
		assertEquals("07 05 0100010 true", first.getStartHour() + " " + first.getStartMinute() + " " + first.getWeekDays() + " " + first.isEnable());
		assertEquals(MAC + " 2 false", second.getMac() + " " + second.getNum() + " " + second.isEnable());
		SomeFormula f = new SomeFormula(Robolectric.setupActivity(Activity.class));
		// A wash time is the start plus the delay: 07:05 plus 3600 s is 08:05, and 23:30 plus 5400
		// s is 01:00 the next day.
		assertEquals("08:05", f.getWashTime(first));
		assertEquals("01:00", f.getWashTime(second)); // across midnight
	}
}
