// Stands in for the analytics service's report: page visits, other events and the policy in force; headers are not kept.
package u.aly;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class bn implements Serializable {

	final ArrayList<bl> visits = new ArrayList<bl>();
	final ArrayList<q> events = new ArrayList<q>();
	int policy;

	/** Whether it holds page visits. */
	public boolean B() {
		return !visits.isEmpty();
	}

	public List<bl> z() {
		return visits;
	}

	public void a(aq header) {
	}

	@Override
	public String toString() {
		return "report: " + visits.size() + " visits, " + events.size() + " events, policy " + policy;
	}
}
