/*
 * Collects a device's capacity, power and city, binds the device to the signed-in user through the
 * cloud SDK, and saves its details to the web service before opening the home screen. A submit tap
 * starts a chain in which SDK callbacks post numbered messages to handlerOne: connect, then login,
 * then the binding request, then addDeviceInfo, then modifyDeviceInfo and putDeviceInfoToService.
 * Connect, login and bind failures share one path with a 40-second timer: the whole chain is
 * retried once, and after that the screen gives up with a toast. The callbacks act only while
 * Constant.CURRENT_ACTIVITY names this screen and isToRunThisActivitySdkMethod is set. Capacity
 * and power come from drop-down popups, and the city comes from a province dialog that can lead on
 * to a city dialog.
 */
package com.solroto.activity.bing;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norlerio.R;
import com.solroto.HaierApplication;
import com.solroto.activity.BaseActivity;
import com.solroto.activity.drawer.DrawerHomeActivity;
import com.solroto.enumutil.Constant;
import com.solroto.object.Device;
import com.solroto.object.ProvinceBean;
import com.solroto.object.SendCmdController;
import com.solroto.utils.ActivityUtils;
import com.solroto.utils.DBManager;
import com.solroto.utils.LoadingUtil;
import com.solroto.utils.PreferenceUtil;
import com.solroto.utils.ToastUtil;
import com.solroto.web.WebAPIManager;
import com.solroto.web.WebResponse;
import com.solroto.web.WebResponseHandler;
import com.solroto.web.WebResponseUtils;
import com.umeng.analytics.MobclickAgent;
import com.landatia.xpgconnect.XPGConnectClient;
import com.landatia.xpgconnect.generated.BindingSetResp_t;
import com.landatia.xpgconnect.generated.XPG_CONN_TYPE;
import com.landatia.xpgconnect.generated.XPG_RESULT;
import com.landatia.xpgconnect.generated.XPG_WAN_LAN;
import com.landatia.xpgconnect.generated.generated;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 填写设备信息（容积、功率、城市），完成云端绑定并保存设备信息后进入主页面
 */
