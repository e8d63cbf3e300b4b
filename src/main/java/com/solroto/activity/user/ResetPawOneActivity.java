/*
 * Runs the first step of a password reset: it checks a mobile number, a security question picked
 * from a dropdown and its answer, then sends them to the server for verification. The question
 * texts come from a string-array resource, and picking row n in the popup stores n+1 as the
 * question id. Just before the request goes out, a Timer is started that posts a timeout message
 * to the main-thread handler; a reply or the timeout cancels that timer and closes the loading
 * dialog. On a successful reply the account and a code read from the response are passed to
 * ResetPawThreeActivity, and this screen finishes.
 */
package com.solroto.activity.user;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norlerio.R;
import com.solroto.activity.BaseActivity;
import com.solroto.enumutil.Constant;
import com.solroto.utils.LoadingUtil;
import com.solroto.utils.RegexExprValidator;
import com.solroto.utils.ToastUtil;
import com.solroto.web.WebAPIManager;
import com.solroto.web.WebResponse;
import com.solroto.web.WebResponseHandler;
import com.solroto.web.WebResponseUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 重置密码的第一步，输入手机号并回答密保问题
 */
public class ResetPawOneActivity extends BaseActivity implements
		View.OnClickListener {
	private Button btn_cancel;
	private Button btn_next;
	private EditText et_input_modil;
	private TextView tv_top_tile;
	private LinearLayout ll_more;
	private TextView tv_quesition;
	private EditText et_answer;
	
	/**
	 * Rebuilt each time the dropdown opens, and set to null again when a row is picked or its
	 * content is touched.
	 */
	private PopupWindow popupwindow;
	/**
	 * Non-null only while a verification request is waiting; setTimeOut relies on this to keep at
	 * most one timer pending.
	 */
	private Timer timer;
	private Dialog dialog;
	
	/**
	 * Stays empty until a question row is clicked, and then holds that row's 1-based position as
	 * text.
	 */
	private String quesition_id = "";
	
	private List<String> popitemList = new ArrayList<String>();
	protected static final int HANDLER_TIMEOUT = 0x0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xpg_reset_paw_one_activity);

		initData();
		initView();
		// Must run after initView, because the listeners are attached to views that initView looks
		// up.
		initEvent();
	}

	// 初始化响应事件
	private void initEvent() {
		btn_cancel.setOnClickListener(ResetPawOneActivity.this);
		btn_next.setOnClickListener(ResetPawOneActivity.this);
		ll_more.setOnClickListener(this);
	}

	private void initView() {
		et_input_modil = (EditText) findViewById(R.id.et_input_account);
		btn_cancel = (Button) findViewById(R.id.btn_cancel);
		btn_cancel.setText("取消");
		btn_next = (Button) findViewById(R.id.btn_next);
		tv_top_tile = (TextView) findViewById(R.id.tv_top_title);
		tv_top_tile.setText("重置密码");
		ll_more = (LinearLayout) findViewById(R.id.ll_more_quesition);
		tv_quesition = (TextView) findViewById(R.id.tv_quesition);
		et_answer = (EditText) findViewById(R.id.et_answer);
	}
	
	private void initData() {
		// Copies the entries in resource order, so list index equals array index, and the question
		// id numbering depends on that.
		for (int i = 0; i < getResources().getStringArray(R.array.quesition_list).length; i++) {
			popitemList.add(getResources().getStringArray(R.array.quesition_list)[i]);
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
		// 页面关闭后不再等待超时
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	};

	// 控件点击事件
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_cancel:
				finish();
				break;
			case R.id.btn_next:
				String accountString = et_input_modil.getText().toString();
				String answerString = et_answer.getText().toString();
				// The number is checked first, so a bad number is reported even when the question
				// or answer is also missing.
				if (!RegexExprValidator.checkMobile(accountString)) {
					ToastUtil.showLong(ResetPawOneActivity.this,
							"手机号码不正确，请重新输入");
					return;
				}
				// The empty branch means checking continues only once a question has been picked.
				if (!"".equals(quesition_id) && quesition_id != null) {
				} else {
					ToastUtil.showLong(ResetPawOneActivity.this, "请选择密保问题！");
					return;
				}
				if (!"".equals(answerString) && answerString != null) {
				} else {
					ToastUtil.showLong(ResetPawOneActivity.this, "请填写密保答案！");
					return;
				}
				// Kept in a field so both the response callback and the timeout handler can close
				// it.
				dialog = new LoadingUtil(ResetPawOneActivity.this, getBaseContext()).showLoading(8);
				// Started before the request is sent, so the timeout covers the whole round trip.
				setTimeOut();
				verify(accountString, answerString, quesition_id);
				break;
			case R.id.ll_more_quesition:
				// A second tap on the row closes an open dropdown; otherwise a fresh popup is
				// built from popitemList and shown.
				if (popupwindow != null && popupwindow.isShowing()) {
					popupwindow.dismiss();
				} else {
					initmPopupWindowView(popitemList);
					popupwindow.showAsDropDown(tv_quesition);
				}
				break;
		}
	}

	/**
	 * 校验账号和密保问题
	 * 
	 */
	private void verify(final String account, String answer, String question_id) {
		// The API takes the question id before the answer, which is the reverse of this method's
		// parameter order.
		WebAPIManager.getInstance().verify(account, question_id, answer, new WebResponseHandler() {
					public void onStart() {
						super.onStart();
					}

					public void onError(Throwable error) {
						super.onError(error);
					}

					public void onSuccess(WebResponse response) {
						super.onSuccess(response);
						if (null != dialog && dialog.isShowing()) {
							dialog.dismiss();
						}
						// 已收到响应，取消超时
						if (timer != null) {
							timer.cancel();
							timer = null;
						}
						if (response != null) {
							// An empty result is only logged, so the user stays on this screen
							// with no message.
							if (response.getResult() != null
									&& response.getResult().length() > 0) {
								if (response.isSuccess()) {
									logE("result===" +response.getResult());
									Intent intent = new Intent(ResetPawOneActivity.this, ResetPawThreeActivity.class);
									intent.putExtra("username", account);
									// 验证成功得到的动态码，用于验证
									intent.putExtra("code", WebResponseUtils.getRandomCode(response.getResult()));
									startActivity(intent);
									finish();
								} else {
									ToastUtil.showLong(ResetPawOneActivity.this, WebResponseUtils.getError(response.getResult()));
								}
							} else {
								logE("response===" +response.toString());
							}
						}
					}

					public void onFinish() {
						super.onFinish();
					}
				});
	}

	/**
	 * 创建密保问题的下拉列表弹窗
	 */
	public void initmPopupWindowView(List<String> list) {

		// 获取自定义布局文件popview_item的视图
		View customView = getLayoutInflater().inflate(R.layout.popview_item,
				null, false);
		// 创建PopupWindow实例,

		popupwindow = new PopupWindow(customView, tv_quesition.getWidth(),
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// 需要设置一下此参数，点击外边可消失
		popupwindow.setOutsideTouchable(true);
		// 设置点击窗口外边窗口消失
		customView.setOnTouchListener(new View.OnTouchListener() {
			// Returns true to consume the touch, so any touch on the popup's content closes it,
			// and the next tap on the row builds a new one.
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// 如果点击了popupwindow的外部，popupwindow也会消失
				if (popupwindow != null && popupwindow.isShowing()) {
					popupwindow.dismiss();
					popupwindow = null;
				}
				return true;
			}
		});

		ListView listView_item = (ListView) customView
				.findViewById(R.id.listview__);

		PopAdapter popAdtepter = new PopAdapter(this, list);
		listView_item.setAdapter(popAdtepter);
		if (popAdtepter != null) {
			popAdtepter.notifyDataSetChanged();
		}
	}

	/**
	 * Adapter with one row per question string, where each row's click listener writes the choice
	 * back into the activity's fields.
	 */
	public class PopAdapter extends BaseAdapter {
		@SuppressWarnings("unused")
		private LayoutInflater layoutInflater;
		private List<String> list;
		@SuppressWarnings("unused")
		private Context context;

		public PopAdapter(Context context, List<String> list) {
			this.list = list;
			this.context = context;
			this.layoutInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewsHolder viewsHolder;
			// Recycled row views reuse their holder, so the TextView is looked up only when a row
			// is first inflated.
			if (convertView == null) {
				convertView = layoutInflater.inflate(R.layout.pop_item, null);
				viewsHolder = new ViewsHolder();
				viewsHolder.item_view = (TextView) convertView
						.findViewById(R.id.item_view);
				convertView.setTag(viewsHolder);
			} else {
				viewsHolder = (ViewsHolder) convertView.getTag();
			}
			viewsHolder.item_view.setText(list.get(position));
			// The listener is replaced on every bind, so the position it captures always matches
			// the row now being shown, even on a recycled view.
			viewsHolder.item_view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					tv_quesition.setText(list.get(position));
					// For example, clicking the first row (position 0) stores "1".
					quesition_id = (position + 1) + "";

					if (popupwindow != null && popupwindow.isShowing()) {
						popupwindow.dismiss();
						popupwindow = null;
					}

				}
			});
			return convertView;
		}

	}

	static class ViewsHolder {
		TextView item_view;
	}
	
	private void setTimeOut() {
			// If a timer is already pending, no second one is scheduled.
			if (timer == null) {
				// 30秒超时
				timer = new Timer();
				timer.schedule(new TimerTask() {
							@Override
							public void run() {
								// The TimerTask runs on the Timer's own thread, so it only posts a
								// message, and the dialog and toast work happens in the handler.
								handler.sendEmptyMessage(HANDLER_TIMEOUT);
							}
						}, Constant.FORGET_PASSWORD_TIMEROUT);
			}
	}
	
	/**
	 * Created on the main thread while the activity is being built, so its messages are handled
	 * there.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Runs only if the reply has not cancelled the timer first; it clears the timer, so a
			// later tap on Next can schedule a new one.
			case HANDLER_TIMEOUT: {
				if (timer != null) {
					timer.cancel();
					timer = null;
				}
				if (null != dialog && dialog.isShowing()) {
					dialog.dismiss();
				}
				ToastUtil.showLong(ResetPawOneActivity.this, "验证失败，请检查网络后重试");
				break;
			}
			}
		}
	};
}
