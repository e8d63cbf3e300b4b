// Stands in for the analytics service's device checks: network and Wi-Fi state.
package u.aly;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class bq {

	private static NetworkInfo network(Context context) {
		try {
			NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
			return info != null && info.isConnected() ? info : null;
		} catch (Exception e) {
			return null;
		}
	}

	public static boolean l(Context context) {
		return network(context) != null;
	}

	public static boolean w(Context context) {
		NetworkInfo info = network(context);
		return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
	}
}
