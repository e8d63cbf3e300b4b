/*
 * Replaces the SDK's native JNI entry points with Java: each struct is a map of field values in
 * MEMORY under a counter value used as its pointer, enum getters return fixed numbers, and the
 * four request calls are answered at once by ShadowXPGConnectClient instead of by native code.
 */
package host;

import com.landatia.xpgconnect.generated.BindingDelResp_t;
import com.landatia.xpgconnect.generated.BindingSetResp_t;
import com.landatia.xpgconnect.generated.LanLoginResp_t;
import com.landatia.xpgconnect.generated.PasscodeResp_t;
import com.landatia.xpgconnect.generated.XpgDataField;
import com.landatia.xpgconnect.generated.XpgEndpoint;
import com.landatia.xpgconnect.generated.generatedJNI;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

// Stands in for the SDK's native library, generatedJNI's part: the enum values, the structs the runs use (fields kept
// per native pointer) and the requests sent on a connection, which go to ShadowXPGConnectClient.
@Implements(generatedJNI.class)
public class ShadowGeneratedJNI {
	private static final Map<Long, Map<String, Object>> MEMORY = new ConcurrentHashMap<>(); // pointer -> fields
	private static final AtomicLong NEXT = new AtomicLong();

	static long alloc() {
		// Pointers are multiples of 16 counted from 16 and never reused, so 0 stays free to mean
		// no struct.
		long p = NEXT.addAndGet(16);
		MEMORY.put(p, new ConcurrentHashMap<>());
		return p;
	}

	static void free(long p) {
		Map<String, Object> m = MEMORY.remove(p);
		if (m != null) {
			for (Map.Entry<String, Object> e : m.entrySet()) {
				if (e.getKey().startsWith("&")) { // an XpgDataField held inside the struct
					MEMORY.remove(e.getValue());
				}
			}
		}
	}

	private static void put(long p, String field, Object v) {
		Map<String, Object> m = MEMORY.get(p);
		if (m != null) {
			if (v == null) {
				m.remove(field);
			} else {
				m.put(field, v);
			}
		}
	}

	private static Object get(long p, String field, Object empty) {
		Map<String, Object> m = MEMORY.get(p);
		Object v = m == null ? null : m.get(field);
		return v == null ? empty : v;
	}

	private static String str(long p, String field) {
		return (String) get(p, field, "");
	}

	/** The address of an XpgDataField inside struct p; the field lives as long as the struct. */
	private static long data(long p, String field) {
		Map<String, Object> m = MEMORY.get(p);
		return m == null ? 0 : (Long) m.computeIfAbsent("&" + field, k -> alloc());
	}

	private static void setData(long p, String field, long src) {
		put(data(p, field), "val", get(src, "val", null));
	}

	/** The text of the XpgDataField at p. */
	static String text(long p) {
		// Pointer 0 reads as null and a pointer with no value as empty text; the bytes decode with
		// the platform's default charset, as the matching getBytes in String2XpgData encodes them.
		return p == 0 ? null : new String((byte[]) get(p, "val", new byte[0]));
	}

