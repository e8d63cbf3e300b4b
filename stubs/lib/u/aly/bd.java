// Stands in for the analytics service's latency note: how long a report was held back.
package u.aly;

public class bd {

	public bd(int latencySeconds, int sinceLastReport) {
	}
}
