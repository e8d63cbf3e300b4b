// Stands in for the analytics service's session state: when this run began and when a report last went out.
package u.aly;

import android.content.Context;

public class aa {

	private final long start = System.currentTimeMillis();
	private long lastReport;

	public aa(Context context) {
	}

	/** When a report last went out; 0 before the first. */
	public long o() {
		return lastReport;
	}

	/** Whether this run has not been reported yet. */
	public boolean f() {
		return lastReport == 0;
	}

	public long n() {
		return start;
	}

	void reported() {
		lastReport = System.currentTimeMillis();
	}
}
