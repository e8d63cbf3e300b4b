package host;

import java.util.HashMap;
import java.util.Map;

// Stands in for the user store behind the app's web server and the SDK's cloud: one shared set of accounts.
public final class Accounts { // users known to the web server and the SDK's cloud
	private static final Map<String, String[]> users = new HashMap<>(); // account -> {password, questionId, answer}

	private Accounts() {
	}

	public static synchronized void put(String account, String password, String questionId, String answer) {
		users.put(account, new String[] { password, questionId, answer });
	}

	public static synchronized String password(String account) { // null when unknown
		String[] u = users.get(account);
		return u == null ? null : u[0];
	}

	public static synchronized boolean exists(String account) {
		return users.containsKey(account);
	}

	public static synchronized void setPassword(String account, String password) {
		String[] u = users.get(account);
		if (u != null) {
			u[0] = password;
		}
	}

	public static synchronized String[] question(String account) { // {questionId, answer} or null
		String[] u = users.get(account);
		return u == null ? null : new String[] { u[1], u[2] };
	}

	public static synchronized void clear() {
		users.clear();
	}
}
