/*
 * Registration screen: the user enters a phone number, a password typed twice and an answer to a
 * security question picked from a drop-down popup. The Next button runs a fixed chain of checks,
 * then sends the data through WebAPIManager.register behind a loading dialog. The response
 * callback closes the dialog and either finishes the screen or shows a toast with the error. The
 * popup's adapter writes the chosen question's number into quesition_id, which the submit path
 * reads. OnUserRegisterResp turns a numeric register result into a Message for the handler field,
 * which shows the toast and closes the dialog.
 */
package com.solroto.activity.user;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norlerio.R;
import com.solroto.activity.BaseActivity;
import com.solroto.utils.LoadingUtil;
import com.solroto.utils.RegexExprValidator;
import com.solroto.utils.ToastUtil;
import com.solroto.web.WebAPIManager;
import com.solroto.web.WebResponse;
import com.solroto.web.WebResponseHandler;
import com.umeng.analytics.MobclickAgent;
import com.landatia.xpgconnect.XPGConnectClient;
import com.landatia.xpgconnect.generated.UserRegisterResp_t;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册
 */
public class RegistActivity extends BaseActivity implements android.view.View.OnClickListener{
	private EditText et_input_account,et_input_mima_one,et_input_mima_sure;
	private CheckBox cb_view;
	private Button btn_cancel,btn_next;
	private TextView tv_quesition;
	private TextView tv_top_tile;		//标题
	private EditText et_answer;
	private LinearLayout ll_more;
	
