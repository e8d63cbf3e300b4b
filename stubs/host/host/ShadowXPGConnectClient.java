package host;

import com.landatia.xpgconnect.XPGConnectClient;
import com.landatia.xpgconnect.generated.BindingDelResp_t;
import com.landatia.xpgconnect.generated.BindingGetV2Resp_t;
import com.landatia.xpgconnect.generated.BindingSetResp_t;
import com.landatia.xpgconnect.generated.GeneratedJniJava;
import com.landatia.xpgconnect.generated.LanLoginResp_t;
import com.landatia.xpgconnect.generated.PasscodeResp_t;
import com.landatia.xpgconnect.generated.XPG_LOGIN_RESULT;
import com.landatia.xpgconnect.generated.XPG_RESULT;
import com.landatia.xpgconnect.generated.XPG_WAN_LAN;
import com.landatia.xpgconnect.generated.XpgEndpoint;
import com.landatia.xpgconnect.generated.generated;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

// Stands in for the SDK's native library, XPGConnectClient's part: connections and their ids, LAN discovery of the
// sockets (Sockets), passcode and LAN login with a socket, cloud logins and bindings (Cloud), and the text written
// on a logged-in connection relayed to its socket and back. Results go back through the On* methods of
// XPGConnectClient and GeneratedJniJava. The cloud is answered in process, whatever host the app names.
@Implements(XPGConnectClient.class)
public class ShadowXPGConnectClient {
	private static final class Conn {
		final int id;
		final boolean lan;
		final XpgEndpoint endpoint;
		volatile Socket socket; // a LAN connection's from the start, a device cloud connection's once logged in
		volatile String user; // the account logged in on a user's cloud connection
		volatile boolean linked; // logged in with the socket: text flows both ways

		Conn(int id, boolean lan, XpgEndpoint endpoint, Socket socket) {
			this.id = id;
			this.lan = lan;
			this.endpoint = endpoint;
			this.socket = socket;
		}
	}

	private static final Map<Integer, Conn> CONNS = new ConcurrentHashMap<>();
	private static final AtomicInteger NEXT_ID = new AtomicInteger();
	private static final Map<Socket, Consumer<String>> LINKS = new ConcurrentHashMap<>(); // one link per socket
	private static final Set<String> FOUND = ConcurrentHashMap.newKeySet(); // macs reported since discovery started
	private static ScheduledExecutorService discovery;

	private static int ok() {
		return XPG_RESULT.ERROR_NONE.swigValue();
	}

	@Implementation
	protected static int xpgcInit() {
		XPGConnectClient.OnInited(ok());
		return ok();
	}

	@Implementation
	protected static int xpgcConnect2(String host, int port, int wanLan, int connType, String mac, String did, String passcode, int retry) {
		Conn c = open(host, port, wanLan, mac, did, passcode);
		if (c == null) {
			return XPG_RESULT.ERROR_CONNECTION_ERROR.swigValue();
		}
		XPGConnectClient.OnConnectEvent(c.id, ok());
		return c.id;
	}

	@Implementation
	protected static int xpgcConnect2Async(String host, int port, int wanLan, int connType, String mac, String did, String passcode, int retry) {
		Conn c = open(host, port, wanLan, mac, did, passcode);
		int id = c == null ? NEXT_ID.getAndIncrement() : c.id;
		XPGConnectClient.OnConnectEvent(id, c == null ? XPG_RESULT.ERROR_CONNECTION_ERROR.swigValue() : ok());
		return id;
	}

	/** A LAN connection reaches a socket on the home network at host:port; a cloud connection connects unless the cloud is down. */
	private static Conn open(String host, int port, int wanLan, String mac, String did, String passcode) {
		boolean lan = wanLan == XPG_WAN_LAN.LAN.swigValue();
		Socket s = null;
		for (Socket x : Sockets.ALL) {
			if (lan && s == null && x.onLan && x.host.equals(host) && x.port == port) {
				s = x;
			}
		}
		if (lan && s == null || !lan && Cloud.down) {
			return null;
		}
		XpgEndpoint ep = new XpgEndpoint();
		ep.setMode(XPG_WAN_LAN.swigToEnum(wanLan));
		ep.setAddr(host);
		ep.setPort(port);
		ep.setSzMac(mac);
		ep.setSzDid(did);
		ep.setSzPasscode(passcode);
		Conn c = new Conn(NEXT_ID.getAndIncrement(), lan, ep, s);
		CONNS.put(c.id, c);
		return c;
	}

