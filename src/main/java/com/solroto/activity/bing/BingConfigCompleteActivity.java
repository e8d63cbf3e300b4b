/*
 * Shows the outcome of a device configuration attempt and routes the user onward. onCreate reads
 * the "isConnect", "mac" and "isChaZuoNet" extras and copies them into result, currentMac and
 * isLocationNet. It then draws either the success or the failure view with the matching bottom
 * bar. onClick uses the two flags to pick the next screen, and the cancel button also removes the
 * device for currentMac from the local database.
 */
package com.solroto.activity.bing;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norlerio.R;
import com.solroto.HaierApplication;
import com.solroto.activity.BaseActivity;
import com.solroto.activity.bing.addnew.BingAddDeviceNewActivity;
import com.solroto.object.Device;
import com.solroto.utils.DBManager;
import com.umeng.analytics.MobclickAgent;

public class BingConfigCompleteActivity extends BaseActivity implements View.OnClickListener {

	private Button step, next, btn_rest;
	private TextView title_tv;
	private  TextView tv_complete ;
	private ImageView im_complete_rightorwrong;
	private LinearLayout ll_bing_fail;
	/**
	 * Copied from the "isChaZuoNet" extra; it decides which of the two flows the retry and next
	 * buttons return to.
	 */
	private boolean isLocationNet = true;
	private Dialog dialog;	
	private String currentMac;	
	/**
	 * Copied from "isConnect". Missing extras default to false, so an intent without them shows
	 * the failure view.
	 */
	private boolean result =true;
	private RelativeLayout base_bottom_rest;
	private LinearLayout base_bottom_activity;
	
	@TargetApi(Build.VERSION_CODES.GINGERBREAD) 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xpg_activity_bing_complete);
		initView();
		initEvent();		
	
		Intent intentBefore = getIntent();
		boolean isConnect = intentBefore.getBooleanExtra("isConnect",false);
		currentMac = getIntent().getStringExtra("mac");
		boolean isChaZuoNet = intentBefore.getBooleanExtra("isChaZuoNet", false);
		result = isConnect;
		isLocationNet = isChaZuoNet;
		// Success shows base_bottom_activity with the next button labelled "下一步". Failure shows
		// base_bottom_rest with the retry button and the fail panel.
		if(isConnect){
		bingSuccess();
		base_bottom_rest.setVisibility(View.GONE);
		base_bottom_activity.setVisibility(View.VISIBLE);
		im_complete_rightorwrong.setImageResource(R.drawable.haier_wifi_22);
		}else{
			bingFail();
			base_bottom_rest.setVisibility(View.VISIBLE);
    		base_bottom_activity.setVisibility(View.GONE);
    		im_complete_rightorwrong.setImageResource(R.drawable.haier_wifi_faile);
		}
	}
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	};

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	};

	private void initEvent() {
		step.setOnClickListener(this);
		next.setOnClickListener(this);
		btn_rest.setOnClickListener(this);
	}

	private void initView() {
		step = (Button) findViewById(R.id.btn_cancel);
		next = (Button) findViewById(R.id.btn_next);
		title_tv = (TextView) findViewById(R.id.tv_top_title);
		title_tv.setText("设备配置");
		tv_complete = (TextView) findViewById(R.id.tv_complete);
		tv_complete.setText("正在配置...");
		ll_bing_fail = (LinearLayout) findViewById(R.id.ll_bing_faile_view);
		im_complete_rightorwrong = (ImageView)findViewById(R.id.im_complete_rightorwrong);
		base_bottom_rest = (RelativeLayout)findViewById(R.id.base_bottom_rest);
		base_bottom_activity = (LinearLayout)findViewById(R.id.base_bottom_activity);
		btn_rest = (Button)findViewById(R.id.btn_rest);
	}
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btn_rest:
			// Retry returns to BingConectChaZuoTwoActivity when isLocationNet is set and to
			// BingAddDeviceNewActivity otherwise; in both cases this screen finishes.
			if(isLocationNet){
			Intent intent = new Intent();
			intent.setClass(BingConfigCompleteActivity.this,
					BingConectChaZuoTwoActivity.class);
			startActivity(intent);
			finish();
			}else{
				Intent intent = new Intent();
				intent.setClass(BingConfigCompleteActivity.this,
						BingAddDeviceNewActivity.class);
				startActivity(intent);
				finish();
			}
			break;
		case R.id.btn_cancel:
			
			String userAccount = ((HaierApplication)getApplicationContext()).haierUser.account;
			DBManager dbManager = new DBManager(getApplicationContext());
			// Deletes the locally stored device only when the row found carries the same MAC. It
			// then unbinds that MAC from the logged-in account and closes the database before
			// leaving.
			Device device =dbManager.queryDeviceAccodMac(currentMac);			
			if(device.mac !=null && device.mac.equals(currentMac)){
				dbManager.deleteOldDevice(device);
			}
			dbManager.unBindDevice(currentMac, userAccount);
			dbManager.closeDB();
			finish();
			break;

		case R.id.btn_next:

			// There are four routes set by the two flags. With isLocationNet, success goes to
			// BingConnectNetAcitivty and failure back to BingConectChaZuoTwoActivity. Without it,
			// success goes to BingSetDeviceInfoActivity with the "mac" extra and failure goes to
			// BingConnectNetAcitivty. For example, isChaZuoNet=true with isConnect=false labels
			// the button "重试" and reopens the network list.
			if(isLocationNet){
				Log.i("curent", "BingConfigCompleteActivity");	
				if(result){
				Intent intent = new Intent();
				intent.setClass(BingConfigCompleteActivity.this,
						BingConnectNetAcitivty.class);
				startActivity(intent);
				finish();
				}else{
					Intent intent = new Intent();
					intent.setClass(BingConfigCompleteActivity.this,
							BingConectChaZuoTwoActivity.class);
					startActivity(intent);
					finish();
					
				}
			}else{
				if(result){
				Intent intent = new Intent();
				intent.setClass(BingConfigCompleteActivity.this,
						BingSetDeviceInfoActivity.class);
				intent.putExtra("mac", currentMac);
				startActivity(intent);
				finish();
				}else{
					Intent intent = new Intent();
					intent.setClass(BingConfigCompleteActivity.this,
							BingConnectNetAcitivty.class);
					startActivity(intent);
					finish();
					
				}
			}
			break;
		}
	}
	/**
	 * Sets result again so the flag always matches the view this method draws.
	 */
	private void bingFail(){
		result = false;
		ll_bing_fail.setVisibility(View.VISIBLE);
		tv_complete.setText("配置失败");
		im_complete_rightorwrong.setImageResource(R.drawable.haier_wifi_faile);
		next.setText("重试");
	}
	private void bingSuccess(){
		result = true;
		ll_bing_fail.setVisibility(View.GONE);
		tv_complete.setText("配置成功");
		im_complete_rightorwrong.setImageResource(R.drawable.haier_wifi_22);
		next.setText("下一步");
		
	}
	@Override
	public void onDestroy() {
		super.onDestroy();

	}

	
}
