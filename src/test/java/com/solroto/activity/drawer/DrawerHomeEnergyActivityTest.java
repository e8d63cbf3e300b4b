/*
 * Covers the valley-period energy-saving screen, opened from home in mode "3" through the helpers
 * of DrawerSetOrderTimeActivityTest. Saving the city's default period must write timer 8 on the
 * socket and a "130" record on the server, and return it to home as extras. An equal start and
 * end, or a socket locked by another phone, must give the app's messages and leave the server
 * untouched. A slow server must still finish the screen and leave the socket open to other phones.
 * The last test checks the heating rule on its own, against the noon clock.
 */
package com.solroto.activity.drawer;

import static com.solroto.activity.drawer.DrawerSetOrderTimeActivityTest.MAC;
import static com.solroto.activity.drawer.DrawerSetOrderTimeActivityTest.home;
import static com.solroto.activity.drawer.DrawerSetOrderTimeActivityTest.item;
import static com.solroto.activity.drawer.DrawerSetOrderTimeActivityTest.timers;
import static host.Host.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.landatia.xpgconnect.XPGConnectClient;
import com.norlerio.R;
import com.solroto.object.AlarmTimer;
import com.solroto.utils.SomeFormula;

import host.Host;
import host.Socket;

import kankan.wheel.widget.WheelView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class DrawerHomeEnergyActivityTest {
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
	 * Switches home to mode "3" with the save-energy button, then clicks its item; the screen
	 * opens with its not-enabled dialog showing.
	 */
	private static DrawerHomeEnergyActivity energy() {
		return item(home(), R.id.btn_home_save_energy, "3", R.id.rl_home_save_energy, DrawerHomeEnergyActivity.class);
	}

	/**
	 * WheelView items are plain indexes, so a minute of zero reads "0", not "00".
	 */
	private static int wheel(Activity a, int id) {
		return ((WheelView) a.findViewById(id)).getCurrentItem();
	}

	@Test
	public void savingTheCitysValleyPeriodSetsTimerEightOnTheSocketAndTheServer() {
		DrawerHomeEnergyActivity e = energy();
		assertEquals("谷电节能未开启", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_title)).getText());
		assertEquals("青岛市", ((TextView) e.findViewById(R.id.tv_city_view)).getText());
		assertEquals("22:0-8:0", wheel(e, R.id.left_hour) + ":" + wheel(e, R.id.left_min) + "-" + wheel(e, R.id.right_hour) + ":" + wheel(e, R.id.right_min));
		e.findViewById(R.id.btn_open).performClick();
		e.findViewById(R.id.btn_finish).performClick();
		XPGConnectClient.OnTcpPacket(("#" + MAC + "00").getBytes(), 0); // a packet cut short
		until(e::isFinishing);
		assertEquals(350, shadowOf(e).getResultCode());
		assertEquals("22:00-08:00 是", shadowOf(e).getResultIntent().getStringExtra("CurrentDeviceSaveEnergyTime") + " "
				+ shadowOf(e).getResultIntent().getStringExtra("Is_Open_Save_Energy"));
		// Timer 8 starts at 22:00 with a delay of 36000 s, which is 10 hours, so it ends at 08:00.
		assertEquals("8 1 1111111 22 00 36000", timers(DrawerSetOrderTimeActivityTest.socket));
		// The server keeps the period in the device's "130" record; null means nothing was put
		// there.
		Map<String, String> put = Host.web.energy("did1", "130");
		assertEquals("22:00 08:00 青岛市", put.get("beginTime") + " " + put.get("endTime") + " " + put.get("city"));
	}

	@Test
	public void aStartEqualToTheEndOrASocketLockedByAnotherPhoneGetTheAppsMessages() {
		DrawerHomeEnergyActivity e = energy();
		((WheelView) e.findViewById(R.id.right_hour)).setCurrentItem(22);
		// The right hour now equals the left one and both minutes are still zero, so start and end
		// are the same.
		e.findViewById(R.id.btn_finish).performClick();
		assertEquals("开始时间跟结束时间不能相等哦", ShadowToast.getTextOfLatestToast());
		Socket socket = DrawerSetOrderTimeActivityTest.socket;
		socket.receive("#" + MAC + "00 TEST00000000 259 01 03 01 5"); // another phone locks it for 5 min
		((WheelView) e.findViewById(R.id.right_hour)).setCurrentItem(6);
		e.findViewById(R.id.btn_finish).performClick();
		// With the socket locked, the timer step fails and the screen shows its failure toast.
		until(() -> "设定时间失败，请稍后在试！".equals(ShadowToast.getTextOfLatestToast()));
		// The failed socket step means the server never receives the period.
		assertEquals(null, Host.web.energy("did1", "130"));
	}

	@Test
	public void aServerSlowerThanTheTimeoutLeavesTheSocketUnlocked() {
		DrawerHomeEnergyActivity e = energy();
		e.findViewById(R.id.btn_open).performClick();
		// Holding Host.web's monitor keeps the server's answer back while the busy wait runs past
		// six seconds.
		synchronized (Host.web) { // the server answers after the 5 s the socket's part may take
			e.findViewById(R.id.btn_finish).performClick();
			long pressed = System.currentTimeMillis();
			until(() -> System.currentTimeMillis() > pressed + 6000);
		}
		// The screen still finishes with its usual result even though the server was late.
		until(e::isFinishing);
		assertEquals(350, shadowOf(e).getResultCode());
		Socket socket = DrawerSetOrderTimeActivityTest.socket;
		socket.receive("#" + MAC + "00 00000000000000 259 01 01 01 1 1111111 07 00 1800"); // another phone sets an order
		// The other phone's order is accepted and listed before timer 8, so the socket was not
		// left locked.
		assertEquals("1 1 1111111 07 00 1800 8 1 1111111 22 00 36000", timers(socket));
	}

	@Test
	public void aValleyPeriodAcrossMidnightStillHeatsTheNextMorning() {
		SomeFormula f = new SomeFormula(Robolectric.setupActivity(Activity.class));
		AlarmTimer list = new AlarmTimer("#000000000000 " + MAC + "00 259 01 02 02 8 1 1111111 20 00 64800 8 1 1111111 22 00 36000");
		// With the clock near noon, 20:00 plus 64800 s (18 h) ends at 14:00 and covers noon, while
		// 22:00 plus 36000 s ends at 08:00 and does not.
		assertTrue(f.judgeValleyIsHeating(List.of(list.getTimerList().get(0)))); // 20:00 to 14:00, at noon
		assertFalse(f.judgeValleyIsHeating(List.of(list.getTimerList().get(1)))); // 22:00 to 08:00
	}
}
