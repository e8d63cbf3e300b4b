// Stands in for the alarm library's AlarmReceiver: when an alarm goes off, shows it as a notification with its time,
// switches off an alarm that goes off once and schedules the next alert.
package com.cn.daming.deskclock;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AlarmReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Alarm alarm = Alarms.getAlarm(context.getContentResolver(), intent.getIntExtra(Alarms.ALARM_ID, -1));
		if (alarm == null) {
			return;
		}
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		nm.createNotificationChannel(new NotificationChannel("alarm", "Alarm", NotificationManager.IMPORTANCE_HIGH));
		nm.notify(alarm.id, new Notification.Builder(context, "alarm").setSmallIcon(android.R.drawable.ic_lock_idle_alarm)
				.setContentTitle(String.format("%02d:%02d", alarm.hour, alarm.minutes)).setContentText(alarm.label).build());
		if (alarm.daysOfWeek.getCoded() == 0) {
			Alarms.enableAlarm(context, alarm.id, false);
		} else {
			Alarms.setNextAlert(context);
		}
	}
}
