// Stands in for the analytics service's report control.
package u.aly;

public interface w {
	/** Sends, if there is a network. */
	void a();

	/** Saves the queued events to the cache. */
	void b();

	/** Makes a report of the cache and queue and stores it for sending. */
	void c();
}
