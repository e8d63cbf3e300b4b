// Stands in for the analytics service's online settings listener: values its server pushes.
package com.umeng.analytics.onlineconfig;

public interface c {
	/** Report policy type and interval. */
	void a(int type, long interval);

	/** Latency mode type, 0..3. */
	void a(int type);

	/** Latency window in ms. */
	void b(int window);

	/** Encryption mode. */
	void c(int mode);
}