	@Implementation
	protected static int xpgcLogin(int connId, String uid, String pwd) {
		Conn c = CONNS.get(connId);
		if (c == null) {
			return XPG_RESULT.ERROR_CONNECTION_ID.swigValue();
		}
		if (c.lan) {
			if (!c.socket.onLan) {
				return lost(c);
			}
			boolean in = c.socket.passcode.equals(pwd);
			LanLoginResp_t r = new LanLoginResp_t();
			r.setResult((short) (in ? 0 : 1));
			GeneratedJniJava.OnLanLoginResp(r, connId);
			if (in) {
				link(c);
			}
		} else if (c.endpoint.getSzDid().isEmpty()) {
			int r = Cloud.login(uid, pwd);
			c.user = r == XPG_LOGIN_RESULT.LOGINED.swigValue() ? uid : null;
			XPGConnectClient.OnLoginCloudResp(r, null);
		} else {
			int r = Cloud.loginDevice(uid, pwd, c.endpoint.getSzDid(), c.endpoint.getSzPasscode());
			XPGConnectClient.OnLoginCloudResp(r, c.endpoint.getSzMac());
			c.socket = Sockets.byDid(c.endpoint.getSzDid());
			if (r == XPG_LOGIN_RESULT.CONTROL_ENABLED.swigValue() && c.socket != null) {
				link(c);
			}
		}
		return ok();
	}

	@Implementation
	protected static int xpgcDisconnectAsync(int connId) {
		Conn c = CONNS.remove(connId);
		if (c == null) {
			return XPG_RESULT.ERROR_CONNECTION_ID.swigValue();
		}
		unlink(c);
		return ok();
	}

	@Implementation
	protected static int xpgcWriteAsync(byte[] data, int connId) {
		Conn c = CONNS.get(connId);
		if (c == null || !c.linked) {
			return XPG_RESULT.ERROR_CONNECTION_ID.swigValue();
		}
		if (c.lan && !c.socket.onLan) {
			return lost(c);
		}
		XPGConnectClient.OnWriteEvent(ok(), connId);
		if (c.lan || c.socket.online) {
			c.socket.receive(new String(data));
		}
		return ok();
	}

	/** The socket has left the home network: its LAN connection closes. */
	private static int lost(Conn c) {
		CONNS.remove(c.id);
		unlink(c);
		XPGConnectClient.OnConnectEvent(c.id, XPG_RESULT.ERROR_CONNECTION_CLOSED.swigValue());
		return XPG_RESULT.ERROR_CONNECTION_CLOSED.swigValue();
	}

	private static synchronized void link(Conn c) {
		c.linked = true;
		Socket s = c.socket;
		if (!LINKS.containsKey(s)) {
			Consumer<String> sink = text -> {
				for (Conn k : CONNS.values()) {
					if (k.linked && k.socket == s && (k.lan ? s.onLan : s.online)) {
						XPGConnectClient.OnTcpPacket(text.getBytes(), k.id);
					}
				}
			};
			LINKS.put(s, sink);
			s.attach(sink);
		}
	}

	private static synchronized void unlink(Conn c) {
		c.linked = false;
		Socket s = c.socket;
		if (s == null || !LINKS.containsKey(s)) {
			return;
		}
		for (Conn k : CONNS.values()) {
			if (k.linked && k.socket == s) {
				return;
			}
		}
		LINKS.remove(s);
		s.attach(null);
	}

	@Implementation
	protected static synchronized int xpgcStartDiscovery() {
		FOUND.clear();
		if (discovery == null) {
			discovery = Executors.newSingleThreadScheduledExecutor(r -> {
				Thread t = new Thread(r, "discovery");
				t.setDaemon(true);
				return t;
			});
			discovery.scheduleWithFixedDelay(() -> announce(false), 0, 500, TimeUnit.MILLISECONDS);
		}
		return ok();
	}

	@Implementation
	protected static synchronized int xpgcStopDiscovery() {
		if (discovery != null) {
			discovery.shutdownNow();
			discovery = null;
		}
		return ok();
	}

	@Implementation
	protected static int xpgcFindDevice() {
		announce(true);
		return ok();
	}

