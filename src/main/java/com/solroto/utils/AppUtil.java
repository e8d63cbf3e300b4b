/*
 * Static helpers: a mac format check, a test-mode mac filter driven by Constant, and a sleep that
 * prints and swallows an interruption.
 */
package com.solroto.utils;

import com.solroto.enumutil.Constant;

public class AppUtil {

	/** mac为12位十六进制数时是合格的设备 */
	public static boolean isQualifiedDevice(String mac) {
		// The mac must be exactly 12 hex digits with no separators: "A1B2C3D4E5F6" passes and
		// "A1:B2:C3:D4:E5:F6" fails.
		return mac != null && mac.matches("^[0-9A-Fa-f]{12}$");
	}

	/** 绑定前检查发现的设备mac：开启useFixedMacForTest时只接受fixedMacAddress */
	public static boolean fixedMacForTest(String mac) {
		// With the test switch off, every mac passes. With it on, only a case-insensitive match of
		// fixedMacAddress passes, and a null mac fails.
		return !Constant.useFixedMacForTest || Constant.fixedMacAddress.equalsIgnoreCase(mac);
	}

	public static void sleep(int ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
}