public class BingSetDeviceInfoActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Labelled in initView; it runs the same validation and bind as the next button.
	 */
	private Button step;
	private Button next;
	/**
	 * Capacity choices for the cubage popup, filled in initData; the last entry is the sentinel
	 * that unlocks free typing.
	 */
	private List<String> popitemList = new ArrayList<String>();
	/**
	 * Power choices for the power popup, with the same sentinel as the last entry.
	 */
	private List<String> itemList = new ArrayList<String>();
	private RelativeLayout rl_pop_base_citys;
	private RelativeLayout rl_pop_base_cubage;
	private RelativeLayout rl_pop_base_power;
	/**
	 * Rebuilt on each capacity or power tap, and set to null when a row is chosen or its content
	 * is touched, so a null value means the next tap builds a fresh popup.
	 */
	private PopupWindow popupwindow;
	private ListView listView_itemscityoo;
	private ListView listView_items;
	private PopAdapterCity popAdtepterCitys;
	private PopAdapterCityOO popAdpterCityoo;
	private EditText et_device_city;
	private EditText et_device_cubage;
	private EditText et_device_power;
	private LinearLayout ll_more_power;
	private LinearLayout ll_more_citys;
	private LinearLayout ll_more_cubage;
	/**
	 * Message codes for handlerOne. Bind success and timeout use the literal codes 0 and 1
	 * instead, so any new code must avoid 0 and 1.
	 */
	private static final int CONNECT_SUCESS = 10;// 连接成功
	private static final int BING_FAIL = 11;// 绑定失败
	private static final int LOGIN_SUCCESS = 12;// 登录成功
	private static final int LOGIN_FAIL = 13;// 登录失败
	private static final int BING_SUCCESS = 15;// 绑定设备成功
	/**
	 * Timeout armed by setTimerOut; every end of an attempt cancels it and sets it to null so the
	 * next attempt can arm a new one.
	 */
	private Timer timerout;
	private TextView title_tv;
	/**
	 * Starts true and is only ever set false, so each instance of this screen retries a failed
	 * bind at most once.
	 */
	private boolean retryBing = true;
	/**
	 * Loading dialog shown while a bind runs; it is only created when none is showing, so repeated
	 * submit taps do not stack dialogs.
	 */
	private Dialog dialog;
	private HaierApplication haierApplication;
	/**
	 * Built without a looper argument, so it runs on the thread that created the activity; SDK
	 * callbacks and the timer thread post here so UI and network steps happen on that thread. Each
	 * message first reloads the device row for the intent's mac from the local database to get its
	 * did, passcode and addr.
	 */
	private Handler handlerOne = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			DBManager adManagerMac = new DBManager(haierApplication);
			String mac = getIntent().getStringExtra("mac");
			Device device = adManagerMac.queryDeviceAccodMac(mac);
			String did = device.did;
			String passcode = device.passcode;
			String addr = device.addr;
			adManagerMac.closeDB();
			switch (msg.what) {
			case CONNECT_SUCESS:// 连接成功启动登录
				// The connection id is stored on the user object so bingDeviceSdk can disconnect
				// it before the next attempt and the login-success step can send the binding
				// request over it.
				int connId = (Integer) msg.obj;
				haierApplication.haierUser.setUserConId(connId);
				XPGConnectClient.xpgcLogin(connId, haierApplication.haierUser.account, haierApplication.haierUser.pwd);
				break;
			case LOGIN_SUCCESS:// 启动绑定
				Log.i("BingSetDeviceInfoActivity","LOGIN_SUCCESS:mac=" + mac + ":did="
						+ did + ":cubage="
						+ et_device_cubage.getText().toString() + ":power="
						+ et_device_power.getText().toString() + ":city="
						+ et_device_city.getText().toString()
						);
				// The binding request carries the did and passcode read from the local row,
				// converted to the SDK's data type.
				generated.SendBindingSetReq(
						haierApplication.haierUser.getUserConId(),
						generated.String2XpgData(did),
						generated.String2XpgData(passcode));
				break;

			case BING_FAIL:// 绑定失败
				// Cancelled and nulled first because setTimerOut only arms when the field is null,
				// so the retry below gets a fresh 40-second deadline.
				if(timerout != null){
					timerout.cancel();
					timerout = null;
				}
				// On the first failure the loading dialog stays up and the whole
				// connect-login-bind chain runs again; on a later failure the dialog closes and a
				// toast is shown.
				if (retryBing) {
					retryBing = false;
					isToRunThisActivitySdkMethod = true;
					bingDeviceSdk();
				} else {
					if (dialog != null && dialog.isShowing()) {
						dialog.dismiss();
					}
					ToastUtil.showLong(getApplicationContext(),"\u7ed1\u5b9a\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5\uff01");
				}
				break;
			// Handled exactly like a binding failure: one retry of the whole chain, then a toast.
			case LOGIN_FAIL:// 登录失败
				if(timerout != null){
					timerout.cancel();
					timerout = null;
				}
				if (retryBing) {
					retryBing = false;
					isToRunThisActivitySdkMethod = true;
					bingDeviceSdk();
				} else {
					if (dialog != null && dialog.isShowing()) {
						dialog.dismiss();
					}
					ToastUtil.showLong(getApplicationContext(),"\u7ed1\u5b9a\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5\uff01");
				}
				break;
			case 0:// 绑定成功
				Log.i("BingSetDeviceInfoActivity","handler\u6210\u529f");
				Log.i("BingSetDeviceInfoActivity","0:mac=" + mac + ":did="
						+ did + ":cubage="
						+ et_device_cubage.getText().toString() + ":power="
						+ et_device_power.getText().toString() + ":city="
						+ et_device_city.getText().toString() + ":addr=" + addr
						);
				// The form texts are passed as typed; addDeviceInfo strips the unit letters before
				// sending.
				addDeviceInfo("\u70ed\u6c34\u5668",mac, did, et_device_cubage
						.getText().toString(), et_device_power
						.getText().toString(), et_device_city
						.getText().toString(), passcode,addr);
				break;
			case BING_SUCCESS:// 设备信息已保存，同步到服务器
				// The Device built in addDeviceInfo; the two web calls below are started one after
				// the other, and neither result is checked before the other starts.
				Device bingDevice = (Device) msg.obj;
				modifyDeviceInfo(bingDevice);
				putDeviceInfoToService(bingDevice);
				break;
	        // Posted by the timer 40 seconds after an attempt starts and treated like any other
	        // failure.
	        case 1:// 超时
         	  Log.i("BingSetDeviceInfoActivity","handler\u5931\u8d25");
         	  if(timerout != null){
					timerout.cancel();
					timerout = null;
					}
				if (retryBing) {
					retryBing = false;
					isToRunThisActivitySdkMethod = true;
					bingDeviceSdk();
				} else {
					if (dialog != null && dialog.isShowing()) {
						dialog.dismiss();
					}
					ToastUtil.showLong(getApplicationContext(),"\u7ed1\u5b9a\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5\uff01");
				}
      	      break;
			default:
				break;
			}
		}

	};
	/**
	 * Gate for the SDK callbacks: set before each bind attempt and cleared once the save succeeds,
	 * so events after that are ignored.
	 */
	private boolean isToRunThisActivitySdkMethod = false;
	/**
	 * Which picker is open: Constant.CUBAGE, Constant.POWTER, or 3 for the city. PopAdapter reads
	 * it when a row is tapped.
	 */
	private int type = 0;
	private PreferenceUtil preferenceUtil;
	private List<ProvinceBean> provinces = new LinkedList<ProvinceBean>();
	private List<ProvinceBean> citys = new LinkedList<ProvinceBean>();

	private AlertDialog dialogCitys;
	private AlertDialog dialogCityoo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// preferenceUtil must exist before initView, which reads the stored address from it, and
		// the views must be found before initEvent attaches listeners.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xpg_activity_set_device_info);
		preferenceUtil = new PreferenceUtil(getApplicationContext());
		haierApplication = (HaierApplication) getApplicationContext();
		Constant.CURRENT_ACTIVITY = "BingSetDeviceInfoActivity";
		// Called with the application context; the returned instance is not kept here.
		SendCmdController.getInstance(getApplicationContext());
		initView();
		initEvent();
		initData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// Reset on every resume so that SDK callbacks reaching this screen pass the name check
		// again after another screen has changed it.
		Constant.CURRENT_ACTIVITY = "BingSetDeviceInfoActivity";
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * Each list gets six fixed values plus the sentinel as its seventh and last entry; onClick and
	 * PopAdapter compare the field text with that sentinel.
	 */
	private void initData() {
		popitemList.add("40L");
		popitemList.add("50L");
		popitemList.add("60L");
		popitemList.add("80L");
		popitemList.add("100L");
		popitemList.add("120L");
		popitemList.add("\u5176\u5b83");

		itemList.add("800W");
		itemList.add("1200W");
		itemList.add("1500W");
		itemList.add("2000W");
		itemList.add("2500W");
		itemList.add("3000W");
		itemList.add("\u5176\u5b83");

	}

	/**
	 * Wires the submit buttons and the three picker rows to onClick, then builds the two city
	 * dialogs once; their adapters start on the empty provinces and citys lists until a tap loads
	 * data.
	 */
	private void initEvent() {
		step.setOnClickListener(this);
		next.setOnClickListener(this);
		ll_more_power.setOnClickListener(this);
		ll_more_citys.setOnClickListener(this);
		ll_more_cubage.setOnClickListener(this);
		 // Both pickers inflate the same list layout. The province list goes into `dialogCitys` and
		 // the city list into `dialogCityoo`.
		 View view = LayoutInflater.from(this).inflate(R.layout.popview_item, null);
		 listView_items = (ListView) view.findViewById(R.id.listview__);
		 View viewcityoo = LayoutInflater.from(this).inflate(R.layout.popview_item, null);

		 listView_itemscityoo = (ListView) viewcityoo.findViewById(R.id.listview__);
		 popAdtepterCitys = new PopAdapterCity(this, provinces);
		 popAdpterCityoo = new PopAdapterCityOO(this, citys);
		 listView_items.setAdapter(popAdtepterCitys);
		 listView_itemscityoo.setAdapter(popAdpterCityoo);

		// `dialog` is left to the loading dialog that a bind shows, so a later tap on the city row
		// still opens this picker.
		dialogCitys = new AlertDialog.Builder(this).setView(view).create();
		dialogCityoo = new AlertDialog.Builder(this).setView(viewcityoo).create();

	}

	private void initView() {
		step = (Button) findViewById(R.id.btn_cancel);
		step.setText("\u8df3 \u8fc7");
		next = (Button) findViewById(R.id.btn_next);
		next.setText("\u5b8c \u6210");
		title_tv = (TextView) findViewById(R.id.tv_top_title);
		title_tv.setText("\u673a\u5668\u4fe1\u606f");
		et_device_city = (EditText) findViewById(R.id.et_device_city);
		et_device_cubage = (EditText) findViewById(R.id.et_device_cubage);
		// The capacity and power fields start disabled so they are filled from the popups;
		// PopAdapter enables one only when its sentinel row is chosen.
		et_device_cubage.setEnabled(false);
		et_device_power = (EditText) findViewById(R.id.et_device_power);
		et_device_power.setEnabled(false);
		ll_more_power = (LinearLayout) findViewById(R.id.ll_more_power);
		ll_more_citys = (LinearLayout) findViewById(R.id.ll_more_citys);
		ll_more_cubage = (LinearLayout) findViewById(R.id.ll_more_cubage);
		rl_pop_base_citys = (RelativeLayout) findViewById(R.id.rl_pop_base_citys);
		rl_pop_base_cubage = (RelativeLayout) findViewById(R.id.rl_pop_base_cubage);
		rl_pop_base_power = (RelativeLayout) findViewById(R.id.rl_pop_base_power);
		// The city field starts with the address saved in preferences, so a user can submit
		// without opening the city picker.
		String location = preferenceUtil.getUserAddass();
		et_device_city.setText(location);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_cancel:
			// Both submit buttons refuse to start while either field still holds the sentinel
			// text, for example after the last popup row was chosen and no value was typed over
			// it.
			if (et_device_cubage.getText().toString()
					.equalsIgnoreCase("\u5176\u5b83")) {
				ToastUtil.showShort(getApplicationContext(),"\u8bf7\u586b\u5199\u6b63\u786e\u7684\u70ed\u6c34\u5668\u5bb9\u79ef");
			} else if (et_device_power.getText().toString()
					.equalsIgnoreCase("\u5176\u5b83")) {
				ToastUtil.showShort(getApplicationContext(),"\u8bf7\u586b\u5199\u6b63\u786e\u7684\u70ed\u6c34\u5668\u529f\u7387");
			} else {
				// The flag must be set before bingDeviceSdk starts the connection, or the
				// callbacks it triggers would be dropped.
				isToRunThisActivitySdkMethod = true;
				if (dialog == null || !dialog.isShowing()) {
					LoadingUtil loading = new LoadingUtil(this, getApplicationContext());
					dialog = loading.showLoading(4);
				}
				bingDeviceSdk();
			}
			break;
		case R.id.ll_more_citys:
			type = 3;
			// While a capacity or power popup is open, tapping the city row only closes it.
			if (popupwindow != null && popupwindow.isShowing()) {
				popupwindow.dismiss();
			} else {
				// The province list is reloaded from the database on each tap, so the dialog
				// reflects the current table.
				DBManager adManager = new DBManager(haierApplication);
				List<ProvinceBean> provinces = adManager.queryProvince();
				adManager.closeDB();
				popAdtepterCitys.setList(provinces);
				if (popAdtepterCitys != null) {
					popAdtepterCitys.notifyDataSetChanged();
				}
				if (dialogCitys != null) {
					dialogCitys.show();
				}
			}
			break;
		case R.id.ll_more_cubage:
			type = Constant.CUBAGE;
			// A second tap while the popup is showing closes it; otherwise a new popup is built
			// for this list and dropped below the field.
			if (popupwindow != null && popupwindow.isShowing()) {
				popupwindow.dismiss();
			} else {
				initmPopupWindowView(type, popitemList);
				popupwindow.showAsDropDown(et_device_cubage);
			}
			break;
		case R.id.ll_more_power:

			type = Constant.POWTER;
			if (popupwindow != null && popupwindow.isShowing()) {
				popupwindow.dismiss();
			} else {
				initmPopupWindowView(type, itemList);
				popupwindow.showAsDropDown(et_device_power);
			}
			break;
		case R.id.btn_next:
			if (et_device_cubage.getText().toString()
					.equalsIgnoreCase("\u5176\u5b83")) {

				ToastUtil.showShort(getApplicationContext(),"\u8bf7\u586b\u5199\u6b63\u786e\u7684\u70ed\u6c34\u5668\u5bb9\u79ef");
			} else if (et_device_power.getText().toString()
					.equalsIgnoreCase("\u5176\u5b83")) {
				ToastUtil.showShort(getApplicationContext(),"\u8bf7\u586b\u5199\u6b63\u786e\u7684\u70ed\u6c34\u5668\u529f\u7387");
			} else {

				isToRunThisActivitySdkMethod = true;
				if (dialog == null || !dialog.isShowing()) {
					// Same as the other submit button, except that LoadingUtil receives the base
					// context.
					LoadingUtil loading = new LoadingUtil(this, getBaseContext());
					dialog = loading.showLoading(4);
				}

				bingDeviceSdk();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Starts one bind attempt: reads the did and passcode for the intent's mac, arms the timeout,
	 * drops any earlier cloud connection and opens a new one. The result arrives later through
	 * onConnectEvent.
	 */
	private void bingDeviceSdk() {
		DBManager adManagerMac = new DBManager(haierApplication);
		String mac = getIntent().getStringExtra("mac");
		Device device = adManagerMac.queryDeviceAccodMac(mac);
		String did = device.did;
		String passcode = device.passcode;
		adManagerMac.closeDB();
		setTimerOut();
		Log.i("BingSetDeviceInfoActivity","next:mac=" + mac + ":did=" + did
				+ ":cubage=" + et_device_cubage.getText().toString() + ":power="
				+ et_device_power.getText().toString() + ":city="
				+ et_device_city.getText().toString() + ":connid=" +haierApplication.haierUser.getUserConId());
		// A non-negative id is a connection from an earlier attempt; it is closed so the new
		// attempt logs in on a fresh one.
		if (haierApplication.haierUser.getUserConId() >= 0) { // 之前有连接过到云端，先断开连接
			XPGConnectClient
					.xpgcDisconnectAsync(haierApplication.haierUser.getUserConId());
		}
		// Connects over TCP using MQTT to the server name and port from Constant; success comes
		// back through onConnectEvent.
		XPGConnectClient.xpgcConnect2Async(Constant.SDK_SERVER_NAME,
				Constant.SDK_SERVER_PORT, XPG_WAN_LAN.MQTT.swigValue(),
				XPG_CONN_TYPE.TCP.swigValue(),null,null, null, 3);
	}

	/**
	 * Arms only when no timer exists, so a call during an attempt keeps the first deadline. For
	 * example, if an attempt starts at 0 s, the timer posts message 1 at 40 s unless a handler
	 * path has cancelled it.
	 */
	private void setTimerOut() {
		if (timerout == null) {
			timerout = new Timer();
			timerout.schedule(new TimerTask() {

				@Override
				public void run() {
					// Runs on the timer thread; the message moves the handling onto the handler's
					// thread.
					handlerOne.sendEmptyMessage(1);
				}
			}, 40000L);
		}
	}

	@Override
	public void onLoginCloudResp(int result, String mac) {
		if (Constant.CURRENT_ACTIVITY
				.equals("BingSetDeviceInfoActivity")
				&& isToRunThisActivitySdkMethod) {
			if (result == 1) {
				Log.i("BingSetDeviceInfoActivity","\u767b\u5f55\u6210\u529f");
				Message msg = new Message();
				msg.what = LOGIN_SUCCESS;
				handlerOne.sendMessage(msg);
			} else {// 登录失败
				handlerOne.sendEmptyMessage(LOGIN_FAIL);
			}
		}
	}

	@Override
	public void onConnectEvent(int connId, int event) {
		super.onConnectEvent(connId, event);
		if (Constant.CURRENT_ACTIVITY
				.equals("BingSetDeviceInfoActivity")) {
			if (isToRunThisActivitySdkMethod) {
				if ((connId >= 0)
						&& (event == (XPG_RESULT.ERROR_NONE.swigValue()))) { // 连接成功
					Log.i("BingSetDeviceInfoActivity","\u94fe\u63a5\u6210\u529f");
					Message msg = new Message();
					msg.what = CONNECT_SUCESS; // 通知主线程已经连接到服务器成功
					msg.obj = connId;
					handlerOne.sendMessage(msg);
				}
			}
		}

	}

	@Override
	public void OnBindingSetResp(BindingSetResp_t resp, int nConnId) {
		super.OnBindingSetResp(resp, nConnId);
		if (Constant.CURRENT_ACTIVITY
				.equals("BingSetDeviceInfoActivity")) {
			if (isToRunThisActivitySdkMethod) {
				if (resp.getResult() == 0) {
					Log.i("BingSetDeviceInfoActivity","\u7ed1\u5b9a\u6210\u529f");
					Message msg = new Message();
					msg.what = 0;
					handlerOne.sendMessage(msg);
				} else {// 绑定失败
					handlerOne
							.sendEmptyMessage(BING_FAIL);
				}
			}
		}
	}

	/**
	 * Sends the device record to the web service with the units removed: capacity "60L" goes out
	 * as "60" and watts "1500W" as "1500", while text without the unit letter goes unchanged. On
	 * success it posts BING_SUCCESS with a Device holding the unstripped values.
	 */
	public void addDeviceInfo(final String deviceName,final  String mac,final  String did,final  String capacity,final  String watts,final  String city,
			final String passcode, final String addr) {
		Log.i("BingSetDeviceInfoActivity","deviceName=" + deviceName + ":mac=" + mac + ":did=" + did + ":capacity="
				+ capacity.replace("L", "") + ":watts" + watts.replace("W", "") + ":city="
				+ city + ":addr=" +addr);
		WebAPIManager.getInstance().addDeviceInfo(haierApplication.haierUser.account, mac, deviceName, did,
				capacity.contains("L")?capacity.replace("L", ""):capacity,
				watts.contains("W")?watts.replace("W", ""):watts,
				city,passcode,addr, new WebResponseHandler() {
					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onError(Throwable e) {
						super.onError(e);
						// Ends the attempt by stopping the timeout, closing the loading dialog and
						// telling the user; there is no automatic retry at this stage.
						if (timerout != null) {
							timerout.cancel();
							timerout = null;
						}
						if (dialog != null && dialog.isShowing()) {
							dialog.dismiss();
						}
						ToastUtil.showLong(BingSetDeviceInfoActivity.this, "\u8bbe\u5907\u4fe1\u606f\u4fdd\u5b58\u5931\u8d25,\u8bf7\u91cd\u8bd5");
					}

					@Override
					public void onFailure(WebResponse response) {
						super.onFailure(response);
						// A failure reply ends the save as one left unanswered does.
						onError(null);
					}

					@Override
					public void onSuccess(WebResponse response) {
						super.onSuccess(response);
						// Both branches treat isSuccess the same way and take the new record's
						// objectId from the first JSON element. Only the non-empty-result branch
						// shows an error toast on failure; an answer without a result comes to
						// onFailure.
						if (response != null) {
							if (response.getResult() != null
									&& response.getResult().length() > 0) {
								if (response.isSuccess()) {
									Log.i("result===", "\u8fd4\u56de201\u7684\u8fd4\u56de" + response.getJsons());
									// The first JSON element is taken as the new record's
									// objectId, which is carried through to the local update.
									String objectId = response.getJsons()[0];
									Log.i("result===", "objectId\uff1d" + objectId);
									Device device = new Device();
									device.deviceName = "\u70ed\u6c34\u5668";
									device.capacity = capacity;
									device.mac = mac;
									device.setObjectId(objectId);
									device.powerValue = watts;
									device.did = did;
									device.city = city;
									Message msg = new Message();
									msg.what = BING_SUCCESS;
									msg.obj = device;
									handlerOne.sendMessage(msg);
								}else {
									// Same cleanup as onError, but the toast text comes from
									// WebResponseUtils.getError on the result.
									if (timerout != null) {
										timerout.cancel();
										timerout = null;
									}
									if (dialog != null && dialog.isShowing()) {
										dialog.dismiss();
									}
									ToastUtil.showLong(BingSetDeviceInfoActivity.this,WebResponseUtils.getError(response.getResult()));
								}
							} else {
								Log.i("response===", response.toString());
								if (response.isSuccess()) {
									Log.i("result===", "\u8fd4\u56de201\u7684\u8fd4\u56de" + response.getJsons());
									String objectId = response.getJsons()[0];
									Log.i("result===", "objectId\uff1d" + objectId);
									Device device = new Device();
									device.deviceName = "\u70ed\u6c34\u5668";
									device.capacity = capacity;
									device.mac = mac;
									device.setObjectId(objectId);
									device.powerValue = watts;
									device.did = did;
									device.city = city;
									Message msg = new Message();
									msg.what = BING_SUCCESS;
									msg.obj = device;
									handlerOne.sendMessage(msg);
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

	/**
	 * Sends the name, capacity, power and city for the device's did. Capacity and power go as
	 * stored in the Device, unit letters included. Its callbacks only call super, so its outcome
	 * does not change the flow.
	 */
	private void modifyDeviceInfo(Device device) {
		WebAPIManager.getInstance().modifyDeviceInfoNew(device.did, device.deviceName, device.capacity,
				device.powerValue, device.city, new WebResponseHandler() {
					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onError(Throwable e) {
						super.onError(e);
					}

					@Override
					public void onSuccess(WebResponse response) {
						super.onSuccess(response);
					}

					@Override
					public void onFailure(WebResponse response) {
						super.onFailure(response);
					}

					@Override
					public void onFinish() {
						super.onFinish();
					}
				});
	}

	/**
	 * Sends the device's city and its power without the "W" ("2000W" becomes "2000") to
	 * putEnergyTimer, with the other arguments as fixed literals. Its onSuccess finishes the whole
	 * flow; its onFailure and onError only toast and leave the dialog cleanup to onFinish.
	 */
	private void putDeviceInfoToService(final Device device) {
		WebAPIManager.getInstance().putEnergyTimer(device.did, "", "", "", "", "", "110", device.city, device.powerValue.contains("W")?device.powerValue.replace("W", "") : device.powerValue, new WebResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
			    Log.i(Tag, "\u5f00\u59cb\u7ed1\u5b9a");
			}


			@Override
			public void onFailure(WebResponse response) {
				super.onFailure(response);
				Log.i(Tag, "\u7ed1\u5b9aonFailure" + response.toString());
				ToastUtil.showLong(BingSetDeviceInfoActivity.this, "\u8bbe\u5907\u4fe1\u606f\u4fdd\u5b58\u5931\u8d25,\u8bf7\u91cd\u8bd5");
            }

			@Override
			public void onError(Throwable e) {
				super.onError(e);
				Log.i(Tag, "\u7ed1\u5b9aonError" + e.toString());
				ToastUtil.showLong(BingSetDeviceInfoActivity.this, "\u8bbe\u5907\u4fe1\u606f\u4fdd\u5b58\u5931\u8d25,\u8bf7\u91cd\u8bd5");
            }

			@Override
			public void onSuccess(WebResponse response) {
				super.onSuccess(response);
				Log.i(Tag, "\u7ed1\u5b9aonSuccess" + response.toString());
				// Cleared first so any SDK events that arrive later are ignored by this screen.
				isToRunThisActivitySdkMethod = false;
				Log.i("result===", (response == null) + "--" + response.toString() + "::" + response.getResult());

				if (timerout != null) {
					timerout.cancel();
					timerout = null;
				}
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				haierApplication.finishActivity();

				DBManager adManagerMac = new DBManager(haierApplication);
				// With a mac, the row for that mac gets the form's texts (suffixes kept, such as
				// "60L") and the web objectId, and becomes the user's selected device in both the
				// database and preferences.
				if (device.mac != null && !device.mac.equals("")) {
					adManagerMac.updateDeviceInfo(device.mac,et_device_city.getText().toString(), et_device_cubage.getText()
							.toString(), et_device_power.getText().toString(),"\u70ed\u6c34\u5668",device.getObjectId());
					adManagerMac.updateSelectedMacForUser(haierApplication.haierUser.account, device.mac);
					preferenceUtil.setUserSelectDevice(haierApplication.haierUser.account, device.mac);
				} else {
					// 没有 mac 时更新最后一个设备
					List<Device> devices = adManagerMac.queryDevice();
					// Without a mac, the last row from queryDevice is updated and selected
					// instead; if there are no rows, nothing is updated.
					if (devices != null && devices.size() > 0) {
						adManagerMac.updateDeviceInfo(devices.get(devices.size() - 1).mac, et_device_city.getText().toString(), et_device_cubage.getText()
								.toString(), et_device_power.getText().toString(),"\u70ed\u6c34\u5668",device.getObjectId());
						adManagerMac.updateSelectedMacForUser(haierApplication.haierUser.account, devices.get(devices.size() - 1).mac);
						preferenceUtil.setUserSelectDevice(haierApplication.haierUser.account, devices.get(devices.size() - 1).mac);
					}
				}
				List<Device> devices;
				// Rebuilds the device list handed to the application: every device whose mac
				// equals the stored selection is marked selected and the rest are cleared. With no
				// account the list is empty.
				if (haierApplication.haierUser.account != null) {
					devices = adManagerMac.queryBindingDevice(haierApplication.haierUser.account);
					String selectedMac = adManagerMac.querySelectedMacForUser(haierApplication.haierUser.account);
					for (Device d : devices) {
						Log.i("BingSetDeviceInfoActivity",":\u4e3b\u9875\u9762\u83b7\u53d6\u5230\u7684\u6240\u6709\u8bbe\u5907\u4fe1\u606f:" + d.toString());
						if (d.mac.equals(selectedMac)) {
							d.isSelected = true;
						} else {
							d.isSelected = false;
						}
					}
				} else {
					devices = new ArrayList<Device>();
				}
				adManagerMac.saveValleyTimer(device.mac, device.city);
				adManagerMac.closeDB();
				haierApplication.deviceCollection.devices = devices;
				// Set before the home screen starts so that callbacks checking for this screen's
				// name stop acting.
				Constant.CURRENT_ACTIVITY = "DrawerHomeActivity";
				Intent intent = new Intent();
				intent.setClass(BingSetDeviceInfoActivity.this, DrawerHomeActivity.class);
				startActivity(intent);
                // Any exception from exit is logged so that finish() below still runs.
                try {
                    ActivityUtils.exit();
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e(BingSetDeviceInfoActivity.class.getSimpleName(),e.toString());
                }
				Log.i("curent", "BingSetDeviceInfoActivity");
				finish();
			}

			@Override
			public void onFinish() {
				// Stops the timer and closes the dialog; this is the only such cleanup on this
				// call's failure paths.
				super.onFinish();
                Log.i(Tag, "\u7ed1\u5b9aonFinish");
				if (timerout != null) {
					timerout.cancel();
					timerout = null;
				}
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}

			}
		});

	}

	/**
	 * Backs the capacity and power popups with plain strings. The tapped row is applied according
	 * to the outer type field, not the list the adapter holds.
	 */
	private class PopAdapter extends BaseAdapter {
		private List<String> list;
		private Context context;

		private LayoutInflater layoutInflater;

		public PopAdapter(Context context, List<String> list) {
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
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Row views are recycled, so the click listener is set again on every bind to capture
			// the current position.
			ViewsHolder holder = null;
			if (convertView == null) {
				convertView = layoutInflater.inflate(R.layout.pop_item, null);
				holder = new ViewsHolder();
				holder.item_view = (TextView) convertView.findViewById(R.id.item_view);
				convertView.setTag(holder);
			} else {
				holder = (ViewsHolder) convertView.getTag();
			}
			holder.item_view.setText(list.get(position));
			holder.item_view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					switch (type) {
					case Constant.POWTER:
						// The sentinel row makes the field editable, focuses it and puts the caret
						// after the sentinel text; submit stays blocked until the user types over
						// it. Any other row locks the field with that value.
						if (list.get(position).equals("\u5176\u5b83")) {
							et_device_power.setEnabled(true);
							et_device_power.setEnabled(true);
							et_device_power.setFocusable(true);
							et_device_power.requestFocus();
							et_device_power.setText(list.get(position));
							et_device_power.setSelection(et_device_power.getText().toString().length());

						} else {
							et_device_power.setEnabled(false);
							et_device_power.setText(list.get(position));
						}
						break;
					case Constant.CUBAGE:
						if (list.get(position).equals("\u5176\u5b83")) {
							et_device_cubage.setEnabled(true);
							et_device_cubage.setEnabled(true);
							et_device_cubage.setFocusable(true);
							et_device_cubage.requestFocus();

							et_device_cubage.setText(list.get(position));
							et_device_cubage.setSelection(et_device_cubage.getText().toString().length());

						} else {
							et_device_cubage.setEnabled(false);
							et_device_cubage.setText(list.get(position));
						}
						break;

					// Sets the city text from a plain string list; the city dialogs use their own
					// adapters.
					case 3:
						et_device_city.setText(list.get(position));
						break;

					default:
						break;
					}

					// Clearing the reference makes the next capacity or power tap build a new
					// popup.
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
	 * Caches the row's TextView so recycled rows skip findViewById.
	 */
	static class ViewsHolder {
		TextView item_view;
	}

	/**
	 * Lists provinces in dialogCitys; a tap either takes the name directly or opens dialogCityoo
	 * with that province's cities.
	 */
	private class PopAdapterCity extends BaseAdapter {
		private List<ProvinceBean> list;
		private Context context;

		private LayoutInflater layoutInflater;

		public PopAdapterCity(Context context, List<ProvinceBean> userAccounts) {
			list = userAccounts;
			this.context = context;
			layoutInflater = LayoutInflater.from(context);
		}

		public void setList(List<ProvinceBean> userAccounts) {
			this.list = userAccounts;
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
			ViewsHolders holder = null;
			if (convertView == null) {
				convertView = layoutInflater.inflate(R.layout.pop_item, null);
				holder = new ViewsHolders();
				holder.item_view = (TextView) convertView.findViewById(R.id.item_view);
				convertView.setTag(holder);
			} else {
				holder = (ViewsHolders) convertView.getTag();
			}
			holder.item_view.setText(list.get(position).getName());
			holder.item_view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					if (dialogCitys!=null){
						dialogCitys.dismiss();
					}
					// 直辖市及特别地区直接选中，其余省份再弹出城市列表
					if (list.get(position).getName().equals("\u5317\u4eac\u5e02") || list.get(position).getName().equals("\u4e0a\u6d77\u5e02")
							|| list.get(position).getName().equals("\u5929\u6d25\u5e02")|| list.get(position).getName().equals("\u91cd\u5e86\u5e02")
							|| list.get(position).getName().equals("\u53f0\u6e7e")|| list.get(position).getName().equals("\u9999\u6e2f")|| list.get(position).getName().equals("\u6fb3\u95e8")
							|| list.get(position).getName().equals("\u9493\u9c7c\u5c9b")) {
						et_device_city.setText(list.get(position).getName());
					} else {
						// The chosen province's cities are loaded fresh from the database on each
						// tap and replace the city adapter's list before the dialog opens.
						DBManager adManagerCity = new DBManager(haierApplication);
						List<ProvinceBean> listCitys = adManagerCity.queryCity(list.get(position).getName());
						adManagerCity.closeDB();
						if (popAdpterCityoo!=null){
							popAdpterCityoo.setList(listCitys);
							popAdpterCityoo.notifyDataSetChanged();
							dialogCityoo.show();
						}
					}
				}
			});
			return convertView;
		}

	}

	/**
	 * Lists the cities of one province; a tap closes the dialog and writes the name into the city
	 * field.
	 */
	private class PopAdapterCityOO extends BaseAdapter {
		private List<ProvinceBean> list;
		private Context context;

		private LayoutInflater layoutInflater;

		public PopAdapterCityOO(Context context, List<ProvinceBean> userAccounts) {
			list = userAccounts;
			this.context = context;
			layoutInflater = LayoutInflater.from(context);
		}

		public void setList(List<ProvinceBean> userAccounts) {
			this.list = userAccounts;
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
			ViewsHolderCity holder = null;
			if (convertView == null) {
				convertView = layoutInflater.inflate(R.layout.pop_item, null);
				holder = new ViewsHolderCity();
				holder.item_view = (TextView) convertView.findViewById(R.id.item_view);
				convertView.setTag(holder);
			} else {
				holder = (ViewsHolderCity) convertView.getTag();
			}
			holder.item_view.setText(list.get(position).getName());
			holder.item_view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (dialogCityoo!=null){
						dialogCityoo.dismiss();
					}
					et_device_city.setText(list.get(position).getName());
				}
			});
			return convertView;
		}

	}

	static class ViewsHolderCity {
		TextView item_view;
	}

	static class ViewsHolders {
		TextView item_view;
	}

	private boolean isShow = false;

	/**
	 * Builds a new popup and adapter for the given list but does not show it; the caller does. The
	 * width follows the capacity field for both pickers. Row taps go to PopAdapter, which reads
	 * the outer type field rather than this parameter, so callers must set the field first.
	 */
	public void initmPopupWindowView(int type, List<String> list) {
		// 获取自定义布局文件的视图
		View customView = getLayoutInflater().inflate(R.layout.popview_item,
				null, false);
		// 创建PopupWindow实例
		popupwindow = new PopupWindow(customView, et_device_cubage.getWidth(),
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// 点击外部关闭。
		popupwindow.setOutsideTouchable(true);
		// Touches on the popup's content that no row takes close it and clear the reference;
		// returning true consumes them.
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

		ListView listView_item = (ListView) customView
				.findViewById(R.id.listview__);
		PopAdapter popAdtepter = new PopAdapter(this, list);
		listView_item.setAdapter(popAdtepter);
		if (popAdtepter != null) {
			popAdtepter.notifyDataSetChanged();
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();

	}

}
