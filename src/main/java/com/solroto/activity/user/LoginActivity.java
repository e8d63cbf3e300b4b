/*
 * Runs the phone-number login screen. A tap on the login button checks the input, shows a loading
 * dialog and starts a background thread that seeds the province table and opens an SDK connection.
 * SDK callbacks are posted to the handler only while this screen is current and the run flag is
 * set. The handler sends the login on connect event 0. On login result 1 it saves the account and
 * starts the version check. The device list is then fetched, either right away or after the update
 * dialog returns result 260. It is written to the local database, and the flow ends on the bind
 * screen when no devices exist or the home screen when some do. The shared loading dialog is
 * dismissed at each end point, and the 40-second timer only reports failure while it is still
 * showing.
 */
package com.solroto.activity.user;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norlerio.R;
import com.solroto.HaierApplication;
import com.solroto.activity.BaseActivity;
import com.solroto.activity.MainEntryActivity;
import com.solroto.activity.bing.BingDeviceFirstActivity;
import com.solroto.activity.drawer.DrawerHomeActivity;
import com.solroto.enumutil.Constant;
import com.solroto.object.Device;
import com.solroto.object.ProvinceBean;
import com.solroto.object.SendCmdController;
import com.solroto.object.UserAccount;
import com.solroto.update.DownApkDialog;
import com.solroto.update.VersionUpgradeDialog;
import com.solroto.utils.AcquirePhoneInfoManager;
import com.solroto.utils.ActivityUtils;
import com.solroto.utils.DBManager;
import com.solroto.utils.LoadingUtil;
import com.solroto.utils.PreferenceUtil;
import com.solroto.utils.ReadeFileUtil;
import com.solroto.utils.RegexExprValidator;
import com.solroto.utils.StringUtils;
import com.solroto.utils.ToastUtil;
import com.solroto.web.WebAPIManager;
import com.solroto.web.WebResponse;
import com.solroto.web.WebResponseHandler;
import com.solroto.web.WebResponseUtils;
import com.umeng.analytics.MobclickAgent;
import com.landatia.xpgconnect.XPGConnectClient;
import com.landatia.xpgconnect.generated.XPG_CONN_TYPE;
import com.landatia.xpgconnect.generated.XPG_LOGIN_RESULT;
import com.landatia.xpgconnect.generated.XPG_WAN_LAN;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Also the click listener for the login button, the register and forgot-password links, and the
 * saved-accounts dropdown, all dispatched by view id in onClick.
 */
public class LoginActivity extends BaseActivity implements android.view.View.OnClickListener {

	// 控件
	private EditText et_input_accout, et_input_mima;
	/**
	 * Its listener copies each change into isChecked, which later decides whether the password is
	 * stored.
	 */
	private CheckBox cb_save_mima;
	private TextView tv_foget_mima;
	private Button btn_login;
	private TextView tv_to_register;
	/**
	 * Read only after the device list arrives, to restore the device this account last selected.
	 */
	private PreferenceUtil pu;

	/**
	 * The ACCOUNT file keyed by account name; the value is the password when "save password" is
	 * checked, otherwise an empty string.
	 */
	private SharedPreferences usrSharedPreferences;
	/**
	 * The MODEL file keyed by device mac; it supplies each device's selected model, falling back
	 * to the heating constant.
	 */
	private SharedPreferences modelSharedPreferences;
	// int
	private int nConnId;

	/**
	 * Kept apart from the other codes 1 to 5 that the handler switches on.
	 */
	private static final int HANDLER_LOGIN_FAIL = 6;

	// 信息
	private Dialog dialog;

	/**
	 * Opened in inintView and closed in onDestroy; LoginThread also queries provinces through it.
	 */
	private DBManager adManager;
	/**
	 * Loaded once when the views are set up; its first entry pre-fills the account field and the
	 * whole list feeds the dropdown.
	 */
	private List<UserAccount> userAccount;
	/**
	 * Flag values stored with each UserAccount; PopAdapter compares savepwd against SAVE_PASSWORD
	 * to decide whether to restore the password.
	 */
	private int SAVE_PASSWORD = 1;
	private int NOT_SAVE_PASSWORD = 0;

