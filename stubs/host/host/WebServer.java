package host;

import com.solroto.enumutil.Constant;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

// Stands in for the app's web server (com.solroto.web.WebAPIManager's 17 calls) on 127.0.0.1: accounts (shared with the
// SDK's cloud through Accounts), devices per account, energy settings, savings and consumption per did, the app's latest
// version and APK file, the module firmware versions. Replies with retCode "00000" on success, another code on error.
public final class WebServer {
	private static final Pattern DEVICE = Pattern.compile("/devices/([^/]*)(/.*)?");
	private final HttpServer server;
	private final Map<String, Map<String, String>> devices = new LinkedHashMap<>(); // objectId -> record
	private final Map<String, Map<String, Map<String, String>>> energy = new HashMap<>(); // did -> type -> settings
	private final Map<String, Map<LocalDateTime, Double>> power = new HashMap<>(); // did -> time -> kWh
	private final Map<String, Map<LocalDate, Double>> saving = new HashMap<>(); // did -> day -> yuan
	private final Map<String, String> codes = new HashMap<>(); // account -> code from verify
	private final Random random = new Random();
	private int nextId;
	/** The offered app: versionCode ("" = none offered), name, description, forced ("true"), and the APK file. */
	public String appVersion = "", appVersionName = "", appDescription = "", appForce = "false";
	public byte[] apk = Arrays.copyOf(new byte[] { 'P', 'K', 5, 6 }, 22); // an empty zip
	/** Module firmware {VersionMessage, FileName}: [0] HA-164-XPG, [1] HA-165-XPG. */
	public final String[][] firmware = { { "00000000", "ota_164.bin" }, { "00000000", "ota_165.bin" } };
	/** "METHOD path" of a call the server drops unanswered, of one it refuses with a plain error reply, and of one it
	 * fails with HTTP 500. */
	public volatile String dropped = "", refused = "", fail = "";

