// Stands in for the alarm library's Alarms: stores alarms through the AlarmProvider and works out when each next goes off.
package com.cn.daming.deskclock;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;

import java.util.Calendar;

public class Alarms {

	public static Cursor getAlarmsCursor(ContentResolver contentResolver) {
		return contentResolver.query(Alarm.CONTENT_URI, Alarm.COLUMNS, null, null, "hour, minutes");
	}

	/** Stores a new alarm, gives it its id and returns when it goes off. */
	public static long addAlarm(Context context, Alarm alarm) {
		alarm.id = (int) ContentUris.parseId(context.getContentResolver().insert(Alarm.CONTENT_URI, alarm.values()));
		return calculateAlarm(alarm.hour, alarm.minutes, alarm.daysOfWeek);
	}

	/** Stores the changes to an alarm and returns when it goes off. */
	public static long setAlarm(Context context, Alarm alarm) {
		context.getContentResolver().update(ContentUris.withAppendedId(Alarm.CONTENT_URI, alarm.id), alarm.values(), null, null);
		return calculateAlarm(alarm.hour, alarm.minutes, alarm.daysOfWeek);
	}

	public static void deleteAlarm(Context context, int alarmId) {
		context.getContentResolver().delete(ContentUris.withAppendedId(Alarm.CONTENT_URI, alarmId), null, null);
	}

	public static void enableAlarm(Context context, int id, boolean enabled) {
		Cursor c = context.getContentResolver().query(ContentUris.withAppendedId(Alarm.CONTENT_URI, id), Alarm.COLUMNS, null, null, null);
		if (c.moveToFirst()) {
			Alarm alarm = new Alarm(c);
			alarm.enabled = enabled;
			setAlarm(context, alarm);
		}
		c.close();
	}

	/** The next time, from now, at hour:minutes on one of the repeat days (any day if none). */
	public static long calculateAlarm(int hour, int minutes, Alarm.DaysOfWeek daysOfWeek) {
		Calendar c = Calendar.getInstance();
		long now = c.getTimeInMillis();
		c.set(Calendar.HOUR_OF_DAY, hour);
		c.set(Calendar.MINUTE, minutes);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		if (c.getTimeInMillis() <= now)
			c.add(Calendar.DAY_OF_YEAR, 1);
		c.add(Calendar.DAY_OF_YEAR, daysOfWeek.daysToNext(c));
		return c.getTimeInMillis();
	}
}
