/*
 * Drives the device chart screen from home under the noon clock that
 * DrawerSetOrderTimeActivityTest's setUp sets. It seeds power readings on the web host for today
 * and for a day last year. It then checks the title total and the series size as the screen moves
 * through day, week, month and year, and when another year or month is picked from the horizontal
 * list. Each step waits on the title text, because the data arrives asynchronously.
 */
package com.solroto.activity.drawer;

import static com.solroto.activity.drawer.DrawerSetOrderTimeActivityTest.home;
import static com.solroto.activity.drawer.DrawerSetOrderTimeActivityTest.open;
import static host.Host.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.norlerio.R;
import com.solroto.view.HorizontalListView;

import host.Host;

import org.achartengine.model.XYSeries;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;

@RunWith(RobolectricTestRunner.class)
public class DrawerHomeDeviceChartActivityNewTest {
	private final DrawerSetOrderTimeActivityTest host = new DrawerSetOrderTimeActivityTest();

	@Before
	public void setUp() {
		host.setUp();
	}

	@After
	public void tearDown() {
		host.tearDown();
	}

	@Test
	public void dayWeekMonthAndYearConsumptionAreDrawnAndAnotherYearAndMonthRedrawn() {
		LocalDate today = LocalDate.now(); // noon, local
		// With the clock near noon, both of today's readings lie in the past, so the day, week,
		// month and year totals all include them: 1.5 + 0.8 = 2.3.
		Host.web.addPower("did1", today.atTime(9, 30), 1.5);
		Host.web.addPower("did1", today.atTime(11, 10), 0.8); // 2.3 kWh, labelled as it is
		// Day 40 of the previous year falls outside every current-period view, so its 4.2 only
		// appears once last year is picked.
		Host.web.addPower("did1", today.minusYears(1).withDayOfYear(40).atTime(8, 0), 4.2);
		DrawerHomeActivity a = home();
		a.findViewById(R.id.rl_home_to_chart).performClick();
		DrawerHomeDeviceChartActivityNew c = open(DrawerHomeDeviceChartActivityNew.class, shadowOf(a).getNextStartedActivity());
		TextView title = c.findViewById(R.id.tv_titl_view);
		until(() -> title.getText().toString().equals("今日电量：2.3度"));
		XYSeries day = c.chartManager.mDataset.getSeriesAt(0);
		// The day series has one item for each hour from 0 up to the current hour of about noon.
		assertEquals(13, day.getItemCount()); // hours 0 to 12
		assertEquals(1.5, day.getY(10), 0);
		c.findViewById(R.id.rb_week).performClick();
		until(() -> title.getText().toString().equals("本周电量：2.3度"));
		c.findViewById(R.id.rb_moth).performClick();
		// The current month's title uses the two-digit pattern, so April reads "04"; the month
		// picked later from the list is expected without padding.
		until(() -> title.getText().toString().equals(today.format(DateTimeFormatter.ofPattern("MM")) + "月电量：2.3度"));
		c.findViewById(R.id.rb_year).performClick();
		until(() -> title.getText().toString().equals(today.getYear() + "年电量：2.3度"));
		HorizontalListView list = c.findViewById(R.id.radio_horizontal_scroll);
		// In year mode, position 2 of the list selects the previous year, as the title awaited
		// next shows.
		list.performItemClick(null, 2, 2);
		until(() -> title.getText().toString().equals((today.getYear() - 1) + "年电量：4.2度"));
		assertEquals(12, c.chartManager.mDataset.getSeriesAt(0).getItemCount());
		// In April this gives March; in January it gives February of the same year, which has no
		// other readings.
		YearMonth other = YearMonth.of(today.getYear(), today.getMonthValue() > 1 ? today.getMonthValue() - 1 : 2); // a past month, in January the next
		Host.web.addPower("did1", other.atDay(1).atTime(8, 0), 8.0);
		// 8.0 on the first day plus 16.5 on the last day gives 24.5, while a bar at today's day
		// would hold neither.
		Host.web.addPower("did1", other.atEndOfMonth().atTime(8, 0), 16.5);
		c.findViewById(R.id.rb_moth).performClick();
		// Waiting for the current month's title makes sure month mode has loaded before a list
		// item is picked.
		until(() -> title.getText().toString().startsWith(today.format(DateTimeFormatter.ofPattern("MM")) + "月"));
		// The list position is the month value less one, so March is position 2.
		list.performItemClick(null, other.getMonthValue() - 1, other.getMonthValue() - 1);
		until(() -> title.getText().toString().equals(other.getMonthValue() + "月电量：24.5度")); // the month's total, not the entry at today's day
	}
}
