// Stands in for the alarm library's Alarms: stores alarms through the AlarmProvider, works out when each next goes off
// and, on each change, has AlarmManager wake the AlarmReceiver for the next enabled one.
package com.cn.daming.deskclock;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import java.util.Calendar;

public class Alarms {

	/** The extra of the alert's intent that names the alarm going off. */
	public static final String ALARM_ID = "alarm_id";

	public static Cursor getAlarmsCursor(ContentResolver contentResolver) {
		return contentResolver.query(Alarm.CONTENT_URI, Alarm.COLUMNS, null, null, "hour, minutes");
	}

	/** Stores a new alarm, gives it its id and returns when it goes off. */
	public static long addAlarm(Context context, Alarm alarm) {
		alarm.id = (int) ContentUris.parseId(context.getContentResolver().insert(Alarm.CONTENT_URI, alarm.values()));
		setNextAlert(context);
		return calculateAlarm(alarm.hour, alarm.minutes, alarm.daysOfWeek);
	}

	/** Stores the changes to an alarm and returns when it goes off. */
	public static long setAlarm(Context context, Alarm alarm) {
		context.getContentResolver().update(ContentUris.withAppendedId(Alarm.CONTENT_URI, alarm.id), alarm.values(), null, null);
		setNextAlert(context);
		return calculateAlarm(alarm.hour, alarm.minutes, alarm.daysOfWeek);
	}

	public static void deleteAlarm(Context context, int alarmId) {
		context.getContentResolver().delete(ContentUris.withAppendedId(Alarm.CONTENT_URI, alarmId), null, null);
		setNextAlert(context);
	}

	public static void enableAlarm(Context context, int id, boolean enabled) {
		Alarm alarm = getAlarm(context.getContentResolver(), id);
		if (alarm != null) {
			alarm.enabled = enabled;
			setAlarm(context, alarm);
		}
	}

	/** The stored alarm with this id, or null. */
	public static Alarm getAlarm(ContentResolver contentResolver, int id) {
		Cursor c = contentResolver.query(ContentUris.withAppendedId(Alarm.CONTENT_URI, id), Alarm.COLUMNS, null, null, null);
		Alarm alarm = c.moveToFirst() ? new Alarm(c) : null;
		c.close();
		return alarm;
	}

	/** Schedules the alert of the enabled alarm that goes off first, or cancels it when none is enabled. */
	public static void setNextAlert(Context context) {
		Alarm next = null;
		long time = Long.MAX_VALUE;
		Cursor c = getAlarmsCursor(context.getContentResolver());
		while (c.moveToNext()) {
			Alarm alarm = new Alarm(c);
			long at = calculateAlarm(alarm.hour, alarm.minutes, alarm.daysOfWeek);
			if (alarm.enabled && at < time) {
				next = alarm;
				time = at;
			}
		}
		c.close();
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(context, AlarmReceiver.class);
		intent.putExtra(ALARM_ID, next == null ? -1 : next.id);
		PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		if (next == null) {
			am.cancel(sender);
		} else {
			am.set(AlarmManager.RTC_WAKEUP, time, sender);
		}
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
