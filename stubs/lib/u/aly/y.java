// Stands in for the analytics service's sender: nothing leaves the device; the report handed over (or the stored one) is dropped as if delivered.
package u.aly;

import android.content.Context;

public class y {

	private final Context context;
	private final aa session;
	private bn report;

	public y(Context context, aa session) {
		this.context = context;
		this.session = session;
	}

	public void a(w collector) {
	}

	public void b(boolean withMode) {
	}

	public void a(bn report) {
		this.report = report;
	}

	public void a(boolean encrypt) {
	}

	public void a() {
		if (report == null)
			com.umeng.analytics.h.a(context).b(null);
		if (br.a)
			br.c("MobclickAgent", "not sent (stand-in): " + (report != null ? report : "stored report"));
		session.reported();
	}
}