	/**
	 * Stays empty until a popup row is tapped, then holds that row's 1-based position as text, so
	 * the second question gives "2"; submit is refused while it is empty.
	 */
	private String quesition_id = "";	//密码问题id
	private Dialog dialog; 
	/**
	 * Filled once from the quesition_list resource array, in resource order; that order decides
	 * the number each question sends as quesition_id.
	 */
	private List<String> popitemList = new ArrayList<String>();  
	/**
	 * Null until the list is first opened; a fresh instance is built on each opening and is set
	 * back to null when a row or the popup content is touched.
	 */
	private PopupWindow popupwindow;	//下拉选项
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xpg_regist_activity);
		// initEvent has to run after initView, because it sets listeners on views that initView
		// looks up; the other order would call methods on null fields.
		initData();
		initView();
		initEvent();
	}
	private void initEvent() {
		btn_cancel.setOnClickListener(this);
		btn_next.setOnClickListener(this);
		ll_more.setOnClickListener(this);
	}
	private void initData() {
		// Copies each question string in order; the array is fetched again on every pass and on
		// every read.
		for (int i = 0; i < getResources().getStringArray(R.array.quesition_list).length; i++) {
			popitemList.add(getResources().getStringArray(R.array.quesition_list)[i]);
		}
	}
	private void initView() {
		ll_more = (LinearLayout) findViewById(R.id.ll_more_quesition);
		tv_quesition = (TextView) findViewById(R.id.tv_quesition);
		et_answer = (EditText) findViewById(R.id.et_answer);
		et_input_account = (EditText) findViewById(R.id.et_input_account);
		et_input_mima_one = (EditText) findViewById(R.id.et_input_mima_one);
		et_input_mima_sure = (EditText) findViewById(R.id.et_input_mima_sure);
		
		btn_cancel = (Button) findViewById(R.id.btn_cancel);
		btn_next = (Button) findViewById(R.id.btn_next);

		tv_top_tile = (TextView) findViewById(R.id.tv_top_title);
		tv_top_tile.setText("注册");
		
		cb_view = (CheckBox) findViewById(R.id.cb_view_mima);
		// One checkbox controls both password fields together, switching them between plain and
		// masked text.
		cb_view.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					et_input_mima_one.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
					et_input_mima_sure.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				}else{
					et_input_mima_one.setTransformationMethod(PasswordTransformationMethod.getInstance());
					et_input_mima_sure.setTransformationMethod(PasswordTransformationMethod.getInstance());
				}
			}
		});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Paired with MobclickAgent.onPause so that the Umeng analytics library records each
		// period the screen is in front.
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	// 单击事件
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_cancel:
			finish();
			break;
		case R.id.btn_next:
			// Only the account is trimmed; the passwords and the answer are taken exactly as
			// typed, so spaces in them count.
			String accountString = et_input_account.getText().toString().trim();
			String passwordString = et_input_mima_one.getText().toString();
			String passwordStringSure = et_input_mima_sure.getText().toString();
			String answerString = et_answer.getText().toString();
			// The checks run in a fixed order: empty fields, phone format, password rule, matching
			// passwords, chosen question, then answer. The first that fails shows its toast and
			// stops the chain, so the request goes out only when all pass.
			if (null == accountString || null==passwordString  || null== passwordStringSure ||  accountString.equals("") || passwordString.equals("") || passwordStringSure.equals("")) {
				ToastUtil.showLong(this, "手机号码或密码不能为空");
			}else{
				// 验证手机号是否合法
				if (!RegexExprValidator.checkMobile(accountString)) {
					ToastUtil.showLong(this, "手机号码不正确，请重新输入");
				}else {
					// 判断密码是否合法的
					String returnString =RegexExprValidator.checkMima(passwordString);
					if (!returnString.equals("正确")) {
						ToastUtil.showLong(this, returnString);
					}else{
						if (!passwordStringSure.equals(passwordString)) {
							ToastUtil.showLong(this, "输入确认密码与创建密码不一致，请重新输入");
						}else {
							if ("".equals(quesition_id) || null==quesition_id) {
								ToastUtil.showLong(this, "请选择密保问题！");
							}else {
								if ("".equals(answerString) || null==answerString) {
									ToastUtil.showLong(this, "请填写密保答案！");
								}else {
									// Kept in a field so that the web callbacks and the handler
									// can dismiss the same dialog.
									dialog = new LoadingUtil(RegistActivity.this,this.getBaseContext()).showLoading(2);
									// 调用服务器;
									WebAPIManager.getInstance().register(accountString,passwordString,quesition_id,answerString, new WebResponseHandler(){
										@Override
										public void onStart() {
											super.onStart();
										}
										@Override
										public void onError(Throwable e) {
											super.onError(e);
											if (RegistActivity.this.dialog != null && RegistActivity.this.dialog.isShowing())
												dialog.dismiss();
											// No reply arrived, so no account was created; the
											// screen stays open for another try.
											ToastUtil.showLong(getApplicationContext(), "注册失败，请重试！");
										}
										@Override
										public void onFailure(WebResponse response) {
											super.onFailure(response);
											if (RegistActivity.this.dialog != null && RegistActivity.this.dialog.isShowing())
												dialog.dismiss();
											// Gives the same toast as onError and also leaves the
											// screen open.
											ToastUtil.showLong(getApplicationContext(), "注册失败，请重试！");
										}
										@Override
										public void onSuccess(WebResponse response) {
											super.onSuccess(response);
											Log.i("RegistActivity", "返回的数据为："+response.toString());
											if (RegistActivity.this.dialog != null && RegistActivity.this.dialog.isShowing())
												dialog.dismiss();
											if (response==null) {
												
											}else{
												// 注册成功
												if (response.getMessage()!=null && response.getMessage().equals("注册成功")) {
													ToastUtil.showLong(getApplicationContext(), "注册成功！");
													finish();
												}else {
													if (response==null || !response.isSuccess()) {
														try {
															// This reads the first entry of getJsons() and
															// expects a "message" object inside it; a reply
															// without jsons or without "message" carries its
															// error_message at the top level instead.
															String jsons = response.getJsons().length > 0 ? response.getJsons()[0] : response.getResult();
															JSONObject jsonObject = new JSONObject(jsons);
														    JSONObject optJSONObject = jsonObject.optJSONObject("message");
														    if (optJSONObject == null) {
														    	optJSONObject = new JSONObject(response.getResult());
														    }
														    // 该手机号码已经注册过
														    if (optJSONObject.optString("error_code").equals("10002")) {
														    	ToastUtil.showLong(getApplicationContext(),"该手机号码已注册，请换用其他手机号码！");
															}else {
																ToastUtil.showLong(getApplicationContext(),optJSONObject.optString("error_message"));
															}
														    Log.i("RegistActivity", "返回的数据为："+response.isSuccess()+"::"+response.toString());
															Log.i("RegistActivity", "返回的数据为："+jsons);
															Log.i("RegistActivity", "返回的数据为："+response.getResult());
														} catch (JSONException e) {
															e.printStackTrace();
														}
													}else {
														ToastUtil.showLong(getApplicationContext(), "注册成功！");
														finish();
													}
												}
											}
										}
										@Override
										public void onFinish() {
											super.onFinish();
										}
									});
								}
							}
						}
					}
				}
			}
			break;
		case R.id.ll_more_quesition:
			// A tap while the list is open closes it and returns before showAsDropDown; otherwise
			// a new popup is built and shown below the question text.
			if (popupwindow !=null && popupwindow.isShowing()) {
				popupwindow.dismiss();
				return;
			}else{
				initmPopupWindowView(popitemList);
			}
			popupwindow.showAsDropDown(tv_quesition);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Each case dismisses the loading dialog first. Cases 0 to 3 and 5 show msg.obj, while 4 shows
	 * a fixed timeout text, and only case 0 closes the screen.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg){
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				dialog.dismiss();
				ToastUtil.showShort(RegistActivity.this, (String)msg.obj);
				finish();
				break;
			case 1:
				dialog.dismiss();
				ToastUtil.showShort(RegistActivity.this, (String)msg.obj);
				break;
			case 2:
				dialog.dismiss();
				ToastUtil.showShort(RegistActivity.this, (String)msg.obj);
				break;
			case 3:
				dialog.dismiss();
				ToastUtil.showShort(RegistActivity.this, (String)msg.obj);
				break;
			case 4:
				dialog.dismiss();
				ToastUtil.showLong(RegistActivity.this, "注册超时");
				break;
			case 5:
				dialog.dismiss();
				ToastUtil.showShort(RegistActivity.this, (String)msg.obj);
				break;
			}
			
		}
	};

	@Override
	public void OnUserRegisterResp(UserRegisterResp_t resp,int nConnId) {
		int result = resp.getResult();
		Message msg = new Message();
		if (result == 0) {
			msg.what = 0;
			msg.obj = "注册成功";
		}else if(result == 1){
			Log.e(RegistActivity.class.getSimpleName()+"-----------", resp.getResult()+"===============");
			msg.what = 1;
			msg.obj = "注册失败,请检查账号密码后重试";
		}else if(result == 2){
			Log.e(RegistActivity.class.getSimpleName()+"-----------", resp.getResult()+"===============");
			msg.what = 2;
			msg.obj = "您当前注册的账号已存在";
		}else if(result == 3){
			Log.e(RegistActivity.class.getSimpleName()+"-----------", resp.getResult()+"===============");
			msg.what = 3;
			msg.obj = "您输入的账号或密码中含有非法字符";
		}else{
			msg.what = 5;
			msg.obj = "注册失败,请检查账号密码后重试";
		}
		// The message is handed to the handler, so the toast and the dialog work take place on
		// that handler's thread, not inside this callback.
		handler.sendMessage(msg);
	}
	/*
	 * 密码问题下拉列表展示
	 */
	public void initmPopupWindowView(List<String> list) {
		View customView = getLayoutInflater().inflate(R.layout.popview_item, null, false);
		// 创建PopupWindow实例
		popupwindow = new PopupWindow(customView,tv_quesition.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
		// 允许点击外部区域
		popupwindow.setOutsideTouchable(true);
		// A touch anywhere on the popup content closes it and clears the field, and returning true
		// consumes the event.
		customView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (popupwindow != null && popupwindow.isShowing()) {
					popupwindow.dismiss();
					popupwindow = null;
				}
				return true;
			}
		});
		ListView listView_item = (ListView) customView.findViewById(R.id.listview__);
		PopAdapter popAdtepter = new PopAdapter(this, list);
		listView_item.setAdapter(popAdtepter);
		if (popAdtepter!=null) {
			popAdtepter.notifyDataSetChanged();
		}
	}
	/**
	 * Feeds the question strings to the popup list; tapping a row copies its text into
	 * tv_quesition and records its number in quesition_id.
	 */
	public class PopAdapter extends BaseAdapter{
		private List<String> list;
		private LayoutInflater layoutInflater;
		private Context context;

		public PopAdapter(Context context, List<String> list) {
			this.list = list;
			this.context = context;
			layoutInflater =LayoutInflater.from(context);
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewsHolder viewsHolder = null;
			// A recycled row reuses its cached TextView through the holder. The click listener is
			// set again on each call, so the captured position always matches the row now shown.
			if (convertView ==null) {
				convertView = layoutInflater.inflate(R.layout.pop_item, null);
				viewsHolder = new ViewsHolder();
				viewsHolder.item_view = (TextView) convertView.findViewById(R.id.item_view);
				convertView.setTag(viewsHolder);
			}else {
				viewsHolder = (ViewsHolder) convertView.getTag();
			}
			viewsHolder.item_view.setText(list.get(position));
			viewsHolder.item_view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					tv_quesition.setText(list.get(position));
					// Positions start at 0 but question ids at 1: the first row gives "1".
					quesition_id = (position+1)+"";
					if (popupwindow !=null && popupwindow.isShowing()) {
						popupwindow.dismiss();
						popupwindow = null;
					}
				}
			});
			return convertView;
		}
	}
	/**
	 * Holds the row's TextView so getView does not need findViewById again when a row view is
	 * reused.
	 */
	static class ViewsHolder{
		TextView item_view;
	}

	/**
	 * 注册关联服务器
	 */
	class RegistThread extends Thread{
		/**
		 * Reads the account (trimmed) and the password from the fields and passes them to
		 * XPGConnectClient.xpgcRegister on this thread.
		 */
		@Override
		public void run() {
			super.run();
			String accountString = et_input_account.getText().toString().trim();
			String passwordString = et_input_mima_one.getText().toString();
			XPGConnectClient.xpgcRegister(accountString, passwordString);
		}
	}

}
