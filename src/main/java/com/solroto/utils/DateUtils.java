/*
 * Static readers of the current date and time. Each call builds a fresh Calendar or
 * SimpleDateFormat in the default time zone and locale.
 */
package com.solroto.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {

	/** 当前小时 0-23 */
	public static int getCurrentHour() {
		return Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
	}

	/** 今天是星期几，周一为1，周日为7 */
	public static int currtdayForWeek() {
		// DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday). Subtracting one makes Sunday 0, which
		// is remapped to 7, so Monday is 1.
		int day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1;
		return day == 0 ? 7 : day;
	}

	/** 当前月份，从0开始 */
	public static int getCurrenMonthofYeay() {
		return Calendar.getInstance().get(Calendar.MONTH);
	}

	/** 当前日期 1-31 */
	public static int getCurrenDayofMonth() {
		return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
	}

	public static String getCurrentTimeYYY() {
		return new SimpleDateFormat("yyyy").format(new Date());
	}

	public static String getCurrentTimeYYYMMDD() {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}

	/** 本周是今年的第几周，周一为一周的开始 */
	public static String getCurrentWeekCount() {
		Calendar c = Calendar.getInstance();
		// Only the first weekday changes here. The minimal days of the first week keep the locale
		// default, which decides week numbers around New Year.
		c.setFirstDayOfWeek(Calendar.MONDAY);
		c.setTime(new Date());
		return String.valueOf(c.get(Calendar.WEEK_OF_YEAR));
	}
}
