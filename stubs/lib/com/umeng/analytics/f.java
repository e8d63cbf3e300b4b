// Stands in for the analytics service's scheduler: runs a task on the main thread after a delay.
package com.umeng.analytics;

import android.os.Handler;
import android.os.Looper;

public class f {

	public static void a(final g task, int delay) {
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				task.a();
			}
		}, delay);
	}
}
