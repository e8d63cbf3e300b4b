/*
 * Keeps an activity and builds AppDialog instances that fill the width, wrap their content height
 * and stay open on outside touches. The Context argument is not stored.
 */
package com.solroto.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;

/**
 * 创建提示对话框，由调用者设置内容后显示
 */
public class DialogUtile {
	private Activity activity;

	public DialogUtile(Activity activity, Context context) {
		this.activity = activity;
	}

	public Dialog createAppDialog(int layoutId) {
		AppDialog dialog = new AppDialog(activity, layoutId, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}
}
