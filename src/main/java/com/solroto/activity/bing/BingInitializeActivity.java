/*
 * The first step of device binding: it shows the initialize panel, hides the bind-device panel and
 * sends each click to the next screen. The two buttons and the "click here" text all use one
 * onClick, which picks the action by view id. Back finishes this screen, while the text and the
 * next button start other activities and keep this one on the stack. Resume and pause are reported
 * to MobclickAgent.
 */
package com.solroto.activity.bing;

import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norlerio.R;
import com.solroto.activity.BaseActivity;
import com.solroto.utils.ActivityUtils;
import com.solroto.utils.WifiUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 绑定设备
 * 
 */
public class BingInitializeActivity extends BaseActivity implements
		View.OnClickListener {
	private Button btn_cancel;
	private Button btn_next;
	private TextView tv_top_tile;
	private Handler handler;
	private WifiUtils localWifiUtils;
	private List<ScanResult> wifiList;
	private WifiManager wifiManager;
	private RelativeLayout rl_bing_device;
	private RelativeLayout rl_initialize_view;
	private TextView initaization_click_here;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.xpg_activity_frist_bing);
		// initView must run first, because initEvent sets listeners on buttons that initView looks
		// up.
		initView();
		initEvent();

		ActivityUtils.put(this);
	}

	private void initEvent() {
		btn_cancel.setOnClickListener(this);
		btn_next.setOnClickListener(this);

	}
	
    @Override
	protected void onResume() {
		super.onResume();
		// Paired with the onPause call, so each visible period is reported with a start and an
		// end.
		MobclickAgent.onResume(this);
	}

    @Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	private void initView() {
		btn_cancel = (Button) findViewById(R.id.btn_cancel);
		btn_cancel.setText("上一步");
		btn_next = (Button) findViewById(R.id.btn_next);
		tv_top_tile = (TextView) findViewById(R.id.tv_top_title);
		tv_top_tile.setText("初始化");
		// The layout holds both panels, and this screen uses only the initialize one.
		rl_initialize_view = (RelativeLayout) findViewById(R.id.rl_initialize_view);
		rl_initialize_view.setVisibility(View.VISIBLE);
		rl_bing_device=(RelativeLayout) findViewById(R.id.rl_bing_device);
		rl_bing_device.setVisibility(View.GONE);
		initaization_click_here=(TextView) findViewById(R.id.initaization_click_here);
		initaization_click_here.setOnClickListener(this);
	
	}

	@Override
	public void onClick(View v) {
		// One Intent serves both forward branches, and each case sets its own target class.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.btn_cancel:
			// Finishing with no new activity sends the user back to the previous screen.
			finish();
			break;
      case R.id.initaization_click_here:
			intent.setClass(BingInitializeActivity.this,
					BingConnectNetAcitivty.class);
			// This activity stays open, so Back on the next screen returns here.
			startActivity(intent);	
			break;
		case R.id.btn_next:			
			intent.setClass(BingInitializeActivity.this,
					BingConectChaZuoTwoActivity.class);
			startActivity(intent);
			Log.i("curent","BingInitializeActivity");
			break;
		}

	}
	
}
