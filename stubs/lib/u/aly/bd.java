// Stands in for the analytics service's latency note: how long a report was held back.
package u.aly;

import java.io.Serializable;

public class bd implements Serializable {

	public final int latencySeconds;
	public final int sinceLastReport;

	public bd(int latencySeconds, int sinceLastReport) {
		this.latencySeconds = latencySeconds;
		this.sinceLastReport = sinceLastReport;
	}
}
