// Stands in for the analytics service's settings: the appkey from the manifest's UMENG_APPKEY meta-data, encryption and latency window.
package com.umeng.analytics;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class AnalyticsConfig {

	public static boolean sEncrypt = false;
	/** Latency window in ms; 0 leaves the default. */
	public static int sLatentWindow = 0;

	/** Null when the manifest names none. */
	public static String getAppkey(Context context) {
		try {
			Bundle meta = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
			return meta == null ? null : meta.getString("UMENG_APPKEY");
		} catch (Exception e) {
			return null;
		}
	}
}