	private RelativeLayout rl_pop_base_power;
	/**
	 * Anchor of the accounts popup; its current width becomes the popup width.
	 */
	private RelativeLayout rl_base_account__;
	private LinearLayout ll_more_account;

	/**
	 * Set to null after an item is picked or the popup is touched, so the next dropdown tap builds
	 * a fresh one.
	 */
	private PopupWindow popupwindow;
	/**
	 * Kept so a new save thread starts only when none is still running.
	 */
	private SaveUserDataThread saveUserDataThread;
	/**
	 * Mirrors the checkbox; read by SaveUserDataThread and startIntoHomeActivity when they decide
	 * what to store.
	 */
	private boolean isChecked = false;
	/**
	 * Holds the logged-in user and the device collection filled once the device list arrives.
	 */
	private HaierApplication application;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xpg_login_activity);
		application = (HaierApplication) getApplicationContext();
		SendCmdController.getInstance(getApplicationContext());
		// Views must exist before inintEvent attaches listeners to them.
		inintView();
		inintEvent();
		// The preferences are only read later by login callbacks, so creating them after the views
		// is enough.
		pu = new PreferenceUtil(getApplicationContext());
		usrSharedPreferences = getSharedPreferences("ACCOUNT", MODE_PRIVATE);
		modelSharedPreferences = getSharedPreferences("MODEL", MODE_PRIVATE);
		ActivityUtils.put(this);
	}

	/**
	 * Routes every clickable view to onClick; the checkbox gets its own listener.
	 */
	private void inintEvent() {

		btn_login.setOnClickListener(this);
		tv_to_register.setOnClickListener(this);
		tv_foget_mima.setOnClickListener(this);
		ll_more_account.setOnClickListener(this);

		cb_save_mima
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// Qualified with LoginActivity.this because the parameter shadows the
						// field.
						LoginActivity.this.isChecked = isChecked;
					}
				});

	}

	/**
	 * Looks up the views, opens the user database and pre-fills the last-known account; the
	 * password field is left empty here.
	 */
	private void inintView() {

		// 输入用户名
		et_input_accout = (EditText) findViewById(R.id.et_input_modil);

		// 输入密码
		et_input_mima = (EditText) findViewById(R.id.et_input_mima);

		// 保存密码
		cb_save_mima = (CheckBox) findViewById(R.id.cb_save_mima);

		// 忘记密码
		tv_foget_mima = (TextView) findViewById(R.id.tv_foget_mima);

		// 登录按钮
		btn_login = (Button) findViewById(R.id.btn_login);

		// 注册用户
		tv_to_register = (TextView) findViewById(R.id.tv_to_register);

		// 更多账号
		ll_more_account = (LinearLayout) findViewById(R.id.ll_more_account);

		// 弹出目录的
		rl_pop_base_power = (RelativeLayout) findViewById(R.id.rl_pop_base_power);

		// 弹出框依附的布局
		rl_base_account__ = (RelativeLayout) findViewById(R.id.rl_base_account__);

		// 数据库用户的个人信息
		adManager = new DBManager(getApplicationContext());

		// 查询出来的用户信息
		userAccount = adManager.queryUser();
		// A null or empty query result leaves the account field blank.
		if (userAccount != null && userAccount.size() > 0) {
			et_input_accout.setText(userAccount.get(0).account);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// SDK callbacks compare against this name, so only the foreground login screen forwards
		// connect and login events.
		Constant.CURRENT_ACTIVITY = LoginActivity.class.getSimpleName();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		adManager.closeDB();
	}

	@Override
	public void onClick(View v) {
		// One intent is shared by the navigation cases; only the case that runs sets its target.
		Intent intent = new Intent();
		switch (v.getId()) {

		// 加载本地数据
		case R.id.ll_more_account: {
			// A second tap closes an open dropdown; otherwise the popup is rebuilt from the
			// current account list and shown below the anchor.
			if (popupwindow != null && popupwindow.isShowing()) {
				popupwindow.dismiss();
				return;
			}
			this.initmPopupWindowView(userAccount);
			popupwindow.showAsDropDown(rl_base_account__);
		}
			break;

		// 重置密码
		case R.id.tv_foget_mima: {
			intent.setClass(this, ResetPawOneActivity.class);
			startActivity(intent);
		}
			break;
		case R.id.btn_login:
			// With isDebug set, validation and the SDK login are skipped and home opens directly.
			if(isDebug){
				intent.setClass(this, DrawerHomeActivity.class);
				startActivity(intent);
			}else{
			String account = et_input_accout.getText().toString().trim();
			String mima = et_input_mima.getText().toString().trim();
			if (account == null || mima == null || account.equals("")
					|| mima.equals("")) {
				ToastUtil.showLong(this, "手机号码或密码不能为空");
				return;
			}
			// The empty branch lets a valid mobile number fall through to the password check.
			if (RegexExprValidator.checkMobile(account)) {

			} else {
				ToastUtil.showLong(this, "手机号码不正确，请重新输入");
				return;
			}
			// checkMima returns the string 正确 for a valid password and an error message otherwise;
			// that message is shown as the toast.
			String returnString =RegexExprValidator.checkMima(mima);
			if(!returnString.equals("正确")){
				ToastUtil.showLong(this, returnString);
				return;
			}else{
				// The dialog doubles as the "login in progress" marker checked by the timer and
				// every end point.
				dialog = new LoadingUtil(this, getBaseContext())
				.showLoading(0);
				// 计时 40秒
				Timer timer = new Timer();
				// Fires once after 40000 ms and posts message 1 only if the dialog is still
				// showing, so a login that already dismissed it ends quietly.
				timer.schedule(new TimerTask() {

					@Override
					public void run() {
						if (dialog != null && dialog.isShowing()) {
							handler.sendEmptyMessage(1);
						}

					}
				}, 40000);
				Log.i("button", "btn");
				// Database seeding and the blocking connect call run off the UI thread.
				new LoginThread().start();
			}
			

			}
			break;

		// 注册页面
		case R.id.tv_to_register: {
			intent.setClass(this, AgreementActivity.class);
			startActivity(intent);
		}
			break;

		default:
			break;
		}
	}

	// 连接事件和登录响应的消息类型
	private static final int HAND_CONN_EVENT = 4;
	/**
	 * Codes 4 and 5 carry SDK callbacks into the handler; arg1 and arg2 hold the callback's
	 * integers, and obj holds the mac.
	 */
	private static final int HAND_LOGIN_RESP = 5;

	/**
	 * Invoked by the SDK; the message is forwarded only while this screen is current and a login
	 * attempt has armed isToRunThisActivitySdkMethod.
	 */
	@Override
	public void onConnectEvent(int connId, int event) {

		if (Constant.CURRENT_ACTIVITY.equals(LoginActivity.class.getSimpleName())
				&& isToRunThisActivitySdkMethod) {

			Log.i("callBack", "user connect conid = " + connId + " " + event);

			Message msg = new Message();
			msg.arg1 = connId;
			msg.arg2 = event;
			msg.what = HAND_CONN_EVENT;
			handler.sendMessage(msg);
		}
	}

	/**
	 * Event 0 counts as connected. The login uses nConnId saved by LoginThread rather than the
	 * connId argument. The account is trimmed but the password is sent as entered.
	 */
	public void connectSuccess(int connId, int event) {
		if (event == 0) {
			Log.i("logincount", "logincount");
			// 登陆账户和密码
			String account = et_input_accout.getText().toString().trim();
			String mima = et_input_mima.getText().toString();
			XPGConnectClient.xpgcLogin(nConnId, account, mima);
		}

	}

	/**
	 * 登录响应回调
	 */
	@Override
	public void onLoginCloudResp(int result, String mac) {
		// Same gate as onConnectEvent, so a login response arriving after the flag is cleared is
		// dropped.
		if (Constant.CURRENT_ACTIVITY.equals(LoginActivity.class.getSimpleName())
				&& isToRunThisActivitySdkMethod) {
			
			Message msg = new Message();
			msg.arg1 = result;
			msg.obj = mac;
			msg.what = HAND_LOGIN_RESP;
			handler.sendMessage(msg);
		}
	}
	
	/**
	 * Clears the flag first so further responses on this connection are ignored. Result 1 means
	 * the credentials were accepted; any other value posts HANDLER_LOGIN_FAIL.
	 */
	private void loginRespSuccess(int result) {
		
		isToRunThisActivitySdkMethod = false;
		
		// swigToEnum turns the numeric code into the SDK enum just for the log line.
		Log.i("LoginActivity", XPG_LOGIN_RESULT.swigToEnum(result).toString());
		if (result == 1) {
			Log.i("count", "count");
			// 用户密码验证通过，保存密码
			if (saveUserDataThread == null || !saveUserDataThread.isAlive()) {
				saveUserDataThread = new SaveUserDataThread();
				saveUserDataThread.start();
			}
			// Continues the chain: the version check leads to getDeviceList either directly or
			// through the update dialog result.
			updateVersion();
		} else {

			Log.i(LoginActivity.class.getSimpleName() + "-----------", result
					+ "=============");
			Message msg = new Message();
			msg.what = HANDLER_LOGIN_FAIL;
			handler.sendMessage(msg);
		}
	}

	/**
	 * Armed by LoginThread right before connecting and cleared by the first login response.
	 */
	private boolean isToRunThisActivitySdkMethod = false;
	private boolean isDebug = false;
	/**
	 * Fills the province table from bundled files when it is empty, then opens the SDK connection.
	 */
	private class LoginThread extends Thread {

		@Override
		public void run() {
			List<ProvinceBean> data = adManager.queryProvince();
			// Only an existing but empty list triggers seeding; a null result skips it.
			if (data != null && data.size() == 0) {
				// Loop index 0 to 13 reads unjson1.txt through unjson14.txt.
				for (int i = 0; i < 14; i++) {
					ReadeFileUtil.readJsonTextFile(getApplicationContext(),
							"unjson" + (i+1) + ".txt");
					
				}
			}

			// Set before connecting so the connect event the call produces is not filtered out.
			isToRunThisActivitySdkMethod = true;
			// The returned connection id is later used for login and stored on the user in
			// startIntoHomeActivity.
			nConnId = XPGConnectClient
					.xpgcConnect2(Constant.SDK_SERVER_NAME, Constant.SDK_SERVER_PORT, XPG_WAN_LAN.MQTT.swigValue(),
							XPG_CONN_TYPE.TCP.swigValue(), null, null, null, 3);
		}
	}

	/**
	 * Created with the activity, so its messages run on the main thread; every UI change in the
	 * login flow goes through here.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// 超时提示登录失败
			case 1:
				// Code 1: the 40-second timeout.
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				ToastUtil.showLong(LoginActivity.this, "登陆失败，请检查您的账号和密码");
				break;
			// 跳到绑定设备的界面
			case 2:
				// Code 2: no bound devices. The bind screen opens and this activity stays on the
				// back stack.
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				Log.i("LoginActivity", "LoginActivity");
				Intent intent = new Intent();
				intent.setClass(LoginActivity.this, BingDeviceFirstActivity.class);
				startActivity(intent);
				break;
			// 跳到节能首页
			case 3:

				// Code 3: devices exist. Home opens and this screen is finished so back does not
				// return to it.
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				Log.i("LoginActivity", "LoginActivity");
				Intent intentHome = new Intent();
				intentHome.setClass(LoginActivity.this, DrawerHomeActivity.class);
				startActivity(intentHome);
				finish();

				break;

			case HAND_CONN_EVENT:
				
				// Runs the connect handling on the main thread, where it reads the input fields.
				connectSuccess(msg.arg1, msg.arg2);
				
				break;
			case HAND_LOGIN_RESP:
				
				loginRespSuccess(msg.arg1);
				
				break;

			// Sent by loginRespSuccess for any result other than 1.
			case HANDLER_LOGIN_FAIL:

				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				ToastUtil.showLong(LoginActivity.this, "登陆失败，请检查账号和密码");

				break;
			default:
				break;
			}
		}
	};

	// 加载数据
	public void initmPopupWindowView(List<UserAccount> list) {

		// 获取自定义布局文件的视图
		View customView = getLayoutInflater().inflate(R.layout.popview_item,
				null, false);
		// 创建PopupWindow实例
		popupwindow = new PopupWindow(customView, rl_base_account__.getWidth(),
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// Lets a touch outside the popup close it.
		popupwindow.setOutsideTouchable(true);
		// Any touch on the popup background dismisses it and clears the field, so the next tap
		// rebuilds it.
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
		ListView listView_items = (ListView) customView
				.findViewById(R.id.listview__);

		PopAdapter popAdtepter = new PopAdapter(this, list);
		listView_items.setAdapter(popAdtepter);
		if (popAdtepter != null) {
			popAdtepter.notifyDataSetChanged();
		}
	}

	/**
	 * Lists saved account names; tapping a row fills the login fields from that record.
	 */
	private class PopAdapter extends BaseAdapter {
		private ViewsHolder holder;
		private List<UserAccount> list;
		private LayoutInflater layoutInflater;
		@SuppressWarnings("unused")
		private Context context;

		public PopAdapter(Context context, List<UserAccount> list) {
			this.list = list;
			this.context = context;
			layoutInflater = LayoutInflater.from(context);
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
			// The row position serves as the id; rows have no other key.
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			// Inflates and tags a holder only for new rows; recycled rows reuse the holder from
			// the tag.
			if (convertView == null) {
				convertView = layoutInflater.inflate(R.layout.pop_item, null);
				holder = new ViewsHolder();
				holder.item_view = (TextView) convertView
						.findViewById(R.id.item_view);
				convertView.setTag(holder);
			} else {
				holder = (ViewsHolder) convertView.getTag();
			}

			holder.item_view.setText(list.get(position).account);
			// Set again on every bind so the listener captures the current row's position.
			holder.item_view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					et_input_accout.setText(list.get(position).account);
					// Accounts saved with SAVE_PASSWORD restore the password and tick the box;
					// others clear the password and untick it.
					if (list.get(position).savepwd == SAVE_PASSWORD) {
						et_input_mima.setText(list.get(position).pwd);
						cb_save_mima.setChecked(true);
						isChecked = true;
					} else {
						et_input_mima.setText("");
						cb_save_mima.setChecked(false);
						isChecked = false;
					}

					if (popupwindow != null && popupwindow.isShowing()) {
						popupwindow.dismiss();
						popupwindow = null;
					}
				}
			});
			return convertView;
		}
	}

	/**
	 * Caches the row's text view so recycled rows skip findViewById.
	 */
	static class ViewsHolder {
		TextView item_view;
	}

	/**
	 * Uses its own DBManager, closed after the insert, and reads the fields when it runs rather
	 * than at login time.
	 */
	class SaveUserDataThread extends Thread {

		@Override
		public void run() {
			super.run();

			DBManager databaseUserManager = new DBManager(getBaseContext());
			// The account is trimmed only in the save-password branch; the other branch stores it
			// as typed with an empty password.
			if (isChecked) {
				// 保存密码
				databaseUserManager.addUser(new UserAccount(
						 et_input_accout.getText().toString()
										.trim(), 
										et_input_mima.getText().toString(),
						SAVE_PASSWORD));
			} else {
				// 不保存密码
				databaseUserManager.addUser(new UserAccount(
						et_input_accout.getText().toString(), "",
						NOT_SAVE_PASSWORD));
			}
			databaseUserManager.closeDB();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 2500 is the request code of both update dialogs; only result code 260 resumes the login
		// with the device list.
		if (requestCode == 2500 && resultCode == 260) {
			getDeviceList();
		}
	}

	/**
	 * Records the credentials and connection id on the application user, then chooses the next
	 * screen from the devices stored locally for that account.
	 */
	@SuppressLint("CommitPrefEdits")
	private void startIntoHomeActivity() {
		
		// Mutates the shared user object held by the application.
		UserAccount user = application.haierUser;
		user.account = et_input_accout.getText().toString().trim();
		user.pwd = et_input_mima.getText().toString();
		user.setUserConId(nConnId);

		// The key is the account and the value is the password only when the box is ticked; for
		// example, account 13800000000 unticked stores "".
		SharedPreferences.Editor editor = usrSharedPreferences.edit();
		// 只有勾选保存密码时才保存密码
		editor.putString(user.account, isChecked ? user.pwd : "").commit();

		DBManager dbManager = new DBManager(LoginActivity.this
				.getApplicationContext());

		// Reads the bindings that deviceListHandler just wrote for this account.
		List<Device> list = dbManager.queryBindingDevice(user.account);

		for (Device device : list) {
			Log.i("LoginActivity", device.toString());
		}

		dbManager.queryUser();

		dbManager.closeDB();
		Log.i("LoginActivity", "获取到本地最新的设备" + list.size() + ":个:");
		// Zero devices sends code 2 for binding; any other count sends code 3 for home.
		if (list.size() == 0) {

			handler.sendEmptyMessage(2);

		} else {

			handler.sendEmptyMessage(3);

		}
	}
	/**
	 * The last step of every successful path: after the version check, or when an update dialog
	 * returns result 260.
	 */
	private void getDeviceList(){
		Log.i("LoginActivity", "getDeviceList()");
		WebAPIManager.getInstance().getDeviceList(et_input_accout.getText().toString().trim(), deviceListHandler);
	}
	
	/**
	 * Parses the server's bound devices, replaces the local copy, restores the selection and then
	 * continues into startIntoHomeActivity.
	 */
	WebResponseHandler deviceListHandler = new WebResponseHandler(){

		@Override
		public void onError(Throwable e) {
			// An error dismisses the dialog and shows a toast; the user stays on this screen.
			super.onError(e);
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}

			Log.e("LoginActivity", "获取设备列表失败");
			ToastUtil.showLong(LoginActivity.this.getApplicationContext(), "获取设备列表失败，请重新登录");
		}

		@Override
		public void onFinish() {
			super.onFinish();
			Log.i("LoginActivity", "获取设备列表完成");
		}

		@Override
		public void onStart() {
			super.onStart();
			Log.i("LoginActivity", "开始获取设备列表");
		}

		@Override
		public void onSuccess(WebResponse response) {
			super.onSuccess(response);
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}

			Log.i("LoginActivity", response.toString());

			// Filled in server order, skipping repeated macs.
			List<Device> bindDevices = new ArrayList<Device>();
			if(response!=null){
				// Only the first JSON string is parsed, as an array of device objects.
				if (response.getJsons() != null && response.getJsons().length>0) {// 如果返回的json数据有设备信息进行解析然后存储本地数据库
					
					if (response.isSuccess()) {
						try {
							JSONArray json = new JSONArray(
									response.getJsons()[0]);
							if (json != null && json.length() > 0) {

								for (int i = 0; i < json.length(); i++) {
									
									Device device = new Device();
									// Each required key uses getString, so one missing key throws
									// JSONException and the whole list is abandoned in the outer
									// catch.
									device.deviceName = json.getJSONObject(i)
											.getString("name");
									device.mac = json.getJSONObject(i)
											.getString("mac");
									device.did =  json.getJSONObject(i)
											.getString("did");
									device.capacity = json.getJSONObject(i)
											.getString("capacity");
									device.powerValue = json.getJSONObject(i)
											.getString("watts");
									device.setCity(json.getJSONObject(i)
											.getString("city"));
									device.setObjectId(json.getJSONObject(i).getString("objectId"));
									device.passcode =  json.getJSONObject(i)
											.getString("passcode");
									// A device with no stored choice gets the heating model
									// constant.
									device.selectedModel = modelSharedPreferences
											.getString(device.mac, Constant.USER_SELECT_MODEL_HEATING);
									// ip is optional: a missing value becomes an empty address
									// instead of aborting.
									try {
									device.addr = json.getJSONObject(i)
											.getString("ip");
									} catch (Exception e) {
										e.printStackTrace();
										device.addr = "";
									}

									// For example, two entries with mac X keep only the first.
									boolean isAddDevice = false;
									for (Device deviceo : bindDevices) {
										if (deviceo.mac.equals(device.mac)) {
											isAddDevice = true;
										}
									}
									if (!isAddDevice) {
										bindDevices.add(device);
									}

								}
							}
							
							String account = et_input_accout.getText().toString()
									.trim();
							

							// Old device rows for the account are deleted before the fresh list is
							// inserted, so the local list matches the server.
							DBManager dbManager = new DBManager(
									getApplicationContext());

							// 删除本地旧的设备列表
							dbManager.deleteAllOldDevice(account);
							
							dbManager.addDevice(bindDevices);
							// 保存最新的绑定关系
							for (int i = 0; i < bindDevices.size(); i++) {
								dbManager.addBinding(
										bindDevices.get(i).mac,
										account);
								dbManager.updateVallyCity(
										bindDevices.get(i).city,
										bindDevices.get(i).mac);
								// A valley timer is created only for macs that lack one, so
								// existing timers are kept.
								boolean isHasMac = dbManager.judgeHasVallyTimer(bindDevices.get(i).mac);
								if(!isHasMac){
									dbManager.saveValleyTimerForNotOpening(bindDevices.get(i).mac, bindDevices.get(i).city);
								}
							}

							// Matching ignores case, so a stored aa:bb selects a device reported
							// as AA:BB; every other device is marked unselected.
							String selectDeviceMac = pu
									.getUserSelectDevice(account);
							boolean isSelected = false;
							for (int i = 0; i < bindDevices.size(); i++) {
								if (selectDeviceMac
										.equalsIgnoreCase(bindDevices.get(i).mac)) {
									// 标记为选中
									bindDevices.get(i).isSelected = true;
									isSelected = true;

									dbManager.updateSelectedMacForUser(
											account, selectDeviceMac);
									Log.i("SelectDeviceMac", selectDeviceMac);
									if(Constant.isDebug){
										String selectMac = dbManager.querySelectedMacForUser(account);
										Log.i("SelectDeviceMac", selectMac);
									}
								} else {
									bindDevices.get(i).isSelected = false;
								}
							}
							// When no device matched the stored choice, the first device becomes
							// selected and that is saved for the account.
							if (bindDevices != null && bindDevices.size() > 0
									&& isSelected == false) {
								bindDevices.get(0).isSelected = true;
								dbManager.updateSelectedMacForUser(
										account, bindDevices.get(0).mac);
							}

							// Closed before the list is handed to the application and navigation
							// starts.
							dbManager.closeDB();
							// 添加到application里面
							application.deviceCollection.devices = bindDevices;

							startIntoHomeActivity();
						} catch (JSONException e) {
							
							// A parse failure is only logged; the dialog is already dismissed and
							// no screen change follows.
							Log.e("LoginActivity", e.toString());
							e.printStackTrace();
						}
					}else{
						// A failed server result is turned into a message by WebResponseUtils.
						ToastUtil.showLong(LoginActivity.this, WebResponseUtils.getError(response.getResult()));
					}
					
				}else{
					Log.e("LoginActivity", response.toString());
					logE("response===" + response.toString());
				}

			}else{
				ToastUtil.showLong(LoginActivity.this.getApplicationContext(), "获取设备列表失败response为null，请重新登录");
			}
		}
		
	};
	
	/**
	 * Queries the latest app version. Errors and failures still move on to the device list, while
	 * a rejected return code ends the login with a toast.
	 */
	private void updateVersion() {
		Log.i("----MainEntryActivity----", "-========执行版本升级的方法========-");
		WebAPIManager.getInstance().getUpdateVersion(new WebResponseHandler(MainEntryActivity.class.getSimpleName()+":assignAdapter") {
			@Override
			public void onError(Throwable e) {
				super.onError(e);
				
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				getDeviceList();
				Log.i("LoginActivity",
						"-========执行版本升级的方法========-onError");
			}

			@Override
			public void onFailure(WebResponse response) {
				super.onFailure(response);
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				getDeviceList();
				Log.i("LoginActivity",
						"-========执行版本升级的方法========-onFailure");
			}

			@Override
			public void onFinish() {
				super.onFinish();
				Log.i("LoginActivity",
						"-========执行版本升级的方法========-onFinish");
			}

			@Override
			public void onSuccess(WebResponse response) {
				super.onSuccess(response);
				try {
					Log.i("升级app的接口", response.toString());
					if (response.getRetCode().equals("00000")) {
						// Reads positions 5, 4, 2 and 1 of the returned strings; a shorter array
						// throws and lands in the catch below.
						String version = response.getJsons()[5];
						String url = response.getJsons()[4];// apk地址
						String isForce = response.getJsons()[2];// 是否强制更新
						String description = response.getJsons()[1];// 更新说明
						String localver = AcquirePhoneInfoManager
								.getAppVersionCode(getApplicationContext())
								+ "";// 手机当前版本
						// An empty server version skips the comparison and goes straight to the
						// device list.
						if (StringUtils.isEmpty(version)) {
							getDeviceList();
							return;
						}

						// Compares the installed version code, as a string, with the server
						// version.
						if (AcquirePhoneInfoManager.isNeedUpdate(localver,
								version)) {// 判断升级
							if (dialog != null && dialog.isShowing()) {
								dialog.dismiss();
							}
							Bundle bundle = new Bundle();
							bundle.putString("path", url);
							bundle.putString("version", version);
							bundle.putString("description", description);
							// The exact string true picks the forced download dialog; anything
							// else picks the optional one. Both use 2500 so onActivityResult can
							// resume.
							if (isForce.equals("true")) {
								// 需要强制更新
								Intent intent = new Intent(LoginActivity.this,
										DownApkDialog.class);// 提示跳转的Activity
								intent.putExtra("bundle", bundle);
								startActivityForResult(intent, 2500);

							} else {
								Intent intent = new Intent(LoginActivity.this,
										VersionUpgradeDialog.class);// 提示跳转的Activity
								intent.putExtra("bundle", bundle);
								startActivityForResult(intent, 2500);

							}
						} else {// 如果不需要更新则直接请求设备列表接口
							getDeviceList();
						}
					} else {
						// Any return code other than 00000 stops the login here without fetching
						// devices.
						if (dialog != null && dialog.isShowing()) {
							dialog.dismiss();
						}
						Log.i("LoginActivity", "else");
						ToastUtil.showLong(getApplicationContext(), "登陆失败，请重新登录");
					}

				} catch (Exception e) {
					// Any exception while reading the response also ends the login with the
					// failure toast.
					if (dialog != null && dialog.isShowing()) {
						dialog.dismiss();
					}
					e.printStackTrace();
					Log.e("LoginActivity", e.toString());
					ToastUtil.showLong(getApplicationContext(), "登陆失败，请重新登录");
				}

			}
		});
	}


}
