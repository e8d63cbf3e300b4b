/*
 * Shows toasts from any thread. On the main thread it shows them directly; otherwise it posts them
 * to a Handler on the main looper.
 */
package com.solroto.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * 提示信息，可在任意线程调用
 */
public class ToastUtil {

	public static void showLong(Context context, String msg) {
		show(context, msg, Toast.LENGTH_LONG);
	}

	public static void showShort(Context context, String msg) {
		show(context, msg, Toast.LENGTH_SHORT);
	}

	private static void show(final Context context, final String msg, final int duration) {
		// Comparing loopers detects the main thread. A background thread with no looper has a null
		// myLooper and takes the post path.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			Toast.makeText(context, msg, duration).show();
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, msg, duration).show();
			}
		});
	}
}
