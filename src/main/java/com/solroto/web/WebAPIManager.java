/*
 * Singleton client that maps each server operation to one request call, giving a method, a path
 * and alternating name/value params. request posts onStart to the main thread, runs the HTTP
 * exchange on a cached pool of daemon threads, and posts the outcome back to the main thread. GET
 * and DELETE send params as a query string; POST and PUT send them as a form-encoded body. Ids
 * placed in the path are encoded separately with encode.
 */
package com.solroto.web;

import android.os.Handler;
import android.os.Looper;

import com.solroto.enumutil.Constant;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Web 服务器接口（地址见 Constant.WEB_SERVER_URL）。请求在后台线程执行，回调在主线程执行，
 * 顺序为 onStart、onSuccess / onFailure / onError 之一、onFinish，不论从哪个线程调用。
 * 带 retCode 的 JSON 且 HTTP 2xx 的应答走 onSuccess，其他应答走 onFailure，没有应答走 onError。
 */
public class WebAPIManager {
	/**
	 * Created lazily inside the synchronized getInstance.
	 */
	private static WebAPIManager instance;
	/**
	 * The cached pool reuses idle threads and starts new ones for concurrent requests. Daemon
	 * threads do not keep the process alive on their own.
	 */
	private final ExecutorService executor = Executors.newCachedThreadPool(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "WebAPIManager");
			t.setDaemon(true);
			return t;
		}
	});

	public static synchronized WebAPIManager getInstance() {
		if (instance == null) {
			instance = new WebAPIManager();
		}
		return instance;
	}

	// 模块固件（OTA）版本和 TFTP 地址
	public void getOTAVersion(String type, WebResponseHandler handler) {
		request("GET", "/ota/version", handler, "type", type);
	}

	// 应用的最新版本
	public void getUpdateVersion(WebResponseHandler handler) {
		request("GET", "/app/version", handler);
	}

	public void getDeviceList(String account, WebResponseHandler handler) {
		request("GET", "/devices", handler, "account", account);
	}

	public void register(String account, String password, String questionId, String answer, WebResponseHandler handler) {
		request("POST", "/users", handler, "account", account, "password", password, "questionId", questionId, "answer", answer);
	}

	// 校验密保问题，成功时返回验证码
	public void verify(String account, String questionId, String answer, WebResponseHandler handler) {
		request("POST", "/users/verify", handler, "account", account, "questionId", questionId, "answer", answer);
	}

	// 用验证码重置密码
	public void reset(String account, String password, String code, WebResponseHandler handler) {
		request("POST", "/users/password", handler, "account", account, "password", password, "code", code);
	}

	public void addDeviceInfo(String account, String mac, String name, String did, String capacity, String watts, String city,
			String passcode, String ip, WebResponseHandler handler) {
		request("POST", "/devices", handler, "account", account, "mac", mac, "name", name, "did", did, "capacity", capacity,
				"watts", watts, "city", city, "passcode", passcode, "ip", ip);
	}

	public void modifyDeviceInfoNew(String did, String name, String capacity, String watts, String city, WebResponseHandler handler) {
		// encode uses form encoding, so a did of "a b" becomes "a+b" in the path.
		request("PUT", "/devices/" + encode(did), handler, "name", name, "capacity", capacity, "watts", watts, "city", city);
	}

	// type: Constant.MODE / ORDER_MODE / VALLEY_MODE
	public void putEnergyTimer(String did, String beginTime, String endTime, String time1, String time2, String time3, String type,
			String city, String watts, WebResponseHandler handler) {
		request("PUT", "/devices/" + encode(did) + "/energy", handler, "beginTime", beginTime, "endTime", endTime, "time1", time1,
				"time2", time2, "time3", time3, "type", type, "city", city, "watts", watts);
	}

	public void deleteDevice(String objectId, WebResponseHandler handler) {
		request("DELETE", "/devices/object/" + encode(objectId), handler);
	}

	// 恢复出厂设置
	public void recorveryDevice(String did, WebResponseHandler handler) {
		request("POST", "/devices/" + encode(did) + "/recovery", handler);
	}

	// 清空节省的钱数
	public void recorveryDeviceMoney(String did, WebResponseHandler handler) {
		request("POST", "/devices/" + encode(did) + "/recovery/money", handler);
	}

	// 今日、本月、累计节省的钱数
	public void getPowerInfoSave(String did, WebResponseHandler handler) {
		request("GET", "/devices/" + encode(did) + "/saving", handler);
	}

	public void getPowerInfoDay(String did, String date, WebResponseHandler handler) {
		request("GET", "/devices/" + encode(did) + "/power/day", handler, "date", date);
	}

	public void getPowerInfoWeek(String did, String year, String week, WebResponseHandler handler) {
		request("GET", "/devices/" + encode(did) + "/power/week", handler, "year", year, "week", week);
	}

	public void getPowerInfoMonth(String did, String year, String month, WebResponseHandler handler) {
		request("GET", "/devices/" + encode(did) + "/power/month", handler, "year", year, "month", month);
	}

	public void getPowerInfoYear(String did, String year, WebResponseHandler handler) {
		request("GET", "/devices/" + encode(did) + "/power/year", handler, "year", year);
	}

	private static String encode(String value) {
		try {
			// Null becomes an empty value, so a null param is sent as name= with nothing after it.
			return URLEncoder.encode(value == null ? "" : value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// 每个 Java 平台都支持 UTF-8
			throw new RuntimeException(e);
		}
	}

	/* params: 参数名和值交替排列，值为 null 时发送 "" */
	private void request(final String method, final String path, final WebResponseHandler handler, final String... params) {
		// Both onStart and the result are posted to the same main-thread queue. onStart is queued
		// before the background work starts, so it always runs first.
		final Handler main = new Handler(Looper.getMainLooper());
		main.post(new Runnable() {
			@Override
			public void run() {
				// Runs on the main thread even when request is called from a background thread.
				handler.onStart();
			}
		});
		executor.execute(new Runnable() {
			@Override
			public void run() {
				WebResponse response = null;
				boolean success = false;
				Throwable error = null;
				try {
					StringBuilder query = new StringBuilder();
					// params must alternate name and value. An odd count throws
					// ArrayIndexOutOfBoundsException inside the try and ends in onError.
					for (int i = 0; i < params.length; i += 2) {
						// Names are appended as given and only values are encoded: ("account","a
						// b","type","x") gives account=a+b&type=x.
						query.append(i == 0 ? "" : "&").append(params[i]).append('=').append(encode(params[i + 1]));
					}
					boolean hasBody = method.equals("POST") || method.equals("PUT");
					// A GET with params gets them appended after "?". A POST or PUT keeps a bare
					// URL, and an empty query adds nothing.
					String url = Constant.WEB_SERVER_URL + path + (hasBody || query.length() == 0 ? "" : "?" + query);
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setRequestMethod(method);
					// A connect or read that takes over 20 s throws, and the call ends in onError.
					conn.setConnectTimeout(20000);
					conn.setReadTimeout(20000);
					if (hasBody) {
						conn.setDoOutput(true);
						conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
						OutputStream out = conn.getOutputStream();
						try {
							out.write(query.toString().getBytes("UTF-8"));
						} finally {
							out.close();
						}
					}
					int code = conn.getResponseCode();
					// Status 400 and above is read from the error stream, which can be null. In
					// that case the body stays "".
					InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
					String result = "";
					if (in != null) {
						try {
							ByteArrayOutputStream body = new ByteArrayOutputStream();
							byte[] buffer = new byte[4096];
							int n;
							while ((n = in.read(buffer)) != -1) {
								body.write(buffer, 0, n);
							}
							result = new String(body.toByteArray(), "UTF-8");
						} finally {
							in.close();
						}
					}
					conn.disconnect();
					response = new WebResponse(result);
					// Success needs a 2xx status and a non-null retCode. A 200 reply without
					// retCode, or a 404 that has one, goes to onFailure.
					success = code / 100 == 2 && response.getRetCode() != null;
				} catch (Exception e) {
					error = e;
				}
				// The outcome is copied into final locals so the posted Runnable can read it.
				final WebResponse resp = response;
				final boolean ok = success;
				final Throwable err = error;
				main.post(new Runnable() {
					@Override
					public void run() {
						// An exception takes precedence, and resp is null in that case. onFailure
						// always receives the WebResponse built from the body.
						if (err != null) {
							handler.onError(err);
						} else if (ok) {
							handler.onSuccess(resp);
						} else {
							handler.onFailure(resp);
						}
						// Runs in the same Runnable after whichever outcome callback fired, so it
						// follows every request exactly once.
						handler.onFinish();
					}
				});
			}
		});
	}
}
