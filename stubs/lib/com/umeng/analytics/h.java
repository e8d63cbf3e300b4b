// Stands in for the analytics service's local store: the report cache, and the settings its server would push (nothing is fetched, so these keep their defaults).
package com.umeng.analytics;

import android.content.Context;

public class h {

	private static h sInstance;
	/** Events saved from the queue, not yet made into a report. */
	private byte[] mEvents;
	/** A finished report waiting to be sent. */
	private byte[] mReport;

	public static synchronized h a(Context context) {
		if (sInstance == null)
			sInstance = new h();
		return sInstance;
	}

	/** Latency mode type: 0, off. */
	public int d() {
		return 0;
	}

	/** Encryption mode, when set; otherwise the default given. */
	public int d(int def) {
		return def;
	}

	/** Latency window in ms: 0, unset. */
	public int e() {
		return 0;
	}

	/** Report policy type and interval: 1, at launch. */
	public int[] c() {
		return new int[] { 1, 0 };
	}

	/** Whether a finished report waits to be sent. */
	public synchronized boolean h() {
		return mReport != null;
	}

	public synchronized byte[] f() {
		return mEvents;
	}

	public synchronized void a(byte[] events) {
		mEvents = events;
	}

	public synchronized void b(byte[] report) {
		mReport = report;
	}

	public synchronized void g() {
		mEvents = null;
		mReport = null;
	}
}
