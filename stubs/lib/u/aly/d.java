// Stands in for the analytics service's header store: the header that goes with the next report.
package u.aly;

import android.content.Context;

public class d {

	private static d sInstance;
	private aq header;

	public static synchronized d a(Context context) {
		if (sInstance == null)
			sInstance = new d();
		return sInstance;
	}

	public synchronized void a() {
		if (header == null)
			header = new aq();
	}

	public synchronized aq b() {
		return header;
	}

	/** The header has gone into a stored report. */
	public synchronized void d() {
		header = null;
	}
}
