/*
 * Builds and shows a loading dialog from xpg_loading_unit on the given Activity. A style code
 * chooses which of two text views is visible, its text, and for some codes whether the dialog can
 * be cancelled. The dialog is returned already showing, and the caller owns it and must dismiss
 * it.
 */
package com.solroto.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norlerio.R;

public class LoadingUtil {
	private Context context;
	private Activity activity;
	
	public LoadingUtil(Activity actiivty, Context context){
    	this.context = context;
    	this.activity = actiivty;
    }
	/**
	 * 显示加载对话框
	 * @param Style 样式编号，决定提示文字及是否可取消
	 */
    public  Dialog showLoading( final int Style) {
		final Dialog dialog= createAppDialog( R.layout.xpg_loading_unit);
		TextView loadingMessage = (TextView) dialog.findViewById(R.id.tv_loading_message);
		TextView loadingContext = (TextView) dialog.findViewById(R.id.tv_loading_context);
		// Style 0 uses tv_loading_message, while 1 to 10 use tv_loading_context. Codes 1 and 7 to
		// 10 make the dialog non-cancelable and 6 makes it cancelable; the other codes leave
		// AppDialog's own setting. An unknown code leaves both views as the layout defines them.
		switch (Style) {
		case 0:
			loadingMessage.setVisibility(View.VISIBLE);
			loadingMessage.setText("登录中...");
			loadingContext.setVisibility(View.GONE);
			break;
		case 1:
			loadingContext.setVisibility(View.VISIBLE);
			loadingContext.setText("正在加载设备的信息...");
			loadingMessage.setVisibility(View.GONE);
			dialog.setCancelable(false);
			break;
		case 2:
			loadingContext.setVisibility(View.VISIBLE);
			loadingContext.setText("正在注册...");
			loadingMessage.setVisibility(View.GONE);
			break;
		case 3:
			loadingContext.setVisibility(View.VISIBLE);
			loadingContext.setText("正在搜索...");
			loadingMessage.setVisibility(View.GONE);
			break;
		case 4:
			loadingContext.setVisibility(View.VISIBLE);
			loadingContext.setText("正在配置...");
			loadingMessage.setVisibility(View.GONE);
			break;
		case 5:
			loadingContext.setVisibility(View.VISIBLE);
			loadingContext.setText("正在设置...");
			loadingMessage.setVisibility(View.GONE);
			break;
		case 6:
			loadingContext.setVisibility(View.VISIBLE);
			loadingContext.setText("正在加载数据...");
			loadingMessage.setVisibility(View.GONE);
			dialog.setCancelable(true);
			break;
		case 7:
			loadingContext.setVisibility(View.VISIBLE);
			loadingContext.setText("正在连接...");
			loadingMessage.setVisibility(View.GONE);
			dialog.setCancelable(false);
			break;			 
		case 8:
			loadingContext.setVisibility(View.VISIBLE);
			loadingContext.setText("正在验证密保");
			loadingMessage.setVisibility(View.GONE);
			dialog.setCancelable(false);
			break;
		case 9:
			loadingContext.setVisibility(View.VISIBLE);
			loadingContext.setText("正在重置密码");
			loadingMessage.setVisibility(View.GONE);
			dialog.setCancelable(false);
			break;
		case 10:
			loadingContext.setVisibility(View.VISIBLE);
			loadingContext.setText("正在删除...");
			loadingMessage.setVisibility(View.GONE);
			dialog.setCancelable(false);			
		// Case 10 has no break and falls into default, which only breaks, so the outcome is the
		// same.
		default:
			break;
		}
		dialog.show();
		return dialog;
	}
	
	private Dialog createAppDialog(int layoutId) {
		AppDialog dialog = new AppDialog(activity, layoutId, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// Tapping outside never dismisses the dialog; whether Back cancels it still depends on
		// setCancelable in showLoading.
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}
}
