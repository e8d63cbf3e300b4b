// Stands in for the analytics service's scheduled task.
package com.umeng.analytics;

public interface g {
	void a();
}
