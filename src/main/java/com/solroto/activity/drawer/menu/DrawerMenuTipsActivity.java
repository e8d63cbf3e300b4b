/*
 * Screen with a fixed title and a back bar; tapping the bar sets the exit animations and closes
 * the screen, and Umeng analytics is told of each resume and pause.
 */
package com.solroto.activity.drawer.menu;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlerio.R;
import com.solroto.activity.BaseActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * Tips screen from the drawer menu: static tips text under the title, with a back bar that closes it.
 */
public class DrawerMenuTipsActivity extends BaseActivity implements View.OnClickListener {

	private TextView tv_top_tile_menu;
	private LinearLayout ll_back_menu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xpg_activity_drawer_menu_tips);
		ll_back_menu = (LinearLayout) findViewById(R.id.ll_back_menu);
		ll_back_menu.setOnClickListener(this);
		tv_top_tile_menu = (TextView) findViewById(R.id.tv_top_title_menu);
		tv_top_tile_menu.setText("小贴士");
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

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Only the back bar is registered with this listener in onCreate, so no other id arrives
		// here.
		case R.id.ll_back_menu:
			// The two animation resources are passed as the enter and exit animations for the
			// pending transition.
			this.overridePendingTransition(R.anim.in_from_left, R.anim.to_zhongjian);
			finish();
			break;
		}
	}
}
