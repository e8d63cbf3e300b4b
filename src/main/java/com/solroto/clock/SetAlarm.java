/*
 * Works out when an alarm at the given hour and minute will next ring, honouring repeat days. It
 * shows the remaining time in a long toast, registered with ToastMaster before it is shown.
 */
package com.solroto.clock;

import android.content.Context;
import android.widget.Toast;

import com.cn.daming.deskclock.Alarm;
import com.cn.daming.deskclock.ToastMaster;

import java.util.Calendar;

/**
 * 闹钟设置的提示
 */
public class SetAlarm {

	/** 提示距闹钟响铃还有多长时间 */
	public static void popAlarmSetToast(Context context, int hour, int minute, Alarm.DaysOfWeek daysOfWeek) {
		Calendar now = Calendar.getInstance();
		Calendar c = Calendar.getInstance();
		c.set(Calendar.HOUR_OF_DAY, hour);
		c.set(Calendar.MINUTE, minute);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		// A time equal to or before now rolls over to tomorrow, so at 08:00 an 08:00 alarm rings
		// in 24 hours.
		if (!c.after(now)) {
			c.add(Calendar.DAY_OF_YEAR, 1);
		}
		// 有重复日期时，顺延到下一个选中的日子
		for (int i = 0; i < 7 && daysOfWeek.getCoded() != 0
				&& (daysOfWeek.getCoded() & (1 << ((c.get(Calendar.DAY_OF_WEEK) + 5) % 7))) == 0; i++) {
			// The bit index (DAY_OF_WEEK+5)%7 maps Monday to bit 0 and Sunday to bit 6. A code of
			// 0 means no repeat days, and the loop does not run. Seven steps at most cover a whole
			// week.
			c.add(Calendar.DAY_OF_YEAR, 1);
		}
		// This rounds up to whole minutes: 61 s left gives (61000+59999)/60000 = 2. Day and hour
		// parts are left out when zero, and minutes always appear. For example, 1505 minutes gives
		// 1 day, 1 hour and 5 minutes.
		long minutes = (c.getTimeInMillis() - now.getTimeInMillis() + 59999) / 60000;
		String text = "闹钟将在" + (minutes / 1440 > 0 ? minutes / 1440 + "天" : "")
				+ (minutes / 60 % 24 > 0 ? minutes / 60 % 24 + "小时" : "") + minutes % 60 + "分钟后响铃";
		Toast toast = Toast.makeText(context, text, Toast.LENGTH_LONG);
		ToastMaster.setToast(toast);
		toast.show();
	}
}
