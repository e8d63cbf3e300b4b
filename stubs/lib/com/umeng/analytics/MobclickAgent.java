// Stands in for the analytics service's entry point: page events go to a u.aly.k collector; nothing is sent.
package com.umeng.analytics;

import android.content.Context;

import u.aly.bl;
import u.aly.k;
import u.aly.q;

public class MobclickAgent {

	private static k sCollector;
	/** The application the collector belongs to; a new one (a new run) gets its own. */
	private static Context sApp;

	private static k collector(Context context) {
		Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		if (sCollector == null || sApp != app) {
			sApp = app;
			sCollector = new k(app);
		}
		return sCollector;
	}

	public static synchronized void onResume(Context context) {
		collector(context).b(new q(context.getClass().getName()));
	}

	/** Ends the page's visit; the collector's report policy decides whether a report is due. */
	public static synchronized void onPause(Context context) {
		collector(context).a(new bl(context.getClass().getName()));
	}

	/** There is no server to fetch settings from; this only sets up the collector. */
	public static synchronized void updateOnlineConfig(Context context) {
		collector(context);
	}

	/** Keeps the events not yet reported in the collector's cache before the process ends. */
	public static synchronized void onKillProcess(Context context) {
		collector(context).b();
	}
}
