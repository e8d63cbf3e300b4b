/*
 * Tests the list of heating orders for the selected socket, using the noon clock, bound socket and
 * helpers of DrawerSetOrderTimeActivityTest. Orders set on the socket by another phone are listed.
 * Edits, switching off and deletions are then checked twice: on the socket's timer table through
 * timers, and in the server's "120" record through washTimes. The later tests open the list
 * straight from an intent. One clears the app's connection maps so that deleting reports the
 * socket offline. The other holds the server back and destroys the screen before its answer to a
 * delete arrives.
 */
package com.solroto.activity.drawer;

import static com.solroto.activity.drawer.DrawerSetOrderTimeActivityTest.MAC;
import static com.solroto.activity.drawer.DrawerSetOrderTimeActivityTest.home;
import static com.solroto.activity.drawer.DrawerSetOrderTimeActivityTest.item;
import static com.solroto.activity.drawer.DrawerSetOrderTimeActivityTest.open;
import static com.solroto.activity.drawer.DrawerSetOrderTimeActivityTest.row;
import static com.solroto.activity.drawer.DrawerSetOrderTimeActivityTest.timers;
import static host.Host.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.landatia.xpgconnect.XPGConnectClient;
import com.norlerio.R;
import com.solroto.HaierApplication;
import com.solroto.object.SendCmdController;

import host.Host;
import host.Socket;

