// Stands in for the analytics service's envelope: a report's bytes as kept for sending, scrambled with the appkey when encrypted.
package u.aly;

import android.content.Context;
import android.provider.Settings;

public class c {

	private final byte[] data;

	private c(byte[] data) {
		this.data = data;
	}

	/** The device id. */
	public static String a(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public static c a(Context context, String appkey, byte[] data) {
		return new c(data);
	}

	public static c b(Context context, String appkey, byte[] data) {
		byte[] key = appkey.getBytes();
		byte[] out = data.clone();
		for (int i = 0; i < out.length; i++)
			out[i] ^= key[i % key.length];
		return new c(out);
	}

	public byte[] c() {
		return data;
	}
}
