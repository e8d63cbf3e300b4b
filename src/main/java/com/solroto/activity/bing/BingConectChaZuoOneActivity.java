/*
 * Shows the first screen of a device-connection flow by setting the title and the back label, then
 * routing taps. The back button closes this screen. Both the next button and the "click here" text
 * open BingConectChaZuoTwoActivity, so either one leads to the same next step.
 */
package com.solroto.activity.bing;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.norlerio.R;
import com.solroto.activity.BaseActivity;
import com.solroto.utils.ActivityUtils;

public class BingConectChaZuoOneActivity extends BaseActivity implements
		View.OnClickListener {
	private Button btn_cancel, btn_next;
	private TextView tv_top_tile;
	private TextView initaization_click_here;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xpg_activity_connect_frist_chazuo);
		initView();
		initEvent();		
		ActivityUtils.put(this);
	}

	private void initEvent() {
		btn_cancel.setOnClickListener(this);
		btn_next.setOnClickListener(this);

	}

	private void initView() {
		btn_cancel = (Button) findViewById(R.id.btn_cancel);
		btn_cancel.setText("上一步");
		btn_next = (Button) findViewById(R.id.btn_next);
		tv_top_tile = (TextView) findViewById(R.id.tv_top_title);
		tv_top_tile.setText("连接智能设备");
		initaization_click_here = (TextView) findViewById(R.id.initaization_click_here);
		// The hint text gets its listener here rather than in initEvent, but onClick still sends
		// it down the same route as the next button.
		initaization_click_here.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// One Intent serves both forward routes; the back case leaves it unused.
		Intent intent = new Intent();

		switch (v.getId()) {
		case R.id.btn_cancel:
			finish();
			break;
		case R.id.initaization_click_here:
			intent.setClass(BingConectChaZuoOneActivity.this,
					BingConectChaZuoTwoActivity.class);
			startActivity(intent);
			break;
		case R.id.btn_next:
			intent.setClass(BingConectChaZuoOneActivity.this,
					BingConectChaZuoTwoActivity.class);
			startActivity(intent);
			Log.i("curent", "BingConectChaZuoOneActivity");
		}
	}

}
