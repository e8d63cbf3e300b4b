package com.solroto.clock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.widget.ListView;
import android.widget.TextView;

import com.cn.daming.deskclock.Alarm;
import com.cn.daming.deskclock.Alarms;
import com.norlerio.R;
import com.solroto.activity.drawer.DrawerHomeOrderActivity;
import com.solroto.activity.drawer.DrawerSetOrderTimeActivity;

import host.Host;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DeskClockMainActivityTest {

	private Application app;

	@Before
	public void setUp() {
		Host.start();
		app = RuntimeEnvironment.getApplication();
	}

	@After
	public void tearDown() {
		Host.stop();
	}

	private void alarm(int hour, int minutes) {
		Alarm a = new Alarm();
		a.hour = hour;
		a.minutes = minutes;
		Alarms.addAlarm(app, a);
	}

	private boolean[] enabled() {
		Cursor c = Alarms.getAlarmsCursor(app.getContentResolver());
		boolean[] on = new boolean[c.getCount()];
		for (int i = 0; c.moveToNext(); i++)
			on[i] = new Alarm(c).enabled;
		c.close();
		return on;
	}

	private static ListView rows(android.app.Activity a) {
		ListView list = (ListView) a.findViewById(R.id.list_alarms);
		shadowOf(list).populateItems();
		return list;
	}

	@Test
	public void listsSwitchesOnAndOpensTheSetTimeScreen() {
		alarm(7, 30);
		alarm(21, 5);
		DeskClockMainActivity main = Robolectric.setupActivity(DeskClockMainActivity.class);
		ListView list = rows(main);
		assertEquals(2, list.getChildCount());
		assertEquals("07:30", ((TextView) list.getChildAt(0).findViewById(R.id.timeDisplay)).getText().toString());

		list.getChildAt(1).findViewById(R.id.indicator).performClick();
		assertTrue(enabled()[1]);
		assertTrue(ShadowToast.getTextOfLatestToast().matches("闹钟将在.*分钟后响铃"));

		main.findViewById(R.id.btn_add_alarm).performClick();
		assertEquals(DrawerSetOrderTimeActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void addIsRefusedAtThreeAlarms() {
		alarm(6, 0);
		alarm(7, 0);
		alarm(8, 0);
		DeskClockMainActivity main = Robolectric.setupActivity(DeskClockMainActivity.class);
		main.findViewById(R.id.btn_add_alarm).performClick();
		assertEquals("您最多只能添加三个预约时间", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void deleteScreenRemovesTheChosenAlarmsAfterConfirming() {
		alarm(7, 30);
		alarm(21, 5);
		DeskClockMainActivity main = Robolectric.setupActivity(DeskClockMainActivity.class);
		main.findViewById(R.id.btn_delete_alarm).performClick();
		Intent open = shadowOf(main).getNextStartedActivity();
		DeskDelClockActivity del = Robolectric.buildActivity(DeskDelClockActivity.class, open).setup().get();
		del.findViewById(R.id.btn_delete_alarm).performClick();
		assertEquals("您没有选择任何预约哦！", ShadowToast.getTextOfLatestToast());
		assertEquals(null, ShadowDialog.getLatestDialog());

		rows(del).getChildAt(0).findViewById(R.id.bar_is_del).performClick();
		del.findViewById(R.id.btn_delete_alarm).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("是否要从预约列表移除1个预约？", ((TextView) dialog.findViewById(R.id.tv_dialog_context)).getText().toString());
		dialog.findViewById(R.id.btn_dialog_sure).performClick();
		assertEquals(1, enabled().length);
		assertEquals(1, rows(del).getChildCount());
		assertFalse(del.isFinishing());

		// the last one: the screen hands over to the empty-order screen
		del.findViewById(R.id.iv_select_all).performClick();
		del.findViewById(R.id.btn_delete_alarm).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_sure).performClick();
		assertEquals(0, enabled().length);
		Intent next = shadowOf(del).getNextStartedActivity();
		assertEquals(DrawerHomeOrderActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(205, shadowOf(del).getResultCode());
		assertTrue(del.isFinishing());
		shadowOf(main).receiveResult(open, 205, null);
		assertTrue(main.isFinishing());
	}
}
