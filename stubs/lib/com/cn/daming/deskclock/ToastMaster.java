// Stands in for the alarm library's ToastMaster: holds the last alarm toast so that a closing screen can cancel it.
package com.cn.daming.deskclock;

import android.widget.Toast;

public class ToastMaster {

	private static Toast sToast;

	public static void setToast(Toast toast) {
		cancelToast();
		sToast = toast;
	}

	public static void cancelToast() {
		if (sToast != null)
			sToast.cancel();
		sToast = null;
	}
}
