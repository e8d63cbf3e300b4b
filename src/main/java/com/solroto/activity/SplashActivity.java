/*
 * Shows a ViewFlipper of intro pages that advances one page per tap and stops on the last page. A
 * start button opens the login screen and finishes this one, so Back does not return here. Umeng
 * analytics is told of each resume and pause.
 */
package com.solroto.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ViewFlipper;

import com.norlerio.R;
import com.solroto.activity.user.LoginActivity;
import com.umeng.analytics.MobclickAgent;

/***
 * 首次启动的引导页，点击翻页，最后一页的按钮进入登录页
 */
public class SplashActivity extends BaseActivity implements View.OnClickListener {

	private ViewFlipper launch_scroll_layout;
	private Button btn_start;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash_launch);
		launch_scroll_layout = (ViewFlipper) findViewById(R.id.launch_scroll_layout);
		btn_start = (Button) findViewById(R.id.btn_start);
		launch_scroll_layout.setOnClickListener(this);
		btn_start.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.launch_scroll_layout:// 下一张引导图
			// This guard keeps the flipper from wrapping. With 3 pages, taps move 0→1→2, and
			// further taps on page 2 do nothing.
			if (launch_scroll_layout.getDisplayedChild() < launch_scroll_layout.getChildCount() - 1) {
				launch_scroll_layout.showNext();
			}
			break;
		case R.id.btn_start:// 进入登录页
			Intent intent = new Intent();
			intent.setClass(this, LoginActivity.class);
			startActivity(intent);
			finish();
			break;
		default:
			break;
		}
	}
}