	/** Reports the sockets on the home network: discovery each once per start, a find every one as an easy-link reply. */
	private static void announce(boolean find) {
		for (Socket s : Sockets.ALL) {
			if (s.onLan && (find || FOUND.add(s.mac))) {
				XpgEndpoint ep = new XpgEndpoint();
				ep.setMode(XPG_WAN_LAN.LAN);
				ep.setAddr(s.host);
				ep.setPort(s.port);
				ep.setSzMac(s.mac);
				ep.setSzDid(s.did);
				ep.setSzProductKey(s.productKey);
				ep.setIsOnline((short) (s.online ? 1 : 0));
				if (find) { // a socket that has just joined the Wi-Fi reports its passcode too
					ep.setSzPasscode(s.passcode);
					XPGConnectClient.OnEasyLinkResp(ep);
				} else {
					XPGConnectClient.OnDeviceFound(ep);
				}
			}
		}
	}

	@Implementation
	protected static int xpgcReset() {
		xpgcStopDiscovery();
		for (Conn c : CONNS.values()) {
			CONNS.remove(c.id);
			unlink(c);
		}
		return ok();
	}

	@Implementation
	protected static XpgEndpoint GetEndpoint(int connId) {
		Conn c = CONNS.get(connId);
		return c == null ? null : c.endpoint;
	}

	static int passcodeReq(int connId) {
		Conn c = CONNS.get(connId);
		if (c == null || !c.lan) {
			return XPG_RESULT.ERROR_CONNECTION_ID.swigValue();
		}
		if (!c.socket.onLan) {
			return lost(c);
		}
		PasscodeResp_t r = new PasscodeResp_t();
		r.setPasscode(generated.String2XpgData(c.socket.passcode));
		GeneratedJniJava.OnPasscodeResp(r, connId);
		return ok();
	}

	/** The user's cloud connection with a logged-in account, or null. */
	private static Conn user(int connId) {
		Conn c = CONNS.get(connId);
		return c == null || c.user == null ? null : c;
	}

	static int bindingSet(int connId, String did, String passcode) {
		Conn c = user(connId);
		if (c == null) {
			return XPG_RESULT.ERROR_LOGIN_FAIL.swigValue();
		}
		BindingSetResp_t r = new BindingSetResp_t();
		r.setResult(Cloud.bind(c.user, did, passcode));
		GeneratedJniJava.OnBindingSetResp(r, connId);
		return ok();
	}

	static int bindingDel(int connId, String did) {
		Conn c = user(connId);
		if (c == null) {
			return XPG_RESULT.ERROR_LOGIN_FAIL.swigValue();
		}
		BindingDelResp_t r = new BindingDelResp_t();
		r.setResult(Cloud.unbind(c.user, did));
		GeneratedJniJava.OnBindingDelResp(r, connId);
		return ok();
	}

	/** Each bound device: its binding, and its online state as a found MQTT endpoint. */
	static int bindingGetV2(int connId) {
		Conn c = user(connId);
		if (c == null) {
			return XPG_RESULT.ERROR_LOGIN_FAIL.swigValue();
		}
		for (Map.Entry<String, String> b : Cloud.bindings(c.user).entrySet()) {
			Socket s = Sockets.byDid(b.getKey());
			short online = (short) (s != null && s.online ? 1 : 0);
			XpgEndpoint ep = new XpgEndpoint();
			ep.setMode(XPG_WAN_LAN.MQTT);
			ep.setSzDid(b.getKey());
			ep.setSzPasscode(b.getValue());
			ep.setIsOnline(online);
			if (s != null) {
				ep.setSzMac(s.mac);
				ep.setSzProductKey(s.productKey);
			}
			GeneratedJniJava.OnBindingGetV2Resp(new BindingGetV2Resp_t(), connId); // the app reads only the endpoint
			XPGConnectClient.OnDeviceFound(ep);
		}
		return ok();
	}

	/** The socket goes on- or offline in the cloud, which pushes the new state as a found MQTT endpoint. */
	public static void setOnline(Socket s, boolean online) {
		s.online = online;
		XpgEndpoint ep = new XpgEndpoint();
		ep.setMode(XPG_WAN_LAN.MQTT);
		ep.setSzMac(s.mac);
		ep.setSzDid(s.did);
		ep.setSzPasscode(s.passcode);
		ep.setSzProductKey(s.productKey);
		ep.setIsOnline((short) (online ? 1 : 0));
		XPGConnectClient.OnDeviceFound(ep);
	}

	/** Closes everything and forgets the bindings and the app's listeners and screens: for tests, between runs. */
	public static void reset() {
		xpgcReset();
		Cloud.clear();
		ReflectionHelpers.setStaticField(XPGConnectClient.class, "clientListener", null);
		((List<?>) ReflectionHelpers.getStaticField(XPGConnectClient.class, "delegates")).clear();
		((List<?>) ReflectionHelpers.getStaticField(GeneratedJniJava.class, "delegates")).clear();
	}
}
