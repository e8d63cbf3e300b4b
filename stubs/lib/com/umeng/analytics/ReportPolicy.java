// Stands in for the analytics service's report policies: whether collected events are sent now.
package com.umeng.analytics;

import android.content.Context;

import u.aly.aa;
import u.aly.ak;
import u.aly.bq;

public class ReportPolicy {

	/** Sends at every decision. */
	public static class g {
		/** Whether the policy still holds. */
		public boolean a() {
			return true;
		}

		/** Whether to send now; immediate marks the end of a page visit. */
		public boolean a(boolean immediate) {
			return true;
		}
	}

	/** The server's latency mode: sends at the end of each page visit while the mode is on. */
	public static class a extends g {
		private final ak mode;

		public a(aa session, ak mode) {
			this.mode = mode;
		}

		@Override
		public boolean a() {
			return mode.c();
		}

		@Override
		public boolean a(boolean immediate) {
			return immediate;
		}
	}

	/** A send is already scheduled after the delay; nothing more is sent until then. */
	public static class b extends g {
		private final long due;

		public b(int delay) {
			due = System.currentTimeMillis() + delay;
		}

		@Override
		public boolean a() {
			return System.currentTimeMillis() < due;
		}

		@Override
		public boolean a(boolean immediate) {
			return false;
		}
	}

	/** Sends at launch only, which the collector does before asking any policy. */
	public static class c extends g {
		@Override
		public boolean a(boolean immediate) {
			return false;
		}
	}

	/** Sends once the interval (ms) has passed since the last report. */
	public static class d extends g {
		private final aa session;
		private final int interval;

		public d(aa session, int interval) {
			this.session = session;
			this.interval = interval;
		}

		@Override
		public boolean a(boolean immediate) {
			return System.currentTimeMillis() - session.o() >= interval;
		}
	}

	/** Sends once a day. */
	public static class f extends g {
		private final aa session;

		public f(aa session) {
			this.session = session;
		}

		@Override
		public boolean a(boolean immediate) {
			return System.currentTimeMillis() - session.o() >= 24 * 3600000L;
		}
	}

	/** Sends over Wi-Fi only. */
	public static class h extends g {
		private final Context context;

		public h(Context context) {
			this.context = context;
		}

		@Override
		public boolean a(boolean immediate) {
			return bq.w(context);
		}
	}
}