	// enum values: ERROR_NONE is 0 and the errors count down in the library's order; login results are 0..6 in
	// XPG_LOGIN_RESULT's order, so a device login (CONTROL_ENABLED) answers 0 and a user login (LOGINED) 1
	@Implementation protected static int ERROR_NONE_get() { return 0; }
	@Implementation protected static int ERROR_NULL_MAC_get() { return -2; }
	@Implementation protected static int ERROR_INVALID_VERSION_get() { return -6; }
	@Implementation protected static int ERROR_PATH_get() { return -7; }
	@Implementation protected static int ERROR_DOMAIN_NAME_get() { return -8; }
	@Implementation protected static int ERROR_CONNECT_TIMEOUT_get() { return -9; }
	@Implementation protected static int ERROR_NOT_IMPLEMENTED_get() { return -10; }
	@Implementation protected static int ERROR_DISCOVERY_MISMATCH_get() { return -12; }
	@Implementation protected static int ERROR_THREAD_CREATE_get() { return -13; }
	@Implementation protected static int ERROR_CONNECTION_POOL_FULLED_get() { return -14; }
	@Implementation protected static int ERROR_INSUFFIENT_MEM_get() { return -15; }
	@Implementation protected static int ERROR_NULL_CLIENT_ID_get() { return -16; }
	@Implementation protected static int ERROR_INVALID_PARAM_get() { return -17; }
	@Implementation protected static int ERROR_MQTT_FAIL_get() { return -18; }
	@Implementation protected static int ERROR_LOGIN_FAIL_get() { return -19; }
	@Implementation protected static int ERROR_DESCRIPTOR_FAIL_get() { return -20; }
	@Implementation protected static int ERROR_CONNECTION_ID_get() { return -21; }
	@Implementation protected static int ERROR_GENERAL_get() { return -22; }
	@Implementation protected static int ERROR_PACKET_CHECKSUM_get() { return -23; }
	@Implementation protected static int ERROR_PACKET_DATALEN_get() { return -24; }
	@Implementation protected static int ERROR_CONNECTION_ERROR_get() { return -25; }
	@Implementation protected static int ERROR_CONNECTION_CLOSED_get() { return -26; }
	@Implementation protected static int ERROR_SET_SOCK_OPT_get() { return -27; }
	@Implementation protected static int ERROR_THREAD_BUSY_get() { return -28; }
	@Implementation protected static int CONTROL_ENABLED_get() { return 0; }
	@Implementation protected static int LOGINED_get() { return 1; }
	@Implementation protected static int REFUSED_PROTO_VER_get() { return 2; }
	@Implementation protected static int REFUSED_ID_REJECT_get() { return 3; }
	@Implementation protected static int REFUSED_SRVC_UNAVAILABLE_get() { return 4; }
	@Implementation protected static int REFUSED_BAD_UID_PWD_get() { return 5; }
	@Implementation protected static int REFUSED_NOT_AUTHORIZED_get() { return 6; }
	@Implementation protected static int TCP_get() { return 0; }
	@Implementation protected static int LAN_get() { return 1; }
	@Implementation protected static int MQTT_get() { return 2; }

	// XpgDataField
	@Implementation protected static long String2XpgData(String s) {
		if (s == null) {
			return 0;
		}
		long p = alloc();
		put(p, "val", s.getBytes());
		return p;
	}
	@Implementation protected static String XpgData2String(long p, XpgDataField f) { return text(p); }
	@Implementation protected static void delete_XpgDataField(long p) { free(p); }

	// XpgEndpoint
	@Implementation protected static long new_XpgEndpoint() { return alloc(); }
	@Implementation protected static void delete_XpgEndpoint(long p) { free(p); }
	@Implementation protected static void XpgEndpoint_mode_set(long p, XpgEndpoint o, int v) { put(p, "mode", v); }
	@Implementation protected static int XpgEndpoint_mode_get(long p, XpgEndpoint o) { return (Integer) get(p, "mode", 0); }
	@Implementation protected static void XpgEndpoint_addr_set(long p, XpgEndpoint o, String v) { put(p, "addr", v); }
	@Implementation protected static String XpgEndpoint_addr_get(long p, XpgEndpoint o) { return str(p, "addr"); }
	@Implementation protected static void XpgEndpoint_port_set(long p, XpgEndpoint o, int v) { put(p, "port", v); }
	@Implementation protected static int XpgEndpoint_port_get(long p, XpgEndpoint o) { return (Integer) get(p, "port", 0); }
	@Implementation protected static void XpgEndpoint_szMac_set(long p, XpgEndpoint o, String v) { put(p, "szMac", v); }
	@Implementation protected static String XpgEndpoint_szMac_get(long p, XpgEndpoint o) { return str(p, "szMac"); }
	@Implementation protected static void XpgEndpoint_szDid_set(long p, XpgEndpoint o, String v) { put(p, "szDid", v); }
	@Implementation protected static String XpgEndpoint_szDid_get(long p, XpgEndpoint o) { return str(p, "szDid"); }
	@Implementation protected static void XpgEndpoint_szProductKey_set(long p, XpgEndpoint o, String v) { put(p, "szProductKey", v); }
	@Implementation protected static String XpgEndpoint_szProductKey_get(long p, XpgEndpoint o) { return str(p, "szProductKey"); }
	@Implementation protected static void XpgEndpoint_szPasscode_set(long p, XpgEndpoint o, String v) { put(p, "szPasscode", v); }
	@Implementation protected static String XpgEndpoint_szPasscode_get(long p, XpgEndpoint o) { return str(p, "szPasscode"); }
	@Implementation protected static void XpgEndpoint_isOnline_set(long p, XpgEndpoint o, short v) { put(p, "isOnline", v); }
	@Implementation protected static short XpgEndpoint_isOnline_get(long p, XpgEndpoint o) { return (Short) get(p, "isOnline", (short) 0); }

