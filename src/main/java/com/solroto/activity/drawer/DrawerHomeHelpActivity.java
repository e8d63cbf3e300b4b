/*
 * Shows a static help screen whose only control is the back bar, which closes the screen with a
 * slide animation.
 */
package com.solroto.activity.drawer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlerio.R;
import com.solroto.activity.BaseActivity;
import com.umeng.analytics.MobclickAgent;

public class DrawerHomeHelpActivity extends BaseActivity implements
		OnClickListener {

	private LinearLayout ll_back_menu;
	private TextView tv_top_tile_menu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.xpg_activity_home_help);
		initView();
		initEvent();

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Starts timing the screen for Umeng session statistics; onPause below stops it, so the
		// two calls must stay paired.
		MobclickAgent.onResume(this);// 友盟统计时长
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
		tv_top_tile_menu.setText("帮助");
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.ll_back_menu:
			// Sets the left-in transition for this screen's exit, then finishes it.
			overridePendingTransition(R.anim.in_from_left, R.anim.to_zhongjian);
			finish();
			break;

		default:
			break;
		}
	}

}
