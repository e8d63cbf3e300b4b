// Stands in for the analytics service's send spreading: each device's delay within the latency window.
package com.umeng.analytics;

public class b {

	/** A delay in [0, window) fixed by the device id, so devices do not all send at once. */
	public static int a(int window, String deviceId) {
		return deviceId == null ? 0 : (deviceId.hashCode() & 0x7fffffff) % window;
	}
}
