package host;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

// Stands in for the smart socket that feeds the water heater: relay, sync string, timer table, lock and meter,
// answering the app's text commands on its LAN and cloud links, on UDP at its access point (127.0.0.1) the Wi-Fi setup
// message and at its own address the firmware-update exchange. Creating one puts it in Sockets.ALL and gives it its own
// loopback address on the LAN (127.0.0.2, .3, ...).
public class Socket { // stands in for the smart socket
	private static final long PERIOD = 3000; // ms between status pushes
	private static final double VOLTS = 220.0, LOAD = 2000.0; // mains and heater rating
	public final String mac, did, passcode, productKey;
	public final String host;
	public int port = 12416;
	public volatile boolean onLan; // true once it joined the home Wi-Fi: shows up in LAN discovery
	public volatile boolean online = true; // reachable through the cloud
	public volatile boolean refuseTimers; // a fault in its timer table: every timer write is answered 06
	private final List<Consumer<String>> sinks = new CopyOnWriteArrayList<>();
	private final List<DatagramSocket> udp = new CopyOnWriteArrayList<>();
	private final Map<Integer, String> timers = new TreeMap<>(); // num -> "en week7 HH mm delay"
	private String version = "HA-164-XPG-00000001"; // the firmware's: the last 8 characters change with an update
	private Timer ticker;
	private boolean relay;
	private String sync = "21"; // off, instant heating
	private String ph = "00000000000000"; // phone token of the last command
	private String lockHolder;
	private long lockUntil, metered = System.currentTimeMillis();
	private double kwh;

	public Socket(String mac, String did, String passcode, String productKey) {
		this.mac = mac;
		this.did = did;
		this.passcode = passcode;
		this.productKey = productKey;
		host = "127.0.0." + (Sockets.ALL.size() + 2);
		Sockets.ALL.add(this);
	}

	/** A link to the app; null detaches all. The new link gets a 252 status at once. */
	public synchronized void attach(Consumer<String> sink) {
		if (sink == null) {
			sinks.clear();
			if (ticker != null) {
				ticker.cancel();
				ticker = null;
			}
			return;
		}
		sinks.add(sink);
		if (ticker == null) {
			ticker = new Timer("socket " + mac, true);
			ticker.scheduleAtFixedRate(new TimerTask() {
				@Override
				public void run() {
					send(List.of(status()));
				}
			}, PERIOD, PERIOD);
		}
		sink.accept(status());
	}

	/** A command text written by the app; replies and pushes go to every attached link. */
	public void receive(String text) {
		List<String> out = new ArrayList<>();
		synchronized (this) {
			for (String line : text.split("\n")) {
				command(line.split(" "), out);
			}
		}
		send(out);
	}

	/** The button on the socket: toggles the relay by hand. */
	public void press() {
		String s;
		synchronized (this) {
			meter();
			relay = !relay;
			s = push("01 " + (relay ? "1" : "0") + " 1");
		}
		send(List.of(s, status()));
	}

	private void command(String[] t, List<String> out) {
		if (t.length < 4 || !t[0].startsWith("#") || t[0].length() < 3) {
			return;
		}
		ph = t[1];
		String head = "#" + t[1] + " " + t[0].substring(1) + " " + t[2] + " " + t[3] + " ";
		String a4 = arg(t, 4), a5 = arg(t, 5);
		switch (t[2]) {
		case "251":
			out.add(head + "00");
			break;
		case "254":
			if (a4.equals("01") && (a5.equals("0") || a5.equals("1"))) {
				meter();
				boolean was = relay;
				relay = a5.equals("1");
				out.add(head + "00");
				if (was != relay) {
					out.add(status());
				}
			} else {
				out.add(head + "01");
			}
			break;
		case "258":
			out.add(head + version);
			break;
		case "259":
			timer(t, head, a4, a5, out);
			break;
		case "260":
			try {
				Long.parseLong(a4); // the device time, s
				out.add(head + "00");
			} catch (NumberFormatException e) {
				out.add(head + "01");
			}
			break;
		case "291":
			if (a4.equals("00") && a5.matches("[12][1-4]")) {
				sync = a5;
				out.add(head + "00");
				out.add(push("03 " + sync));
				out.add(status());
			} else {
				out.add(head + "06");
			}
			break;
		default:
			break;
		}
	}

