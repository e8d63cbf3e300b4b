/*
 * Dialog in the AppDialog style that uses a layout as its content. It then sets the window's width
 * and height, which accept pixel values or LayoutParams constants such as MATCH_PARENT.
 */
package com.solroto.utils;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;
import android.view.WindowManager;

import com.norlerio.R;

/**
 * 以指定布局为内容、指定宽高的对话框
 */
public class AppDialog extends Dialog {

	public AppDialog(Activity activity, int layoutId, int width, int height) {
		super(activity, R.style.AppDialog);
		setContentView(layoutId);
		Window window = getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		params.width = width;
		params.height = height;
		window.setAttributes(params);
	}
}
