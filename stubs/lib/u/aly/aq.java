// Stands in for the analytics service's report header; nothing is sent, so the latency note it would carry is not kept.
package u.aly;

public class aq {

	public void a(bd latency) {
	}
}