import kankan.wheel.widget.WheelView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class DrawerHomeViewOrderTimeActivityTest {
	private final DrawerSetOrderTimeActivityTest host = new DrawerSetOrderTimeActivityTest();

	@Before
	public void setUp() {
		host.setUp();
	}

	@After
	public void tearDown() {
		host.tearDown();
	}

	/**
	 * Joins the three time slots of the server's "120" record with "|", so an emptied slot shows
	 * as nothing between bars; with no record at all it gives null.
	 */
	private static String washTimes() {
		Map<String, String> put = Host.web.energy("did1", "120");
		return put == null ? null : put.get("time1") + "|" + put.get("time2") + "|" + put.get("time3");
	}

	@Test
	public void ordersAreListedSwitchedOffAndDeletedOnTheSocketAndTheServer() {
		Socket socket = DrawerSetOrderTimeActivityTest.socket;
		// Each entry gives num, enable, week mask, start hour and minute, and delay in seconds.
		for (String t : new String[] { "01 1 1111111 19 57 10980", "02 1 0100010 05 00 3600", "03 1 1000000 07 00 1800" }) {
			socket.receive("#" + MAC + "00 TEST00000000 259 01 01 " + t); // set by another phone
		}
		DrawerHomeViewOrderTimeActivity v = item(home(), R.id.btn_home_order_warm, "2", R.id.rl_home_order_warm, DrawerHomeViewOrderTimeActivity.class);
		// Row 1 is order 2: 05:00 plus 3600 s gives 06:00.
		assertEquals("06:00 周一,周五,", row(v, 1, R.id.timeDisplay) + " " + row(v, 1, R.id.daysOfWeek));
		v.findViewById(R.id.btn_add_alarm).performClick();
		// With three orders the list is full, so adding is refused.
		assertEquals("您最多只能添加三个预约时间", ShadowToast.getTextOfLatestToast());

		ListView list = v.findViewById(R.id.list_alarms);
		// A freshly built row 0 stands for order 1, and clicking its clock opens the edit screen.
		list.getAdapter().getView(0, null, list).findViewById(R.id.digitalClock).performClick();
		DrawerSetOrderTimeActivity edit = open(DrawerSetOrderTimeActivity.class, shadowOf(v).getNextStartedActivity());
		WheelView hour = edit.findViewById(R.id.hour);
		// Order 1 starts at 19:57 with a delay of 10980 s (183 min), so its wash time is 23:00 and
		// the hour wheel sits on 23.
		assertEquals(23, hour.getCurrentItem());
		hour.setCurrentItem(22);
		edit.findViewById(R.id.btn_finish).performClick();
		until(edit::isFinishing);
		assertEquals(100, shadowOf(edit).getResultCode());
		// Only the first slot changes; orders 2 and 3 keep 06:00 and 07:30.
		assertEquals("22:00|06:00|07:30", washTimes());

		// Switching order 1 off empties its server slot but keeps it on the socket with enable 0,
		// at 18:57, which is 183 min before the new 22:00.
		list.getAdapter().getView(0, null, list).findViewById(R.id.bar_onoff).performClick();
		until(() -> "|06:00|07:30".equals(washTimes()));
		assertEquals("1 0 1111111 18 57 10980 2 1 0100010 05 00 3600 3 1 1000000 07 00 1800", timers(socket));

		v.findViewById(R.id.btn_delete_alarm).performClick();
		list.getAdapter().getView(0, null, list).findViewById(R.id.bar_is_del).performClick(); // chosen, then given up by back
		// Back leaves delete mode and drops the row already chosen, so the dialog below counts
		// only row 1.
		v.findViewById(R.id.ll_back_menu).performClick();
		v.findViewById(R.id.btn_delete_alarm).performClick();
		list.getAdapter().getView(1, null, list).findViewById(R.id.bar_is_del).performClick();
		v.findViewById(R.id.btn_delete_alarm).performClick();
		assertEquals("是否要从预约列表移除1个预约？", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_context)).getText());
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_sure).performClick();
		until(() -> !ShadowDialog.getLatestDialog().isShowing()); // the loading dialog, until the server has it
		// Order 2 is gone from both the socket and the server's second slot.
		assertEquals("22:00||07:30", washTimes());
		assertEquals("1 0 1111111 18 57 10980 3 1 1000000 07 00 1800", timers(socket));
		XPGConnectClient.OnTcpPacket(("#" + MAC + "00").getBytes(), 0); // a packet cut short
		v.findViewById(R.id.ll_back_menu).performClick();

		// Select all then confirm removes the rest; with no orders left, the app opens
		// DrawerHomeOrderActivity.
		v.findViewById(R.id.btn_delete_alarm).performClick();
		v.findViewById(R.id.iv_select_all).performClick();
		v.findViewById(R.id.btn_delete_alarm).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_sure).performClick();
		open(DrawerHomeOrderActivity.class, Host.nextStarted());
		assertEquals("", timers(socket));
		assertEquals("||", washTimes());
	}

	/**
	 * Builds the intent the list screen reads, with the socket's mac, did, watts and city under
	 * the screen's own keys, so the tests can open it without home's button.
	 */
	private static Intent orders(Activity home) {
		return new Intent(home, DrawerHomeViewOrderTimeActivity.class).putExtra("CURENT_DEVICE_MAC", MAC).putExtra("CURRENT_DEVICE_DID", "did1")
				.putExtra("CURRENT_DEVICE_WATTS", "2000").putExtra("CURRENT_DEVICE_CITY", "青岛市");
	}

	@Test
	public void ordersOfASocketNoLongerConnectedOpenAndDeletingSaysItIsOffline() {
		DrawerSetOrderTimeActivityTest.socket.receive("#" + MAC + "00 TEST00000000 259 01 01 01 1 1111111 07 00 1800");
		DrawerHomeActivity home = home();
		// Waiting until the app holds the one timer means the list has a row to delete.
		until(() -> ((HaierApplication) home.getApplication()).deviceCollection.getSelectedDevice().getTimers().size() == 1);
		SendCmdController.getInstance(home).getMacConidMap().clear(); // as a firmware update leaves them
		SendCmdController.getInstance(home).getMacConidMapTemp().clear();
		DrawerHomeViewOrderTimeActivity v = Robolectric.buildActivity(DrawerHomeViewOrderTimeActivity.class, orders(home)).setup().get();
		// Adding still opens the edit screen; only deleting, with both maps empty, gives the
		// offline toast.
		v.findViewById(R.id.btn_add_alarm).performClick();
		open(DrawerSetOrderTimeActivity.class, shadowOf(v).getNextStartedActivity());
		v.findViewById(R.id.btn_delete_alarm).performClick();
		v.findViewById(R.id.iv_select_all).performClick();
		v.findViewById(R.id.btn_delete_alarm).performClick();
		assertEquals("请检查您的设备是否在线？", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aDeleteTheServerConfirmsAfterTheScreenClosedIsLeftAlone() {
		Socket socket = DrawerSetOrderTimeActivityTest.socket;
		socket.receive("#" + MAC + "00 TEST00000000 259 01 01 01 1 1111111 07 00 1800");
		DrawerHomeActivity home = home();
		until(() -> ((HaierApplication) home.getApplication()).deviceCollection.getSelectedDevice().getTimers().size() == 1);
		ActivityController<DrawerHomeViewOrderTimeActivity> c = Robolectric.buildActivity(DrawerHomeViewOrderTimeActivity.class, orders(home)).setup();
		// The socket's table is emptied while the server's answer is held back, and the screen is
		// destroyed before that answer comes.
		synchronized (Host.web) { // the server is slow to answer
			c.get().findViewById(R.id.btn_delete_alarm).performClick();
			c.get().findViewById(R.id.iv_select_all).performClick();
			c.get().findViewById(R.id.btn_delete_alarm).performClick();
			ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_sure).performClick();
			until(() -> "".equals(timers(socket)));
			long deleted = System.currentTimeMillis();
			until(() -> System.currentTimeMillis() > deleted + 500); // its answer reaches the screen
			c.pause().stop().destroy();
		}
		// Once the monitor is released, the server clears all three slots; the last wait gives its
		// answer time to reach the destroyed screen.
		until(() -> "||".equals(washTimes()));
		long answered = System.currentTimeMillis();
		until(() -> System.currentTimeMillis() > answered + 1000); // the server's answer reaches the closed screen
	}
}
