package host;

import com.landatia.xpgconnect.generated.XPG_LOGIN_RESULT;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

// Stands in for the SDK's cloud: user logins checked against the accounts the web server shares (Accounts), the
// bindings of each account (did and passcode), and the logins of the per-device cloud connections.
public final class Cloud {
	private static final Map<String, Map<String, String>> BINDINGS = new HashMap<>(); // account -> did -> passcode
	/** Out of reach: connections to the cloud fail. */
	public static volatile boolean down;

	private Cloud() {
	}

	static int login(String account, String pwd) {
		String p = account == null ? null : Accounts.password(account);
		return (p != null && p.equals(pwd) ? XPG_LOGIN_RESULT.LOGINED : XPG_LOGIN_RESULT.REFUSED_BAD_UID_PWD).swigValue();
	}

	/** A device's cloud connection logs in with the account, which must have the device bound with this passcode. */
	static synchronized int loginDevice(String account, String pwd, String did, String passcode) {
		if (login(account, pwd) != XPG_LOGIN_RESULT.LOGINED.swigValue()) {
			return XPG_LOGIN_RESULT.REFUSED_BAD_UID_PWD.swigValue();
		}
		Map<String, String> b = BINDINGS.get(account);
		return (b != null && passcode.equals(b.get(did)) ? XPG_LOGIN_RESULT.CONTROL_ENABLED : XPG_LOGIN_RESULT.REFUSED_NOT_AUTHORIZED).swigValue();
	}

	/** 0 when bound: the device is known and the passcode is its own; 1 otherwise. */
	public static synchronized short bind(String account, String did, String passcode) {
		Socket s = Sockets.byDid(did);
		if (s == null || !s.passcode.equals(passcode)) {
			return 1;
		}
		BINDINGS.computeIfAbsent(account, k -> new LinkedHashMap<>()).put(did, passcode);
		return 0;
	}

	/** 0 when the binding was removed, 1 when there was none. */
	static synchronized short unbind(String account, String did) {
		Map<String, String> b = BINDINGS.get(account);
		return (short) (b != null && b.remove(did) != null ? 0 : 1);
	}

	/** did -> passcode of every device bound to the account. */
	static synchronized Map<String, String> bindings(String account) {
		return new LinkedHashMap<>(BINDINGS.getOrDefault(account, Map.of()));
	}

	public static synchronized void clear() {
		BINDINGS.clear();
		down = false;
	}
}
