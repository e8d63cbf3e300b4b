// Stands in for the analytics service's event intake.
package u.aly;

public interface p {
	/** Records the event and sends if the policy says so. */
	void a(q event);

	/** Records the event only. */
	void b(q event);
}
