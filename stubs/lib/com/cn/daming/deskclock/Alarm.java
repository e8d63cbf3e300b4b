// Stands in for the alarm library's Alarm: one row of the alarms table (time, repeat days, on/off, label).
package com.cn.daming.deskclock;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.util.Calendar;

public final class Alarm {

	public static final Uri CONTENT_URI = Uri.parse("content://com.cn.daming.deskclock/alarm");
	/** Columns in the order Alarm(Cursor) reads them. */
	public static final String[] COLUMNS = { "_id", "hour", "minutes", "daysofweek", "enabled", "message" };

	public int id = -1;
	public boolean enabled;
	public int hour;
	public int minutes;
	public DaysOfWeek daysOfWeek = new DaysOfWeek(0);
	public String label;
	/** Marked on a list screen, e.g. for deleting; not stored. */
	private boolean checked;

	public Alarm() {
	}

	public Alarm(Cursor c) {
		id = c.getInt(0);
		hour = c.getInt(1);
		minutes = c.getInt(2);
		daysOfWeek = new DaysOfWeek(c.getInt(3));
		enabled = c.getInt(4) == 1;
		label = c.getString(5);
	}

	ContentValues values() {
		ContentValues values = new ContentValues();
		values.put("hour", hour);
		values.put("minutes", minutes);
		values.put("daysofweek", daysOfWeek.getCoded());
		values.put("enabled", enabled ? 1 : 0);
		values.put("message", label);
		return values;
	}

	public int getId() {
		return id;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	/** The repeat days as bits: 1 Monday, 2 Tuesday ... 64 Sunday; 0 goes off once. */
	public static final class DaysOfWeek {

		private static final String[] NAMES = { "周一", "周二", "周三", "周四", "周五", "周六", "周日" };

		private final int mDays;

		public DaysOfWeek(int days) {
			mDays = days;
		}

		public int getCoded() {
			return mDays;
		}

		public String toString(Context context, boolean showNever) {
			if (mDays == 0)
				return showNever ? "从不" : "";
			if ((mDays & 0x7f) == 0x7f)
				return "每天";
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < 7; i++) {
				if ((mDays & (1 << i)) != 0)
					sb.append(sb.length() > 0 ? "，" : "").append(NAMES[i]);
			}
			return sb.toString();
		}

		/** Days from the given day to the next repeat day (0 when it is one, or when nothing repeats). */
		int daysToNext(Calendar c) {
			int day = (c.get(Calendar.DAY_OF_WEEK) + 5) % 7;
			for (int i = 0; i < 7 && mDays != 0; i++) {
				if ((mDays & (1 << ((day + i) % 7))) != 0)
					return i;
			}
			return 0;
		}
	}
}
