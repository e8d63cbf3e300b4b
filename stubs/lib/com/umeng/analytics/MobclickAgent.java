// Stands in for the analytics service's entry point: page events go to a u.aly.k collector; nothing is sent, and no call throws.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;

import u.aly.bl;
import u.aly.k;
import u.aly.q;

public class MobclickAgent {

	private static k sCollector;
	/** The application the collector belongs to; a new one (a new run) gets its own. */
	private static Context sApp;
	/** When each page in view was resumed, by class name. */
	private static final HashMap<String, Long> sResumed = new HashMap<String, Long>();

	private static k collector(Context context) {
		Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		if (sCollector == null || sApp != app) {
			sApp = app;
			sCollector = new k(app);
		}
		return sCollector;
	}

	public static synchronized void onResume(Context context) {
		try {
			String page = context.getClass().getName();
			sResumed.put(page, System.currentTimeMillis());
			collector(context).b(new q(page));
		} catch (Throwable t) {
			Log.w("MobclickAgent", "onResume", t);
		}
	}

	/** Ends the page's visit; the collector's report policy decides whether a report is due. */
	public static synchronized void onPause(Context context) {
		try {
			String page = context.getClass().getName();
			Long since = sResumed.remove(page);
			collector(context).a(new bl(page, since == null ? 0 : System.currentTimeMillis() - since));
		} catch (Throwable t) {
			Log.w("MobclickAgent", "onPause", t);
		}
	}

	/** There is no server to fetch settings from; this only sets up the collector. */
	public static synchronized void updateOnlineConfig(Context context) {
		try {
			collector(context);
		} catch (Throwable t) {
			Log.w("MobclickAgent", "updateOnlineConfig", t);
		}
	}

	/** Keeps the events not yet reported in the collector's cache before the process ends. */
	public static synchronized void onKillProcess(Context context) {
		try {
			collector(context).b();
		} catch (Throwable t) {
			Log.w("MobclickAgent", "onKillProcess", t);
		}
	}
}
