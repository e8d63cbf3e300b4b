// Stands in for the analytics service's report header.
package u.aly;

import java.io.Serializable;

public class aq implements Serializable {

	public final long time = System.currentTimeMillis();
	public bd latency;

	public void a(bd latency) {
		this.latency = latency;
	}
}
