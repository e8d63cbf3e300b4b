/*
 * Entry screen that decides where the app opens and restores a saved login on the way. onCreate
 * starts a service, reads the first-launch flag and the stored users, asks for OTA version data,
 * and starts ImportDBCitysTask on a worker thread. On first launch that task reads the bundled
 * text files and sends message 220, which opens the guide page. Otherwise the flow runs in order:
 * it connects to the cloud with the first stored account, the connect event triggers the login
 * call, and login result 1 triggers the app-update check. The update check leads to the device
 * list request, which saves the devices and opens the home or device-binding screen. Most failures
 * end in startLoginActivity, and SDK callbacks reach the main-thread handler only while
 * Constant.CURRENT_ACTIVITY names this class.
 */
package com.solroto.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.norlerio.R;
import com.solroto.HaierApplication;
import com.solroto.activity.bing.BingDeviceFirstActivity;
import com.solroto.activity.drawer.DrawerHomeActivity;
import com.solroto.activity.user.LoginActivity;
import com.solroto.enumutil.Constant;
import com.solroto.object.Device;
import com.solroto.object.SendCmdController;
import com.solroto.object.UserAccount;
import com.solroto.service.HomeLoctionService;
import com.solroto.update.DownApkDialog;
import com.solroto.update.VersionUpgradeDialog;
import com.solroto.utils.AcquirePhoneInfoManager;
import com.solroto.utils.DBManager;
import com.solroto.utils.PreferenceUtil;
import com.solroto.utils.ReadeFileUtil;
import com.solroto.utils.StringUtils;
import com.solroto.utils.ToastUtil;
import com.solroto.web.WebAPIManager;
import com.solroto.web.WebResponse;
import com.solroto.web.WebResponseHandler;
import com.solroto.web.WebResponseUtils;
import com.umeng.analytics.MobclickAgent;
import com.landatia.xpgconnect.XPGConnectClient;
import com.landatia.xpgconnect.generated.XPG_CONN_TYPE;
import com.landatia.xpgconnect.generated.XPG_RESULT;
import com.landatia.xpgconnect.generated.XPG_WAN_LAN;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/***
 * 启动页面，包含自动登录功能，并导入城市数据
 */

public class MainEntryActivity extends BaseActivity {

	/**
	 * Kept as an explicit Context for the Intents built inside the anonymous Runnable and
	 * handlers.
	 */
	private Activity activity = this;
	/**
	 * Set once in onCreate, before the import thread starts, and then read by that thread and by
	 * loadMainUI.
	 */
	private boolean isFirstStart = false;
	private DBManager adManager;

	// 获取用户东西
	private List<UserAccount> userAccount;

	// 是否登录成功，如果登录返回成功，就不在执行登录失败的方法
	private boolean isLoginSuccess = true;

	/**
	 * These codes share the handler with the literal codes 220 and 230, so all four values must
	 * stay distinct.
	 */
	private static final int HAND_CONN_EVENT = 4;
	private static final int HAND_LOGIN_RESP = 5;
	private HaierApplication application;
	/**
	 * Preference file "MODEL" is keyed by device mac; the device-list parser reads each device's
	 * selected mode from it, with Constant.USER_SELECT_MODEL_HEATING as the default.
	 */
	private SharedPreferences modelSharedPreferences;

