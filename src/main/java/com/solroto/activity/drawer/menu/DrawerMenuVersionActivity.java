/*
 * Shows the app version. onCreate inflates the layout, finds the header and version views, wires
 * the back control, then reads the version name and code through a helper. Only the name is shown,
 * after a fixed label. The back control closes the screen with a slide transition, and resume and
 * pause are reported to the analytics agent.
 */
package com.solroto.activity.drawer.menu;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlerio.R;
import com.solroto.activity.BaseActivity;
import com.solroto.utils.AcquirePhoneInfoManager;
import com.umeng.analytics.MobclickAgent;

public class DrawerMenuVersionActivity extends BaseActivity implements View.OnClickListener {

	private TextView tv_top_tile_menu;
	private LinearLayout ll_back_menu;

	private TextView tv_current_app_version;
	private String versionName;
	private String versionCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xpg_activity_drawer_menu_version);
		initView();
		initEvent();
		// This call must come after initView, because it writes into tv_current_app_version.
		getAppViewInfo();
	}
	
	private void getAppViewInfo(){
		versionName = AcquirePhoneInfoManager.getAppVersionName(getApplicationContext());
		// Concatenating with an empty string turns the numeric version code into text; the code is
		// stored but never displayed.
		versionCode = "" + AcquirePhoneInfoManager.getAppVersionCode(getApplicationContext());
		tv_current_app_version.setText("智慧节能宝 " + versionName);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);		
	}

	private void initEvent() {
		ll_back_menu.setOnClickListener(this);
	}

	private void initView() {
		ll_back_menu = (LinearLayout) findViewById(R.id.ll_back_menu);
		ll_back_menu.setOnClickListener(this);
		tv_top_tile_menu = (TextView) findViewById(R.id.tv_top_title_menu);
		tv_top_tile_menu.setText("软件版本");

		
		tv_current_app_version = (TextView) findViewById(R.id.tv_current_app_version);
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		// The back control is the only view on this screen with a click case; any other id does
		// nothing.
		case R.id.ll_back_menu:
			this.overridePendingTransition(R.anim.in_from_left,R.anim.to_zhongjian);
			finish();

			break;
		}
	}
}