	private void timer(String[] t, String head, String a4, String a5, List<String> out) {
		long now = System.currentTimeMillis();
		boolean free = lockHolder == null || lockHolder.equals(ph) || now >= lockUntil; // another phone's lock blocks changes
		try {
			switch (a4) {
			case "01": // set: num en week7 HH mm delay
				if (!free || t.length < 11 || refuseTimers) {
					out.add(head + "01 06");
					return;
				}
				// Timers are only stored here and listed by "02"; no entry ever switches the relay
				// at its time, as a socket's timer table is there to do.
				timers.put(Integer.parseInt(a5), t[6] + " " + t[7] + " " + t[8] + " " + t[9] + " " + t[10]);
				out.add(head + "01 00");
				out.add(push("02"));
				return;
			case "00": // delete num
				if (!free) {
					out.add(head + "00 06");
				} else if (timers.remove(Integer.parseInt(a5)) != null) {
					out.add(head + "00 00");
					out.add(push("02"));
				} else {
					out.add(head + "00 00");
				}
				return;
			case "02": // get all
				StringBuilder b = new StringBuilder(head).append(String.format(Locale.US, "02 %02d", timers.size()));
				for (Map.Entry<Integer, String> e : timers.entrySet()) {
					b.append(' ').append(e.getKey()).append(' ').append(e.getValue());
				}
				out.add(b.toString());
				return;
			case "03": // 01 <t>: lock for t minutes; 02: unlock
				if (free && a5.equals("01")) {
					lockUntil = now + Long.parseLong(arg(t, 6)) * 60000;
					lockHolder = ph;
				} else if (free && a5.equals("02")) {
					lockHolder = null;
				}
				out.add(head + "03 " + a5 + (free && (a5.equals("01") || a5.equals("02")) ? " 00" : " 06"));
				return;
			default:
				out.add(head + a4 + " 06");
			}
		} catch (NumberFormatException e) {
			out.add(head + a4 + (a4.equals("03") ? " " + a5 : "") + " 06");
		}
	}

	private static String arg(String[] t, int i) {
		return i < t.length ? t[i] : "-";
	}

	private String push(String fields) {
		return "#" + ph + " " + mac + "00 300 00 " + fields;
	}

	private void meter() {
		long now = System.currentTimeMillis();
		kwh += (relay ? LOAD : 0) * (now - metered) / 3.6e9;
		metered = now;
	}

	/** The 252 status: power W, kWh, power factor, V, A, relay, sync string at token 19. */
	private synchronized String status() {
		meter();
		double w = relay ? LOAD : 0;
		return String.format(Locale.US, "#%s %s00 252 00 00 00 %.1f %.3f %s %.1f %.2f 0 %d 0 0 0 0 0 0 %s", ph, mac, w, kwh,
				relay ? "1.00" : "0.00", VOLTS, w / VOLTS, relay ? 1 : 0, sync);
	}

	private void send(List<String> out) {
		for (String s : out) {
			for (Consumer<String> sink : sinks) {
				sink.accept(s);
			}
		}
	}

	/** Listens on 127.0.0.1:port for the Wi-Fi setup message "ssid pwd", answered "ok"; then it is on the LAN. */
	public void listenSetup(int port) {
		listen(port, false);
	}

	/** Listens on its own address:port for the firmware update (270), answered 270 (start) and 271 (result). */
	public void listenOta(int port) {
		listen(port, true);
	}

	/** Stops the UDP listeners, the status pushes and detaches all links. */
	public void close() {
		for (DatagramSocket s : udp) {
			s.close();
		}
		udp.clear();
		attach(null);
	}

	private void listen(int port, boolean ota) {
		DatagramSocket ds;
		try {
			ds = new DatagramSocket(new InetSocketAddress(ota ? InetAddress.getByName(host) : InetAddress.getLoopbackAddress(), port));
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		udp.add(ds);
		Thread th = new Thread(() -> {
			byte[] buf = new byte[512];
			try {
				while (true) {
					DatagramPacket p = new DatagramPacket(buf, buf.length);
					ds.receive(p);
					String s = new String(p.getData(), 0, p.getLength()).trim();
					for (String r : ota ? ota(s) : List.of(setup(s))) {
						byte[] b = r.getBytes();
						ds.send(new DatagramPacket(b, b.length, p.getSocketAddress()));
					}
				}
			} catch (IOException e) {
				// closed
			}
		}, "socket udp " + port);
		th.setDaemon(true);
		th.start();
	}

	private String setup(String s) {
		if (s.indexOf(' ') <= 0) {
			return "fail";
		}
		onLan = true;
		return "ok";
	}

	/** "#<mac>00 0001 270 01 <tftp ip> <file> 1": the module fetches the file, one the web server offers, and flashes it. */
	private synchronized List<String> ota(String s) {
		String[] t = s.split(" ");
		if (t.length < 6 || !t[2].equals("270") || !t[0].substring(1, Math.max(1, t[0].length() - 2)).equalsIgnoreCase(mac)) {
			return List.of();
		}
		String head = "#" + t[1] + " " + t[0].substring(1) + " ";
		boolean ok = false;
		// No file is transferred: the update succeeds when t[4] is not the text "null" and t[5]
		// names a file in Host.web.firmware, and then only the last 8 characters of the version
		// change.
		for (String[] f : Host.web.firmware) { // fetched from the web server: the address the app names is this machine
			if (!ok && !t[4].equals("null") && f[1].equals(t[5])) {
				version = version.substring(0, version.length() - 8) + f[0];
				ok = true;
			}
		}
		return List.of(head + "270 " + t[3], head + "271 " + t[3] + " " + (ok ? "00" : "01"));
	}
}