	/**
	 * Written on the worker thread by ImportDBCitysTask and read on the main thread by
	 * connectSuccess for the login call.
	 */
	private int nConnId;
	private PreferenceUtil pu;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_activity_main_entry);

		// The application object carries haierUser, deviceCollection and the OTA message map,
		// which this screen fills for later screens.
		application = (HaierApplication) this.getApplicationContext();
		// 获取控制对象
		SendCmdController
				.getInstance(getApplicationContext());
		Intent service = new Intent();
		service.setClass(this, HomeLoctionService.class);
		startService(service);
		pu = new PreferenceUtil(application);

		modelSharedPreferences = getSharedPreferences("MODEL",
				MODE_PRIVATE);
		// Must run after pu is created and before the import thread starts, because that thread
		// branches on isFirstStart.
		isFristLoading();

		adManager = new DBManager(this.getApplicationContext());
		// Loaded before the thread starts; the connect and login steps and startIntoHomeActivity
		// all use element 0 of this list.
		userAccount = adManager.queryUser();

		new Thread(new ImportDBCitysTask()).start();
		// Runs in parallel with the import task; its handler only stores OTA data and never
		// navigates.
		getOTAVersion();
	}

	private void getOTAVersion() {
		WebAPIManager.getInstance().getOTAVersion("string", webHandler);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// onConnectEvent and onLoginCloudResp compare against this value, so SDK events that
		// arrive while another screen has taken this slot are dropped.
		Constant.CURRENT_ACTIVITY = MainEntryActivity.class.getSimpleName();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * Called only after login result 1. Return code "00000" with a newer version opens a download
	 * dialog, either the forced or the optional one, with request code 2500, and onActivityResult
	 * then fetches devices. An empty version or no needed update goes straight to the device list.
	 * Any other return code, error or exception goes to the login page.
	 */
	private void updateVersion() {
		Log.i("----MainEntryActivity----",
				"-========执行版本升级的方法========-");
		WebAPIManager.getInstance().getUpdateVersion(
				new WebResponseHandler(MainEntryActivity.class
						.getSimpleName() + ":assignAdapter") {
					@Override
					public void onError(Throwable error) {
						super.onError(error);
						startLoginActivity();
						Log.i("----MainEntryActivity----",
								"-========执行版本升级的方法========-onError");
					}

					@Override
					public void onFailure(WebResponse response) {
						super.onFailure(response);
						startLoginActivity();
						Log.i("----MainEntryActivity----",
								"-========执行版本升级的方法========-onFailure");
					}

					@Override
					public void onSuccess(WebResponse response) {
						super.onSuccess(response);
						try {
							Log.i("升级app的接口", response.toString());
							if (response.getRetCode().equals("00000")) {

								// The reply's jsons array is read by position: 5 is the version, 4
								// the download path, 2 the force flag and 1 the description.
								String version = response.getJsons()[5];
								String url = response.getJsons()[4];
								String isForce = response.getJsons()[2];
								String description = response.getJsons()[1];
								String localver = AcquirePhoneInfoManager.getAppVersionCode(getApplicationContext()) + "";

								Log.i("升级app的接口中得 Version", version + "----是否更新----" + localver + "--999-----"
										+ AcquirePhoneInfoManager.isNeedUpdate(localver, version));
								if (!StringUtils.isEmpty(version)) {
									if (AcquirePhoneInfoManager
											.isNeedUpdate(localver, version)) {
										Bundle bundle = new Bundle();
										bundle.putString("path", url);
										bundle.putString("version", version);
										bundle.putString("description",
												description);
										// Only the exact string "true" forces the download dialog;
										// any other value, "false" included, opens the optional
										// one.
										if (isForce.equals("true")) {
											Intent intent = new Intent(
													MainEntryActivity.this,
													DownApkDialog.class);
											intent.putExtra("bundle", bundle);
											startActivityForResult(intent, 2500);
										} else {
											Intent intent = new Intent(
													MainEntryActivity.this,
													VersionUpgradeDialog.class);
											intent.putExtra("bundle", bundle);
											startActivityForResult(intent, 2500);
										}
									} else {
										getDeviceList();
									}
								} else {
									getDeviceList();
								}
							} else {
								startLoginActivity();
							}
						} catch (Exception e) {
							e.printStackTrace();
							startLoginActivity();
						}

					}

					@Override
					public void onFinish() {
						super.onFinish();
						Log.i("----MainEntryActivity----",
								"-========执行版本升级的方法========-onFinish");
					}
				});

	}

	/***
	 * 判断是否是首次开机启动
	 */
	private void isFristLoading() {
		isFirstStart = pu.getFirstLoading();
	}

	/***
	 * 首次启动跳转到引导页，否则跳转到登录页
	 */
	private void loadMainUI() {
		Intent i = new Intent();
		if (isFirstStart) {
			pu.isFirstLoading(false);
			i.setClass(activity, SplashActivity.class);
			startActivity(i);
		} else {
			i.setClass(activity, LoginActivity.class);
			startActivity(i);
		}
		finish();
	}

	/**
	 * Created with the main thread's looper when the activity is built, so worker-thread and SDK
	 * messages are handled on the UI thread here.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 220:
				loadMainUI();
				break;
			case 230:
				startLoginActivity();
				break;
			case HAND_CONN_EVENT:
				connectSuccess(msg.arg1, msg.arg2);
				break;
			case HAND_LOGIN_RESP:
				loginRespSuccess(msg.arg1);
				break;
			default:
				break;
			}
		}
	};

	// 监听连接事件
	@Override
	public void onConnectEvent(int connId, int event) {
		if (Constant.CURRENT_ACTIVITY
				.equals(MainEntryActivity.class.getSimpleName())) {
			Log.i("conevent", connId + " " + event);
			Message msg = new Message();
			msg.arg1 = connId;
			msg.arg2 = event;
			msg.what = HAND_CONN_EVENT;
			handler.sendMessage(msg);
		}

	}

	/**
	 * Event 0 counts as connected. The user's connection id is set here only if it is still -1,
	 * since the import task normally stores it first. The login then uses nConnId and the first
	 * stored account. Any other event goes to the login page.
	 */
	public void connectSuccess(int connId, int event) {
		if (event == 0) {
			Log.i("MainEntryActivity",
					XPG_RESULT.ERROR_NONE.swigValue() + "::");
			Log.i("MainEntryActivity", "nConnId = " + nConnId + ";"
					+ userAccount.get(0).account);
			if (application.haierUser.getUserConId() == -1) {
				application.haierUser.setUserConId(connId);
			}
			XPGConnectClient.xpgcLogin(nConnId, userAccount.get(0).account,
					userAccount.get(0).pwd);
		} else {
			startLoginActivity();
		}
	}

	// 监听登录事件
	@Override
	public void onLoginCloudResp(int result, String mac) {
		if (Constant.CURRENT_ACTIVITY
				.equals(MainEntryActivity.class.getSimpleName())) {
			Message msg = new Message();
			msg.arg1 = result;
			msg.obj = mac;
			msg.what = HAND_LOGIN_RESP;
			handler.sendMessage(msg);
		}
	}

	/**
	 * Result 1 is success. It clears isLoginSuccess so that later non-1 replies no longer send the
	 * user to the login page.
	 */
	private void loginRespSuccess(int result) {
		if (result == 1) {
			isLoginSuccess = false;
			Log.i("loginRespSuccess", result + "--");
			updateVersion();
		} else {
			if (isLoginSuccess) {
				Log.i("loginRespSuccess", result + "--");
				startLoginActivity();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The device list is fetched for any request code and result, so closing either update
		// dialog always continues startup.
		getDeviceList();
	}

	/**
	 * The switch waits 2000 ms on a Handler of the calling thread, then opens LoginActivity and
	 * closes this screen.
	 */
	public void startLoginActivity() {
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				// 跳转到登录页
				Intent intent = new Intent();
				intent.setClass(activity, LoginActivity.class);
				startActivity(intent);
				finish();
			}

		}, 2000);
	}

	private void startIntoHomeActivity() {
		DBManager dbManager = new DBManager(this.getBaseContext());
		// Reads the bindings that the device-list handler wrote just before this call.
		List<Device> devices = dbManager.queryBindingDevice(userAccount.get(0).account);

		dbManager.queryUser();
		dbManager.closeDB();

		Intent intent = new Intent();
		// An empty list opens the first-binding screen; a non-empty or null list opens the drawer
		// home.
		if (devices != null && devices.size() == 0) {
			intent.setClass(activity, BingDeviceFirstActivity.class);
		} else {
			intent.setClass(activity, DrawerHomeActivity.class);
		}
		startActivity(intent);
		finish();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Closes the DBManager that onCreate opened.
		if (adManager != null) {
			adManager.closeDB();
		}

	}

	private WebResponseHandler webHandler = new WebResponseHandler(){

		@Override
		public void onStart() {
			super.onStart();
			Log.i("result—money","开始获取ota的版本");
		}

		@Override
		public void onFailure(WebResponse response){
			super.onFailure(response);
			Log.i("result—money", "获取获取ota的版本onFailure：" + response.toString());

			try {
				// The reply holds a "result" array whose first two entries are stored under the 64
				// and 65 keys, plus an "Ip" string that becomes the TFTP address. A missing key
				// throws and is only logged, and entries stored before the throw remain in the
				// map.
				JSONObject jso = new JSONObject(response.getResult());
				JSONArray jsArray = (JSONArray) jso.get("result");
				String VersionMessage64 =  jsArray.getJSONObject(0).getString("VersionMessage");
				String FileName64 =  jsArray.getJSONObject(0).getString("FileName");
				application.putOTAMessageMap("VersionMessage64",VersionMessage64);
				application.putOTAMessageMap("FileName64",FileName64);
				String VersionMessage65 =  jsArray.getJSONObject(1).getString("VersionMessage");
				String FileName65 =  jsArray.getJSONObject(1).getString("FileName");
				application.putOTAMessageMap("VersionMessage65",VersionMessage65);
				application.putOTAMessageMap("FileName65",FileName65);

				String ip = jso.getString("Ip");
				Constant.TFTP_IP = ip;

			}catch (Exception e) {
				e.printStackTrace();
				Log.e("DrawerHomeActivity", "WebResponseHandler失败");
			}
		}

		@Override
		public void onError(Throwable error) {
			super.onError(error);
			Log.i("result—money", "获取获取ota的版本onError：" + error.toString());
		}

		@Override
		public void onSuccess(WebResponse response) {
			super.onSuccess(response);

			// This branch stores nothing; it only logs when the reply reports failure.
			if (response == null || response.getResult() == null
					|| response.getResult().length() <= 0) {
				return;
			}
			if (!response.isSuccess()) {
				Log.e("DrawerHomeActivity", "WebResponseHandler失败");
			}
		}

		@Override
		public void onFinish() {
			super.onFinish();
			Log.i("result—money", "结束获取节省的钱数");
		}
	};

	/***
	 * 获取设备列表
	 */
	private void getDeviceList() {
		// Uses the account that ImportDBCitysTask copied into haierUser before connecting.
		WebAPIManager.getInstance().getDeviceList(application.haierUser.account,deviceListHandler);
	}

	WebResponseHandler deviceListHandler = new WebResponseHandler() {

		@Override
		public void onStart() {
			super.onStart();
			Log.i("LoginActivity", "开始获取设备列表");
		}

		@Override
		public void onError(Throwable error) {
			super.onError(error);
			Log.e("LoginActivity", "获取设备列表失败");
			ToastUtil.showLong(MainEntryActivity.this, "获取设备列表失败，请重新登录");
			startLoginActivity();
		}

		@Override
		public void onFailure(WebResponse response) {
			super.onFailure(response);
			startLoginActivity();
		}

		@Override
		public void onSuccess(WebResponse response) {
			super.onSuccess(response);
			Log.e("LoginActivity", response.toString());
			List<Device> bindDevices = new ArrayList<Device>();
			if (response != null) {
				// An empty or missing jsons array, as in an error reply, returns without a toast
				// and goes to the login page.
				if ((response.getJsons() == null || response.getJsons().length <= 0)) {
					Log.e("LoginActivity", response.toString());
					logE("response==="+response.toString());
					startLoginActivity();
					return;
				}
				if (response.isSuccess()) {
					try {
						// Element 0 of jsons is parsed as an array of device objects. A missing
						// required key throws a JSONException, which is only logged below, and no
						// screen is opened.
						JSONArray json = new JSONArray(response.getJsons()[0]);
						if (json != null && json.length() > 0) {
							for (int i = 0; i < json.length(); i++) {
								Device dev = new Device();
								dev.deviceName = json.getJSONObject(i).getString("name");
								dev.mac = json.getJSONObject(i).getString("mac");
								dev.did = json.getJSONObject(i).getString("did");
								dev.capacity = json.getJSONObject(i).getString("capacity");
								dev.powerValue = json.getJSONObject(i)
										.getString("watts");
								dev.setCity(json.getJSONObject(i).getString(
										"city"));
								dev.setObjectId(json.getJSONObject(i).getString(
										"objectId"));
								dev.passcode = json.getJSONObject(i).getString(
										"passcode");
								dev.selectedModel = modelSharedPreferences.getString(dev.mac, Constant.USER_SELECT_MODEL_HEATING);
								try {
									// The "ip" key is optional, and its absence leaves an empty
									// address.
									dev.addr = json.getJSONObject(i).getString(
											"ip");

								} catch (Exception e) {
									e.printStackTrace();
									dev.addr = "";
								}

								// Duplicate macs are skipped, so the first entry wins: macs A, B,
								// A give a list of A and B, with A's fields taken from the first
								// entry.
								boolean isAddDevice = false;
								for (Device deviceo : bindDevices) {
									if (deviceo.mac.equals(dev.mac)) {
										isAddDevice = true;
									}
								}
								if (!isAddDevice) {
									bindDevices.add(dev);
								}

							}

						}
						DBManager manager = new DBManager(
								getApplicationContext());
						// The account's stored devices are replaced, not merged. Each device then
						// gets a binding row and its city, and it gets a default valley timer only
						// if it has none.
						manager.deleteAllOldDevice(application.haierUser.account);
						manager.addDevice(bindDevices);
						for (int i = 0; i < bindDevices.size(); i++) {
							manager.addBinding(bindDevices.get(i).mac,
									application.haierUser.account);
							manager.updateVallyCity(bindDevices.get(i).city,
									bindDevices.get(i).mac);
							if (!manager.judgeHasVallyTimer(bindDevices.get(i).mac)) {
								manager.saveValleyTimerForNotOpening(
										bindDevices.get(i).mac,
										bindDevices.get(i).city);
							}
						}
						// 恢复用户上次选中的设备
						String selectDeviceMac = pu.getUserSelectDevice(application.haierUser.account);
						boolean isSelected = false;
						for (int i = 0; i < bindDevices.size(); i++) {
							// The mac is matched without regard to case, so a stored "ab" selects
							// a device whose mac is "AB".
							if (selectDeviceMac
									.equalsIgnoreCase(bindDevices.get(i).mac)) {
								bindDevices.get(i).isSelected = true;
								isSelected = true;
								manager.updateSelectedMacForUser(
										application.haierUser.account, selectDeviceMac);//更新默认的设备
							} else {
								bindDevices.get(i).isSelected = false;
							}
						}
						// If no device matched the stored choice, the first device becomes
						// selected and is saved as the default.
						if (bindDevices != null && bindDevices.size() > 0&&!isSelected) {
							bindDevices.get(0).isSelected = true;
							manager.updateSelectedMacForUser(
									application.haierUser.account,
									bindDevices.get(0).mac);
						}
						manager.closeDB();

						// 更新输入请求数据
						application.deviceCollection.devices = bindDevices;
						startIntoHomeActivity();

					} catch (JSONException e) {
						Log.e("LoginActivity", e.toString());
						e.printStackTrace();
					}
				} else {
					ToastUtil.showLong(
							MainEntryActivity.this,
							WebResponseUtils.getError(response.getResult()));
					startLoginActivity();
				}
			} else {
				// A null reply only shows a toast and does not navigate.
				ToastUtil.showLong(MainEntryActivity.this, "获取设备列表失败response为null，请重新登录");
			}
		}

		@Override
		public void onFinish() {
			super.onFinish();
			Log.e("MainEntryActivity", "获取设备列表完成");
		}
	};

	/***
	 * 导入城市表
	 */
	private class ImportDBCitysTask implements Runnable {
		@Override
		public void run() {
			Message msg = new Message();
			if (isFirstStart) {
				// The bundled files unjson1.txt to unjson14.txt are read in turn, the first-launch
				// flag is cleared, and message 220 opens the guide page.
				for (int i = 0; i < 14; i++) {
					String modelName = "unjson" + (i + 1) + ".txt";
					ReadeFileUtil
							.readJsonTextFile(getApplicationContext(), modelName);
				}
				pu.isFirstLoading(false);

				msg.what = 220;
				handler.sendMessage(msg);
			} else {
				// 连接cloud server
				if (userAccount != null && userAccount.size() > 0 && userAccount.get(0).pwd != null && !userAccount.get(0).pwd.equals("")) {
					UserAccount user = application.haierUser;
					user.account = userAccount.get(0).account;
					user.pwd = userAccount.get(0).pwd;
					nConnId = XPGConnectClient.xpgcConnect2(
							Constant.SDK_SERVER_NAME,
							Constant.SDK_SERVER_PORT,
							XPG_WAN_LAN.MQTT.swigValue(),
							XPG_CONN_TYPE.TCP.swigValue(),
							null,
							null,
							null,
							3);
					Log.i("MainEntryActivity","nConnId="+nConnId);
					// A negative id means the connect call failed. In that case no connection id
					// is stored, and message 230 sends the user to the login page.
					if (nConnId >= 0) {
						// The id is stored in haierUser here, which is why connectSuccess replaces
						// it only while it is still -1.
						user.setUserConId(nConnId);
					} else {
						msg.what = 230;
						handler.sendMessage(msg);
					}
				} else {
					msg.what = 230;
					handler.sendMessage(msg);
				}
			}

		}
	}
}
