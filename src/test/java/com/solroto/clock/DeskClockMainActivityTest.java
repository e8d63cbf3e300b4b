/*
 * Covers the desk clock's alarm list: adding through the set-time screen, switching alarms on and
 * off, deleting, firing, and the limit of three. It reuses DrawerSetOrderTimeActivityTest for
 * setup, teardown and its home helper rather than repeating them. AlarmManager is read through its
 * Robolectric shadow. Helpers drive the child screens by hand, and each child's result code is fed
 * back to the clock with receiveResult, so the clock sees the result as the platform would deliver
 * it.
 */
package com.solroto.clock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.norlerio.R;
import com.solroto.activity.drawer.DrawerHomeOrderActivity;
import com.solroto.activity.drawer.DrawerSetOrderTimeActivity;
import com.solroto.activity.drawer.DrawerSetOrderTimeActivityTest;

import kankan.wheel.widget.WheelView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;

@RunWith(RobolectricTestRunner.class)
public class DeskClockMainActivityTest {
	/**
	 * Created only for its setUp, tearDown and static home helper; its own tests do not run from
	 * here.
	 */
	private final DrawerSetOrderTimeActivityTest drawer = new DrawerSetOrderTimeActivityTest();
	private ShadowAlarmManager alarms;

	@Before
	public void setUp() {
		drawer.setUp();
		// Taken after drawer.setUp so it watches the AlarmManager of the application used in this
		// test.
		alarms = shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
	}

	@After
	public void tearDown() {
		drawer.tearDown();
	}

	/** The clock's add button, the set-time screen's wheels and days, 完成; the clock gets its result. */
	private static void add(DeskClockMainActivity main, int hour, int minutes, int days) {
		main.findViewById(R.id.btn_add_alarm).performClick();
		Intent open = shadowOf(main).getNextStartedActivity();
		DrawerSetOrderTimeActivity s = Robolectric.buildActivity(DrawerSetOrderTimeActivity.class, open).setup().get();
		((WheelView) s.findViewById(R.id.hour)).setCurrentItem(hour);
		((WheelView) s.findViewById(R.id.min)).setCurrentItem(minutes);
		s.findViewById(days).performClick();
		s.findViewById(R.id.btn_finish).performClick();
		shadowOf(main).receiveResult(open, shadowOf(s).getResultCode(), null);
	}

	/** The rows as the list shows them: "time days" each. */
	private static String rows(Activity a) {
		// Idles the main looper first so posted list updates are applied. populateItems then lays
		// out the children so getChildAt can read them. A one-time alarm shows empty days text, as
		// in "21:05 |".
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = (ListView) a.findViewById(R.id.list_alarms);
		shadowOf(list).populateItems();
		String rows = "";
		for (int i = 0; i < list.getChildCount(); i++)
			rows += ((TextView) list.getChildAt(i).findViewById(R.id.timeDisplay)).getText() + " "
					+ ((TextView) list.getChildAt(i).findViewById(R.id.daysOfWeek)).getText() + "|";
		return rows;
	}

	/** The alerts AlarmManager holds, and the time of the next. */
	private String scheduled() {
		ShadowAlarmManager.ScheduledAlarm next = alarms.peekNextScheduledAlarm();
		// Returns the alarm count, then the next trigger time as HH:mm in the default time zone if
		// there is one; for example "1 21:05", or just "0" when nothing is scheduled.
		return alarms.getScheduledAlarms().size() + (next == null ? "" : " " + new SimpleDateFormat("HH:mm").format(next.triggerAtTime));
	}

	/**
	 * Uses getChildAt, so the list must already be populated, as rows() does before each call.
	 */
	private static void indicator(Activity a, int row) {
		ListView list = (ListView) a.findViewById(R.id.list_alarms);
		list.getChildAt(row).findViewById(R.id.indicator).performClick();
	}

