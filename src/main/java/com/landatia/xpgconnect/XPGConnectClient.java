package com.landatia.xpgconnect;

import android.os.Handler;
import android.os.Looper;

import com.landatia.xpgconnect.generated.GeneratedActivity;
import com.landatia.xpgconnect.generated.XpgEndpoint;
import com.landatia.xpgconnect.listener.ClientListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Client API of the native library: connections to devices on the LAN and to the cloud, login,
 * discovery and writes. Results come back later: the library calls the static On* methods from its
 * own threads, and each event goes to the client listener and to every registered screen (as an
 * XpgMsgHandler message) on the main thread.
 */
public class XPGConnectClient {
	/**
	 * Library threads iterate this list while screens add and remove themselves on the main
	 * thread. Each loop sees a snapshot, so a screen removed during a dispatch can still get that
	 * event.
	 */
	private static final List<GeneratedActivity> delegates = new CopyOnWriteArrayList<GeneratedActivity>();
	private static final Handler mainHandler = new Handler(Looper.getMainLooper());
	/**
	 * volatile so library threads see a listener set on the main thread. Each On* method reads it
	 * once into a local, so the null check and the post use the same listener.
	 */
	private static volatile ClientListener clientListener;

	/** Sets the one listener of the client and (re)starts the library; onInited follows. */
	public static int initClient(ClientListener listener) {
		// Stored before the library starts so that the onInited event can already reach this
		// listener.
		clientListener = listener;
		return xpgcInit();
	}

	public static void AddDelegate(GeneratedActivity activity) {
		delegates.add(activity);
	}

	public static void RemoveDelegate(GeneratedActivity activity) {
		delegates.remove(activity);
	}

	private static native int xpgcInit();

	/**
	 * Returns the new connection id, or a negative XPG_RESULT when no connection could be made. The
	 * outcome of a connection also arrives as onConnectEvent. mac, did and passcode name the device
	 * a cloud connection is for; they are null for the user's own cloud connection.
	 */
	public static native int xpgcConnect2(String host, int port, int wanLan, int connType, String mac, String did, String passcode, int retry);

	/** Returns the new connection id at once; whether it connected arrives as onConnectEvent. */
	public static native int xpgcConnect2Async(String host, int port, int wanLan, int connType, String mac, String did, String passcode, int retry);

	/**
	 * On a cloud connection uid and pwd are the account (answered by onLoginCloudResp); on a LAN
	 * connection uid is null and pwd is the device's passcode (answered by OnLanLoginResp).
	 */
	public static native int xpgcLogin(int connId, String uid, String pwd);

	public static native int xpgcRegister(String uid, String pwd);

	public static native int xpgcDisconnectAsync(int connId);

	public static native int xpgcWriteAsync(byte[] data, int connId);

	public static native int xpgcStartDiscovery();

	public static native int xpgcStopDiscovery();

	public static native int xpgcFindDevice();

	public static native int xpgcIoctl(int key, int value);

	/** Closes every connection and stops discovery. */
	public static native int xpgcReset();

	/** The endpoint of a connection, or null for an unknown id. */
	public static native XpgEndpoint GetEndpoint(int connId);

	public static void OnInited(final int result) {
		final ClientListener l = clientListener;
		if (l != null)
			mainHandler.post(() -> l.onInited(result));
		SendToDelegates(-8, result, 0, null);
	}

	public static void OnWriteEvent(final int result, final int connId) {
		final ClientListener l = clientListener;
		if (l != null)
			mainHandler.post(() -> l.onWriteEvent(result, connId));
		SendToDelegates(-6, result, connId, null);
	}

	public static void OnConnectEvent(final int connId, final int result) {
		final ClientListener l = clientListener;
		if (l != null)
			mainHandler.post(() -> l.onConnectEvent(connId, result));
		// Unlike the other events, arg1 holds the connection id and arg2 the result here.
		SendToDelegates(-5, connId, result, null);
	}

	public static void OnTcpPacket(final byte[] data, final int connId) {
		final ClientListener l = clientListener;
		if (l != null)
			mainHandler.post(() -> l.onTcpPacket(data, connId));
		// The listener and every screen get the same array, so a change by one is seen by all.
		SendToDelegates(-4, connId, 0, data);
	}

	public static void OnLoginCloudResp(final int result, final String mac) {
		final ClientListener l = clientListener;
		if (l != null)
			mainHandler.post(() -> l.onLoginCloudResp(result, mac));
		SendToDelegates(-3, result, 0, mac);
	}

	public static void OnEasyLinkResp(final XpgEndpoint endpoint) {
		final ClientListener l = clientListener;
		if (l != null)
			mainHandler.post(() -> l.onEasyLinkResp(endpoint));
		SendToDelegates(-2, 0, 0, endpoint);
	}

	public static void OnDeviceFound(final XpgEndpoint endpoint) {
		final ClientListener l = clientListener;
		if (l != null)
			mainHandler.post(() -> l.onDeviceFound(endpoint));
		SendToDelegates(-1, 0, 0, endpoint);
	}

	/** Posts one event to every registered screen's XpgMsgHandler. */
	public static void SendToDelegates(int what, int arg1, int arg2, Object obj) {
		for (GeneratedActivity a : delegates)
			a.getXpgMsgHandler().obtainMessage(what, arg1, arg2, obj).sendToTarget();
	}
}
