// Stands in for the analytics service's report: page visits, other events, headers and the policy in force.
package u.aly;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class bn implements Serializable {

	final ArrayList<bl> visits = new ArrayList<bl>();
	final ArrayList<q> events = new ArrayList<q>();
	final ArrayList<aq> headers = new ArrayList<aq>();
	int policy;

	/** Whether it holds page visits. */
	public boolean B() {
		return !visits.isEmpty();
	}

	public List<bl> z() {
		return visits;
	}

	public void a(aq header) {
		if (header != null)
			headers.add(header);
	}

	@Override
	public String toString() {
		return "report: " + visits.size() + " visits, " + events.size() + " events, policy " + policy;
	}
}