	@Test
	public void alarmsAreAddedSwitchedDeletedAndGoOff() {
		// Only this test selects a socket through home before opening the clock.
		DrawerSetOrderTimeActivityTest.home(); // a socket selected
		DeskClockMainActivity main = Robolectric.setupActivity(DeskClockMainActivity.class);
		assertFalse(main.isFinishing()); // with no alarms yet
		add(main, 7, 30, R.id.add_every);
		add(main, 21, 5, R.id.add_only);
		assertEquals("07:30 每天|21:05 |", rows(main));
		indicator(main, 0); // off
		// With 07:30 switched off, only the one-time 21:05 alarm stays in AlarmManager.
		assertEquals("1 21:05", scheduled());

		main.findViewById(R.id.btn_delete_alarm).performClick();
		Intent open = shadowOf(main).getNextStartedActivity();
		DeskDelClockActivity del = Robolectric.buildActivity(DeskDelClockActivity.class, open).setup().get();
		rows(del);
		((ListView) del.findViewById(R.id.list_alarms)).getChildAt(1).findViewById(R.id.bar_is_del).performClick();
		del.findViewById(R.id.btn_delete_alarm).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_sure).performClick();
		del.findViewById(R.id.btn_delete_alarm).performClick();
		// A second delete press finds nothing selected, which shows that the deleted row's
		// selection was dropped.
		assertEquals("您没有选择任何预约哦！", ShadowToast.getTextOfLatestToast()); // the deleted one is no longer selected
		del.findViewById(R.id.ll_back_menu).performClick();
		shadowOf(main).receiveResult(open, shadowOf(del).getResultCode(), null);
		assertEquals("07:30 每天|", rows(main));
		// The remaining 07:30 alarm is still switched off, so nothing is scheduled.
		assertEquals("0", scheduled());

		indicator(main, 0); // on again
		assertEquals("1 07:30", scheduled());
		alarms.fireAlarm(alarms.peekNextScheduledAlarm());
		shadowOf(Looper.getMainLooper()).idle();
		NotificationManager nm = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals("07:30", shadowOf(nm).getAllNotifications().get(0).extras.getString("android.title"));
		// The alarm repeats every day, so firing it schedules it again for 07:30.
		assertEquals("1 07:30", scheduled()); // every day: set again
	}

	@Test
	public void aFourthAlarmIsRefusedAndDeletingAllEndsInTheOrderScreen() {
		DeskClockMainActivity main = Robolectric.setupActivity(DeskClockMainActivity.class);
		// Adds three one-time alarms at 06:00, 07:00 and 08:00, which reaches the limit.
		for (int h = 6; h < 9; h++)
			add(main, h, 0, R.id.add_only);
		shadowOf(Looper.getMainLooper()).idle(); // the list's cursor follows the store
		main.findViewById(R.id.btn_add_alarm).performClick();
		assertEquals("您最多只能添加三个预约时间", ShadowToast.getTextOfLatestToast());
		main.findViewById(R.id.btn_delete_alarm).performClick();
		// The refused add started nothing, so the next started activity is the delete screen.
		Intent open = shadowOf(main).getNextStartedActivity(); // the refused add opened nothing
		DeskDelClockActivity del = Robolectric.buildActivity(DeskDelClockActivity.class, open).setup().get();
		del.findViewById(R.id.btn_delete_alarm).performClick();
		assertEquals("您没有选择任何预约哦！", ShadowToast.getTextOfLatestToast());
		rows(del);
		del.findViewById(R.id.iv_select_all).performClick();
		del.findViewById(R.id.btn_delete_alarm).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_sure).performClick();
		// Deleting every alarm makes the delete screen start DrawerHomeOrderActivity, and the
		// clock finishes once it gets the result.
		assertEquals(DrawerHomeOrderActivity.class.getName(), shadowOf(del).getNextStartedActivity().getComponent().getClassName());
		shadowOf(main).receiveResult(open, shadowOf(del).getResultCode(), null);
		assertTrue(main.isFinishing());
	}
}
