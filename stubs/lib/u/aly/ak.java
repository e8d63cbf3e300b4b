// Stands in for the analytics service's latency mode: the type its server set, stamped on each report.
package u.aly;

import android.content.Context;

public class ak {

	private int type;

	public void a(int type) {
		this.type = type;
	}

	public bn a(Context context, bn report) {
		report.policy = type;
		return report;
	}

	/** Whether a latency mode is on. */
	public boolean c() {
		return type > 0;
	}
}
