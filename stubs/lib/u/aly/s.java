// Stands in for the analytics service's event queue: events wait here until they go into a report.
package u.aly;

import android.content.Context;

import java.util.ArrayList;

public class s {

	private final ArrayList<q> queue = new ArrayList<q>();

	public s(Context context) {
	}

	public synchronized void a(q event) {
		queue.add(event);
	}

	/** Moves every queued event into the report. */
	public synchronized void a(bn report) {
		for (q event : queue) {
			if (event instanceof bl)
				report.visits.add((bl) event);
			else
				report.events.add(event);
		}
		queue.clear();
	}

	public synchronized int b() {
		return queue.size();
	}
}