	private WebServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	/** Starts on an ephemeral port and points Constant.WEB_SERVER_URL at it. */
	public static WebServer start() {
		try {
			WebServer web = new WebServer();
			Constant.WEB_SERVER_URL = web.url();
			return web;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public void stop() {
		server.stop(0);
	}

	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	/** Binds a device to an account as the app's bind flow does; returns its objectId. */
	public synchronized String addDevice(String account, String mac, String did, String passcode, String ip) {
		Map<String, String> p = new HashMap<>(Map.of("account", account, "mac", mac, "did", did, "passcode", passcode, "ip", ip));
		p.putAll(Map.of("name", "热水器", "capacity", "60", "watts", "2000", "city", "青岛市"));
		return add(p);
	}

	public synchronized List<Map<String, String>> devices(String account) {
		List<Map<String, String>> list = new ArrayList<>();
		for (Map<String, String> d : devices.values()) {
			if (d.get("account").equals(account)) {
				list.add(new HashMap<>(d));
			}
		}
		return list;
	}

	/** The last settings put for did and type ("110", "120", "130"), or null. */
	public synchronized Map<String, String> energy(String did, String type) {
		return energy.getOrDefault(did, Map.of()).get(type);
	}

	public synchronized void addPower(String did, LocalDateTime time, double kWh) {
		power.computeIfAbsent(did, k -> new HashMap<>()).merge(time, kWh, Double::sum);
	}

	public synchronized void addSaving(String did, LocalDate day, double yuan) {
		saving.computeIfAbsent(did, k -> new HashMap<>()).merge(day, yuan, Double::sum);
	}

	private void handle(HttpExchange ex) throws IOException {
		int status = 200;
		byte[] body;
		String type = "application/json; charset=utf-8";
		try {
			Map<String, String> p = params(ex.getRequestURI().getRawQuery());
			p.putAll(params(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
			String method = ex.getRequestMethod(), path = ex.getRequestURI().getRawPath();
			if ((method + " " + path).equals(dropped)) {
				ex.close();
				return;
			}
			if ((method + " " + path).equals(fail)) {
				throw new IOException("failed");
			}
			if ((method + " " + path).equals("GET /app/apk")) {
				body = apk;
				type = "application/vnd.android.package-archive";
			} else {
				JSONObject reply = (method + " " + path).equals(refused) ? error("50000", "服务器繁忙，请稍后再试") : answer(method, path, p);
				if (reply == null) {
					status = 404;
					reply = new JSONObject().put("error_message", "请求的资源不存在");
				} else if ((method + " " + path).equals("POST /devices") && reply.optString("retCode").equals("00000")) {
					status = 201;
				}
				body = reply.toString().getBytes(StandardCharsets.UTF_8);
			}
		} catch (Exception e) {
			status = 500;
			body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
			type = "text/plain";
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	/* null: no such path or device */
	private synchronized JSONObject answer(String method, String path, Map<String, String> p) throws Exception {
		String account = p.get("account");
		switch (method + " " + path) {
		case "GET /ota/version":
			JSONArray result = new JSONArray();
			for (String[] f : firmware) {
				result.put(new JSONObject().put("VersionMessage", f[0]).put("FileName", f[1]));
			}
			return new JSONObject().put("result", result).put("Ip", server.getAddress().getAddress().getHostAddress()); // no retCode
		case "GET /app/version":
			return ok().put("jsons", new JSONArray(Arrays.asList(appVersionName, appDescription, appForce, "app.apk", url() + "/app/apk", appVersion)));
		case "GET /devices":
			if (!Accounts.exists(account)) {
				return error("10001", "该用户不存在");
			}
			JSONArray list = new JSONArray();
			for (Map<String, String> d : devices(account)) {
				list.put(new JSONObject(d));
			}
			return ok().put("jsons", new JSONArray().put(list.toString()));
		case "POST /users":
			if (Accounts.exists(account)) {
				JSONObject message = new JSONObject().put("error_code", "10002").put("error_message", "该手机号码已注册");
				return error("10002", "该手机号码已注册").put("jsons", new JSONArray().put(new JSONObject().put("message", message).toString()));
			}
			Accounts.put(account, p.get("password"), p.get("questionId"), p.get("answer"));
			return ok().put("message", "注册成功");
		case "POST /users/verify":
			String[] q = Accounts.question(account);
			if (q == null) {
				return error("10001", "该用户不存在");
			}
			if (!p.get("questionId").equals(q[0]) || !p.get("answer").equals(q[1])) {
				return error("20001", "密保问题或答案错误");
			}
			codes.put(account, String.format(Locale.US, "%06d", random.nextInt(1000000)));
			return ok().put("random_code", codes.get(account));
		case "POST /users/password":
			if (codes.get(account) == null || !codes.get(account).equals(p.get("code"))) {
				return error("20002", "验证码无效，请重新验证");
			}
			codes.remove(account);
			Accounts.setPassword(account, p.get("password"));
			return ok().put("success_message", "密码重置成功");
		case "POST /devices":
			if (!Accounts.exists(account)) {
				return error("10001", "该用户不存在");
			}
			return ok().put("jsons", new JSONArray().put(add(p)));
		}
		if (method.equals("DELETE") && path.startsWith("/devices/object/")) {
			return devices.remove(decode(path.substring(16))) == null ? error("30001", "设备不存在") : ok();
		}
		Matcher m = DEVICE.matcher(path);
		if (!m.matches()) {
			return null;
		}
		String did = decode(m.group(1));
		String sub = method + " " + (m.group(2) == null ? "" : m.group(2));
		switch (sub) {
		case "PUT ": // reply without retCode, as the app expects (see DrawerMenuDeviceInfoActivity)
			boolean found = false;
			for (Map<String, String> d : devices.values()) {
				if (d.get("did").equals(did)) {
					found = true;
					for (String key : new String[] { "name", "capacity", "watts", "city" }) {
						if (p.containsKey(key) && !p.get(key).isEmpty()) {
							d.put(key, key.equals("capacity") || key.equals("watts") ? p.get(key).replaceAll("[LW]$", "") : p.get(key));
						}
					}
				}
			}
			return found ? new JSONObject().put("updatedAt", LocalDateTime.now().toString()) : null;
		case "PUT /energy":
			energy.computeIfAbsent(did, k -> new HashMap<>()).put(p.get("type"), p);
			return ok();
		case "POST /recovery":
			energy.remove(did);
			return ok();
		case "POST /recovery/money":
			saving.remove(did);
			return ok();
		case "GET /saving":
			LocalDate today = LocalDate.now();
			double total = 0, day = 0, month = 0;
			for (Map.Entry<LocalDate, Double> e : saving.getOrDefault(did, Map.of()).entrySet()) {
				total += e.getValue();
				month += YearMonth.from(e.getKey()).equals(YearMonth.from(today)) ? e.getValue() : 0;
				day += e.getKey().equals(today) ? e.getValue() : 0;
			}
			return ok().put("total", money(total)).put("today", money(day)).put("month", money(month));
		}
		if (!sub.startsWith("GET /power/")) {
			return null;
		}
		JSONObject report = new JSONObject(); // running totals from the period's start: the chart reads one point as the total so far
		try {
			int year = p.containsKey("year") ? Integer.parseInt(p.get("year")) : 0;
			switch (sub) {
			case "GET /power/day":
				LocalDate date = LocalDate.parse(p.get("date").replaceAll("\\D", ""), DateTimeFormatter.BASIC_ISO_DATE);
				for (int h = 0; h < 24; h++) {
					report.put("" + h, sum(did, date.atStartOfDay(), date.atTime(h, 0).plusHours(1)));
				}
				break;
			case "GET /power/week": // Calendar's week of the year, weeks starting on Monday; key 1 = Monday
				Calendar c = Calendar.getInstance();
				c.setFirstDayOfWeek(Calendar.MONDAY);
				c.clear();
				c.set(Calendar.YEAR, year);
				c.set(Calendar.WEEK_OF_YEAR, Integer.parseInt(p.get("week")));
				c.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
				LocalDateTime first = LocalDate.of(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH)).atStartOfDay();
				for (int i = 1; i <= 7; i++) {
					report.put("" + i, sum(did, first, first.plusDays(i)));
				}
				break;
			case "GET /power/month":
				YearMonth ym = YearMonth.of(year, Integer.parseInt(p.get("month")));
				for (int i = 1; i <= ym.lengthOfMonth(); i++) {
					report.put("" + i, sum(did, ym.atDay(1).atStartOfDay(), ym.atDay(i).plusDays(1).atStartOfDay()));
				}
				break;
			case "GET /power/year":
				for (int i = 1; i <= 12; i++) {
					LocalDateTime from = LocalDate.of(year, i, 1).atStartOfDay();
					report.put("" + i, sum(did, from.withMonth(1), from.plusMonths(1)));
				}
				break;
			default:
				return null;
			}
		} catch (RuntimeException e) {
			return error("40001", "查询日期有误");
		}
		return ok().put("report", report);
	}

	private String add(Map<String, String> p) {
		devices.values().removeIf(d -> d.get("account").equals(p.get("account")) && d.get("mac").equalsIgnoreCase(p.get("mac")));
		Map<String, String> d = new LinkedHashMap<>();
		for (String key : new String[] { "account", "name", "mac", "did", "capacity", "watts", "city", "passcode", "ip" }) {
			d.put(key, p.getOrDefault(key, ""));
		}
		String objectId = String.format(Locale.US, "obj%06d", ++nextId);
		d.put("objectId", objectId);
		devices.put(objectId, d);
		return objectId;
	}

	private double sum(String did, LocalDateTime from, LocalDateTime to) {
		double kWh = 0;
		for (Map.Entry<LocalDateTime, Double> e : power.getOrDefault(did, Map.of()).entrySet()) {
			kWh += e.getKey().isBefore(from) || !e.getKey().isBefore(to) ? 0 : e.getValue();
		}
		return Math.round(kWh * 1000) / 1000.0;
	}

	/** To the cent, as a plain number with no trailing zeros: 1.5, 2, 0. */
	private static String money(double yuan) {
		return new java.math.BigDecimal(String.format(Locale.US, "%.2f", yuan)).stripTrailingZeros().toPlainString();
	}

	private static JSONObject ok() throws Exception {
		return new JSONObject().put("retCode", "00000");
	}

	private static JSONObject error(String code, String message) throws Exception {
		return new JSONObject().put("retCode", code).put("error_message", message);
	}

	private static Map<String, String> params(String text) {
		Map<String, String> p = new HashMap<>();
		if (text != null && !text.isEmpty()) {
			for (String pair : text.split("&")) {
				String[] kv = pair.split("=", 2);
				p.put(decode(kv[0]), kv.length > 1 ? decode(kv[1]) : "");
			}
		}
		return p;
	}

	private static String decode(String s) {
		return URLDecoder.decode(s, StandardCharsets.UTF_8);
	}
}
