/*
 * Shows the user agreement with a check box that must be ticked before continuing. Agree opens
 * registration only when the box is checked; otherwise a short toast asks the user to agree first.
 * Cancel just closes the screen.
 */
package com.solroto.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlerio.R;
import com.solroto.activity.BaseActivity;
import com.solroto.utils.ToastUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * 用户协议，同意后进入注册
 */
public class AgreementActivity extends BaseActivity implements View.OnClickListener {

	private TextView tv_top_tile;
	private LinearLayout ll_agree;
	private CheckBox cb_agree_ok;
	private Button btn_agree, btn_cancel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xpg_agreement_activity);
		tv_top_tile = (TextView) findViewById(R.id.tv_top_title);
		tv_top_tile.setText("用户协议");
		ll_agree = (LinearLayout) findViewById(R.id.ll_agree);
		cb_agree_ok = (CheckBox) findViewById(R.id.cb_agree_ok);
		btn_agree = (Button) findViewById(R.id.btn_agree);
		btn_cancel = (Button) findViewById(R.id.btn_cancel);
		ll_agree.setOnClickListener(this);
		btn_agree.setOnClickListener(this);
		btn_cancel.setOnClickListener(this);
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
		// Tapping the whole agree row toggles the box, which gives a touch area larger than the
		// check box itself.
		case R.id.ll_agree:
			cb_agree_ok.toggle();
			break;
		case R.id.btn_agree:// 同意协议，进入注册
			// The check box state is read at click time, and nothing else stores whether the user
			// agreed.
			if (cb_agree_ok.isChecked()) {
				Intent intent = new Intent();
				intent.setClass(this, RegistActivity.class);
				startActivity(intent);
				// Finishing removes the agreement from the back stack, so Back from registration
				// does not show it again.
				finish();
			} else {
				ToastUtil.showShort(getApplicationContext(), "请先阅读并同意用户协议");
			}
			break;
		case R.id.btn_cancel:
			finish();
			break;
		default:
			break;
		}
	}
}
