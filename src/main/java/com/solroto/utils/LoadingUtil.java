package com.solroto.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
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
		TextView Massage = (TextView) dialog.findViewById(R.id.tv_loading_message);
		TextView Context1 = (TextView) dialog.findViewById(R.id.tv_loading_context);
		switch (Style) {
		case 0:
			Massage.setVisibility(0);
			Massage.setText("登录中...");
			Context1.setVisibility(8);
			break;
		case 1:
			Context1.setVisibility(0);
			Context1.setText("正在加载设备的信息...");
			Massage.setVisibility(8);
			dialog.setCancelable(false);
			break;
		case 2:
			Context1.setVisibility(0);
			Context1.setText("正在注册...");
			Massage.setVisibility(8);
			break;
		case 3:
			Context1.setVisibility(0);
			Context1.setText("正在搜索...");
			Massage.setVisibility(8);
			break;
		case 4:
			Context1.setVisibility(0);
			Context1.setText("正在配置...");
			Massage.setVisibility(8);
			break;
		case 5:
			Context1.setVisibility(0);
			Context1.setText("正在设置...");
			Massage.setVisibility(8);
			break;
		case 6:
			Context1.setVisibility(0);
			Context1.setText("正在加载数据...");
			Massage.setVisibility(8);
			dialog.setCancelable(true);
			break;
		case 7:
			Context1.setVisibility(0);
			Context1.setText("正在连接...");
			Massage.setVisibility(8);
			dialog.setCancelable(false);
			break;			 
		case 8:
			Context1.setVisibility(0);
			Context1.setText("正在验证密保");
			Massage.setVisibility(8);
			dialog.setCancelable(false);
			break;
		case 9:
			Context1.setVisibility(0);
			Context1.setText("正在重置密码");
			Massage.setVisibility(8);
			dialog.setCancelable(false);
			break;
		case 10:
			Context1.setVisibility(0);
			Context1.setText("正在删除...");
			Massage.setVisibility(8);
			dialog.setCancelable(false);			
		default:
			break;
		}
		dialog.show();
		return dialog;
	}
	
	private Dialog createAppDialog(int layoutId) {
		AppDialog dialog = new AppDialog(activity, layoutId, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}
}