	// responses
	@Implementation protected static long new_PasscodeResp_t() { return alloc(); }
	@Implementation protected static void delete_PasscodeResp_t(long p) { free(p); }
	@Implementation protected static void PasscodeResp_t_passcode_set(long p, PasscodeResp_t o, long v, XpgDataField f) { setData(p, "passcode", v); }
	@Implementation protected static long PasscodeResp_t_passcode_get(long p, PasscodeResp_t o) { return data(p, "passcode"); }
	@Implementation protected static long new_LanLoginResp_t() { return alloc(); }
	@Implementation protected static void delete_LanLoginResp_t(long p) { free(p); }
	@Implementation protected static void LanLoginResp_t_result_set(long p, LanLoginResp_t o, short v) { put(p, "result", v); }
	@Implementation protected static short LanLoginResp_t_result_get(long p, LanLoginResp_t o) { return (Short) get(p, "result", (short) 0); }
	@Implementation protected static long new_BindingSetResp_t() { return alloc(); }
	@Implementation protected static void delete_BindingSetResp_t(long p) { free(p); }
	@Implementation protected static void BindingSetResp_t_result_set(long p, BindingSetResp_t o, short v) { put(p, "result", v); }
	@Implementation protected static short BindingSetResp_t_result_get(long p, BindingSetResp_t o) { return (Short) get(p, "result", (short) 0); }
	@Implementation protected static long new_BindingDelResp_t() { return alloc(); }
	@Implementation protected static void delete_BindingDelResp_t(long p) { free(p); }
	@Implementation protected static void BindingDelResp_t_result_set(long p, BindingDelResp_t o, short v) { put(p, "result", v); }
	@Implementation protected static short BindingDelResp_t_result_get(long p, BindingDelResp_t o) { return (Short) get(p, "result", (short) 0); }
	@Implementation protected static long new_BindingGetV2Resp_t() { return alloc(); }
	@Implementation protected static void delete_BindingGetV2Resp_t(long p) { free(p); }

	// requests on a connection
	@Implementation protected static int SendPasscodeReq(int connId) {
		return ShadowXPGConnectClient.passcodeReq(connId);
	}
	@Implementation protected static int SendBindingSetReq(int connId, long did, XpgDataField d, long passcode, XpgDataField p) {
		return ShadowXPGConnectClient.bindingSet(connId, text(did), text(passcode));
	}
	@Implementation protected static int SendBindingDelReq(int connId, long did, XpgDataField d) {
		return ShadowXPGConnectClient.bindingDel(connId, text(did));
	}
	@Implementation protected static int SendBindingGetV2Req(int connId) {
		return ShadowXPGConnectClient.bindingGetV2(connId);
	}
}
