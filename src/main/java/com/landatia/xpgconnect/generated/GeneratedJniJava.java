/*
 * Relays parsed protocol responses from the library's threads to Java code on the main thread.
 * Each static On* method posts one Runnable per registered GeneratedJniListener to the main
 * looper, then forwards the same response object to every registered screen through
 * XPGConnectClient.SendToDelegates, with a fixed message code as what and the connection id as
 * arg1. Listeners and screens all share one response instance.
 */
package com.landatia.xpgconnect.generated;

import android.os.Handler;
import android.os.Looper;

import com.landatia.xpgconnect.XPGConnectClient;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Java side of the library's response callbacks. The library calls the static On* methods from its
 * own threads; each response goes to every delegate and every registered screen on the main thread.
 */
public class GeneratedJniJava {
	/**
	 * Copy-on-write, so a listener added while a dispatch loop runs is not seen by that loop.
	 */
	private static final List<GeneratedJniListener> delegates = new CopyOnWriteArrayList<GeneratedJniListener>();
	private static final Handler mainHandler = new Handler(Looper.getMainLooper());

	public static void AddDelegate(GeneratedJniListener listener) {
		delegates.add(listener);
	}

	public static void OnPasscodeResp(final PasscodeResp_t resp, final int nConnId) {
		for (final GeneratedJniListener l : delegates)
			mainHandler.post(() -> l.OnPasscodeResp(resp, nConnId));
		// These codes are positive, apart from the negative ones XPGConnectClient uses for its own
		// events.
		XPGConnectClient.SendToDelegates(6, nConnId, 0, resp);
	}

	public static void OnLanLoginResp(final LanLoginResp_t resp, final int nConnId) {
		for (final GeneratedJniListener l : delegates)
			mainHandler.post(() -> l.OnLanLoginResp(resp, nConnId));
		XPGConnectClient.SendToDelegates(7, nConnId, 0, resp);
	}

	public static void OnBindingSetResp(final BindingSetResp_t resp, final int nConnId) {
		for (final GeneratedJniListener l : delegates)
			mainHandler.post(() -> l.OnBindingSetResp(resp, nConnId));
		XPGConnectClient.SendToDelegates(12, nConnId, 0, resp);
	}

	public static void OnBindingGetV2Resp(final BindingGetV2Resp_t resp, final int nConnId) {
		for (final GeneratedJniListener l : delegates)
			mainHandler.post(() -> l.OnBindingGetV2Resp(resp, nConnId));
		XPGConnectClient.SendToDelegates(14, nConnId, 0, resp);
	}

	public static void OnBindingDelResp(final BindingDelResp_t resp, final int nConnId) {
		for (final GeneratedJniListener l : delegates)
			mainHandler.post(() -> l.OnBindingDelResp(resp, nConnId));
		XPGConnectClient.SendToDelegates(16, nConnId, 0, resp);
	}
}
