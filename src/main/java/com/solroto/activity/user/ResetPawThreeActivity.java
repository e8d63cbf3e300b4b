/*
 * Runs the last step of a password reset: it takes the username and verification code passed in by
 * ResetPawOneActivity, checks the new password and its confirmation, and sends all three to the
 * server. A checkbox switches both password fields between visible and masked text. The reset
 * counts as done when the result contains "success_message" or is empty; then a success toast is
 * shown and the screen finishes. Any other reply shows the server's error text.
 */
package com.solroto.activity.user;

import android.app.Dialog;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.norlerio.R;
import com.solroto.activity.BaseActivity;
import com.solroto.utils.LoadingUtil;
import com.solroto.utils.RegexExprValidator;
import com.solroto.utils.ToastUtil;
import com.solroto.web.WebAPIManager;
import com.solroto.web.WebResponse;
import com.solroto.web.WebResponseHandler;
import com.solroto.web.WebResponseUtils;

/**
 * 重置密码的第三步，输入新密码
 *
 */
public class ResetPawThreeActivity extends BaseActivity implements
		View.OnClickListener {
	private Button btn_cancel;
	private Button btn_next;
	private TextView tv_top_tile;
	private EditText et_input_one;
	private EditText et_input_two;
	private Dialog dialog;
	private CheckBox cb_view;
	
	/**
	 * These defaults are replaced in initData; getStringExtra returns null when an extra is
	 * missing.
	 */
	private String code = "";
	private String username = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xpg_reset_paw_three_activity);

		initData();
		initViews();
		initEvent();
	}

	// 初始化响应事件
	private void initEvent() {
		btn_cancel.setOnClickListener(ResetPawThreeActivity.this);
		btn_next.setOnClickListener(ResetPawThreeActivity.this);
	}
	
	private void initData() {
		// The keys must match the ones ResetPawOneActivity puts into the Intent.
		code = getIntent().getStringExtra("code");
		username = getIntent().getStringExtra("username");
	}

	private void initViews() {
		btn_cancel = (Button) findViewById(R.id.btn_cancel);
		btn_next = (Button) findViewById(R.id.btn_next);
		btn_next.setText("完成");
		btn_cancel.setText("上一步");
		tv_top_tile = (TextView) findViewById(R.id.tv_top_title);
		tv_top_tile.setText("重置密码");
		et_input_one = (EditText) findViewById(R.id.et_input_mima_one);
		et_input_two = (EditText) findViewById(R.id.et_input_mima_sure);
		
		cb_view = (CheckBox) findViewById(R.id.cb_view_mima);

		
		// Both fields always switch together, so the two entries can still be compared by eye.
		cb_view.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					et_input_one.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
					et_input_two.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				} else {
					et_input_one.setTransformationMethod(PasswordTransformationMethod.getInstance());
					et_input_two.setTransformationMethod(PasswordTransformationMethod.getInstance());
				}
			}
		});
	}


	// 控件点击事件
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_cancel:
				// ResetPawOneActivity finishes after starting this screen, so going back here
				// skips that step.
				finish();
				break;
			case R.id.btn_next:
				String passwordString = et_input_one.getText().toString();
				String passwordStringSure = et_input_two.getText().toString();
				// checkMima returns the literal "正确" when the password is valid, and otherwise a
				// message that is shown as the toast.
				String returnString = RegexExprValidator.checkMima(passwordString);
				if (!returnString.equals("正确")) {
					ToastUtil.showLong(ResetPawThreeActivity.this, returnString);
					return;
				}
				// Compared only after the first entry has passed the rules, so the rule message
				// takes priority over a mismatch.
				if (!passwordStringSure.equals(passwordString)) {
					ToastUtil.showLong(ResetPawThreeActivity.this, "亲，两次输入的密码不一样哦？");
					return;
				}
				// This screen sets no timeout, so every outcome of the request closes this dialog.
				dialog = new LoadingUtil(ResetPawThreeActivity.this, getBaseContext()).showLoading(9);
				reset(username, passwordString, code);
				break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 统计时长
		com.umeng.analytics.MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPause(this);
	}

	public void onDestroy() {
		super.onDestroy();
	};

	/**
	 * 重置密码 -验证手机和密保问题成功后，输入新密码
	 * 
	 */
	private void reset(String username, String new_pwd, String code) {
		// The code obtained in the previous step is sent with the request to authorize the reset.
		WebAPIManager.getInstance().reset(username, new_pwd, code, new WebResponseHandler() {
					public void onStart() {
						super.onStart();
					}
					
					public void onError(Throwable error) {
						super.onError(error);
						if (null != dialog && dialog.isShowing()) {
							dialog.dismiss();
						}
						ToastUtil.showLong(ResetPawThreeActivity.this, "密码重置失败，请检查网络后重试");
					}

					public void onFailure(WebResponse response) {
						super.onFailure(response);
						if (null != dialog && dialog.isShowing()) {
							dialog.dismiss();
						}
						ToastUtil.showLong(ResetPawThreeActivity.this, WebResponseUtils.getError(response.getResult()));
					}

					public void onSuccess(WebResponse response) {
						super.onSuccess(response);
						if (null != dialog && dialog.isShowing()) {
							dialog.dismiss();
						}
						// A null response only closes the dialog and leaves the user on this
						// screen.
						if (response != null) {
							if (response.getResult() != null
									&& response.getResult().length() > 0) {
								// Success is decided by searching the result text for this
								// substring, not by isSuccess.
								if (response.getResult().contains("success_message")) {
									ToastUtil.showLong(ResetPawThreeActivity.this, "密码重置成功！");
									finish();
								} else {
									ToastUtil.showLong(ResetPawThreeActivity.this, WebResponseUtils.getError(response.getResult()));
								}
							} else {
								ToastUtil.showLong(ResetPawThreeActivity.this, "密码重置成功！");
								finish();
							}
						}
					}

					public void onFinish() {
						super.onFinish();
					}
				});
	}
}
