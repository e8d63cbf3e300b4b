/*
 * Shows a contact screen with a titled header, a back control, tappable entries and a text view
 * whose web and email addresses become links. Taps on the back control and the entries all go to
 * the shared onClick. onClick handles two cases: the call entry starts a call to a fixed number,
 * and the back control closes the screen with a slide transition.
 */
package com.solroto.activity.drawer.menu;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.util.Linkify;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlerio.R;
import com.solroto.activity.BaseActivity;
import com.umeng.analytics.MobclickAgent;

public class DrawerMenuContactusActivity extends BaseActivity implements View.OnClickListener {

	private ImageView iv_to_menu;
	private TextView tv_top_tile_menu;
	private LinearLayout ll_back_menu;

	private TextView tv_call_haier;
	private TextView tv_chat_haier;
	private TextView tv_weibo_haier;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xpg_activity_drawer_menu_contant);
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
		// Each onResume report to the analytics agent is paired with the onPause report below, so
		// both calls must stay together.
		MobclickAgent.onResume(this);
	}
	
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);		
	}

	private void initEvent() {

		tv_call_haier.setOnClickListener(this);
		tv_chat_haier.setOnClickListener(this);
		tv_weibo_haier.setOnClickListener(this);
	}

	private void initView() {
		ll_back_menu = (LinearLayout) findViewById(R.id.ll_back_menu);
		ll_back_menu.setOnClickListener(this);
		iv_to_menu = (ImageView) findViewById(R.id.iv_back_menu);
		tv_top_tile_menu = (TextView) findViewById(R.id.tv_top_title_menu);
		tv_top_tile_menu.setText("联系我们");

		tv_call_haier = (TextView) findViewById(R.id.tv_call_haier);
		tv_chat_haier = (TextView) findViewById(R.id.tv_chat_haier);
		tv_weibo_haier = (TextView) findViewById(R.id.tv_weibo_haier);
		TextView tv_link = (TextView) findViewById(R.id.tv_link);
		tv_link.setLinksClickable(true);
		// Linkify scans the text the view already has, so the link text must come from the layout;
		// only web and email patterns become links.
		Linkify.addLinks(tv_link, Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES);
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.tv_call_haier:
			 // ACTION_CALL places the call straight away instead of opening the dialer with the
			 // number filled in.
			 intent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:4000000000"));  
             startActivity(intent);
			break;
		case R.id.ll_back_menu:
			// The transition is set before finish so the closing screen uses these slide
			// animations instead of the default ones.
			this.overridePendingTransition(R.anim.in_from_left,R.anim.to_zhongjian);
			finish();

			break;
		}
	}

}
