/*
 * Runs the add-device flow through background threads and the handlerBing Handler. First it scans
 * for open device networks whose SSID contains "PT_", joins one, and sends it the home network's
 * SSID and password over UDP until it answers "ok". Then it rejoins the home network, starts SDK
 * discovery, and picks a found device that passes the app's MAC checks and is not already bound to
 * the user. It connects to that device over LAN, requests its passcode, and stores the device and
 * its binding in the local database. Each worker thread or SDK callback hands the next step to
 * handlerBing by message code, and one timer started with the first scan turns the whole flow into
 * a failure after Constant.DEVICE_CONNECT_TIMEOUT.
 */
package com.solroto.activity.bing.addnew;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.wifi.ScanResult;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlerio.R;
import com.solroto.HaierApplication;
import com.solroto.activity.BaseActivity;
import com.solroto.activity.bing.BingConfigCompleteActivity;
import com.solroto.enumutil.Constant;
import com.solroto.object.Device;
import com.solroto.utils.ActivityUtils;
import com.solroto.utils.AppUtil;
import com.solroto.utils.DBManager;
import com.solroto.utils.PreferenceUtil;
import com.solroto.utils.ToastUtil;
import com.solroto.utils.WifiUtils;
import com.landatia.xpgconnect.XPGConnectClient;
import com.landatia.xpgconnect.generated.PasscodeResp_t;
import com.landatia.xpgconnect.generated.XPG_CONN_TYPE;
import com.landatia.xpgconnect.generated.XPG_RESULT;
import com.landatia.xpgconnect.generated.XPG_WAN_LAN;
import com.landatia.xpgconnect.generated.XpgEndpoint;
import com.landatia.xpgconnect.generated.generated;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Sdk的使用版本封装最新设备的绑定和配置
 * 
 * 
 */
public class BingConfigurationNewActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * TAG is used only for the exception logs in SendMsgToHostUDP; every other log uses Tag.
	 */
	private static final String TAG = "WiFiConfig";
	private static String Tag = "BingConfigurationNewActivity";

	/** 定时设置的计时器 */
	private Timer timer;

	/** 返回配置返回的异常 */
	private static final int HAND_BOND_NO_DEVICE = 0;
	/** 可以绑定设备 */
	private static final int HAND_BOND = 250;
	/**
	 * Posted by onDeviceFound with the discovered XpgEndpoint as msg.obj.
	 */
	private static final int HAND_FIND_DEVIE = 1;
	private static final int HAND_CONN_RESP = 3;
	/** 连接配置WIFI的成功 */
	private static final int CONNECT_PT_SUCESS = 10;
	/** 链接配置wifi失败 */
	private static final int CONNECT_PT_FAIL = 11;
	/** 找不到未配置好的插座 */
	private static final int CANNOT_FIND_DEVICE = 12;

	/**
	 * Connect and passcode events from the SDK are re-posted under these codes so their handling
	 * runs on the handler's thread.
	 */
	private static final int HAND_CONNECT_EVENT = 41;
	private static final int HAND_PASSCODE_RESP = 42;
	private static final int HAND_CONNECT_FAIL = 43;

	private TextView title_tv;
	private Button step;

	private Button btn_cancel__;
	/** 开始加载的背景 */
	private ImageView wifi_list_iv;
	/** 配置完成的背景 */
	private ImageView wifi_list_finish;
	private AnimationDrawable animationDrawable;

	/**
	 * Sent to BingConfigCompleteActivity as "isConnect": false on the failure path, true after a
	 * binding is stored.
	 */
	private boolean isSuccess = true;
	/**
	 * Gates discovery results: onDeviceFound and getNewDevice act only while true, and
	 * getNewDevice clears it once it picks a device.
	 */
	private boolean isFounding = false;

	/**
	 * MACs already bound to userAccount, loaded when discovery starts; getNewDevice ignores
	 * devices whose MAC matches one of these, ignoring case.
	 */
	private List<String> bindingMacs;
	/** 扫描到周围的wifi列表设备 */
	private List<ScanResult> tpWifiList;
	/** 扫描和链接wifi封装类 */
	private WifiUtils localWifiUtils;

	private HaierApplication application;

	private TextView tv_view;

	private String userAccount = null;

	/** 家庭wifi的ssid */
	private String ssid;
	/** 家庭wifi的pwd */
	private String pwd;
	/** 需要发送数据的拼接 */
	private String mTxString;
	/** 发送数据重试的次数 */
	private int reTryCount = 3;
	/** 重新连接插座的数量 */
	private int reTryConnectPtCount = 2;
	/**
	 * Opened by UDP_Init before each handshake with a device network and closed by UDP_Exit;
	 * SendMsgToHostUDP and receiveMsgFromDevice both use it.
	 */
	private DatagramSocket udpSocket;

	/**
	 * Destination of the SSID and password datagram on the device's own network.
	 */
	private static final int SERVERPORT = 7070;
	private static final String HOSTIP = Constant.DEVICE_AP_IP;

	/** 针对已经连接的插座设置连接次数 */
	private HashMap<String, Integer> hasTryConnect = new HashMap<String, Integer>();
	/**
	 * Supplies the stored user location written into the new device's city.
	 */
	private PreferenceUtil preferenceUtil;

	/** 标记当前的activity是否走最新的sdk方法 */
	private boolean isToRunThisActivitySdkMethod = false;

	/**
	 * Compared with the shared Constant.CURRENT_ACTIVITY so the SDK callbacks act only while this
	 * screen is the current one.
	 */
	private String thisClassName;

	/**
	 * Set by HAND_BOND and read again on connect retries and in getPassCodeSuccess, so those steps
	 * need HAND_BOND to have run first.
	 */
	private Device deviceNew = null;

	/**
	 * Reads the home ssid and pwd from the Intent and then starts the first scan thread, so the
	 * flow begins as soon as the screen is created.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xpg_activity_bing_config);
		preferenceUtil = new PreferenceUtil(getApplicationContext());
		thisClassName = BingConfigurationNewActivity.class.getSimpleName();
		Constant.CURRENT_ACTIVITY = thisClassName;
		initView();
		initEvent();
		ActivityUtils.put(this);

		application = (HaierApplication) getApplicationContext();
		userAccount = application.haierUser.account;

		Intent intent = getIntent();
		ssid = intent.getStringExtra("ssid");
		pwd = intent.getStringExtra("pwd");

		// The payload sent to the device is the SSID, a single space and the password, e.g. "Home"
		// and "abc123" give "Home abc123"; a missing extra appears as "null".
		mTxString = ssid + " " + pwd;
		new Thread(new ScanAndSetPTWifi()).start();
	}

	
	/**
	 * Called from HAND_PASSCODE_RESP after the timer is cancelled; it closes the SDK connection,
	 * stores the device with its fresh passcode and ends on the success screen.
	 */
	public synchronized void getPassCodeSuccess(PasscodeResp_t resp,int nConnId) {
		// 1.断开设备的重连
				if (nConnId >= 0) {
					XPGConnectClient.xpgcDisconnectAsync(nConnId);
				}
		// 2.完成向服务器绑定新设备
				String passCode = generated.XpgData2String(resp.getPasscode());
				// Address data comes from the device chosen in HAND_BOND; only the passcode is
				// new.
				Device device = new Device(deviceNew.mac, deviceNew.did,deviceNew.addr, passCode);

				Log.i(Tag, "执行到绑定的device : " + device.toString());
				String location = preferenceUtil.getUserAddass();
				device.setCity(location);
				DBManager manager = new DBManager(getApplicationContext());
		// 验证本地是否有这个设备的mac地址
				Device deviceFromDB = manager.queryDeviceAccodMac(device.mac);
				// A row with the same MAC is deleted first, so re-binding a device replaces its
				// old record instead of adding a second one.
				if (deviceFromDB.mac != null && deviceFromDB.mac.equals(device.mac)) {
					// 记录存在则删除旧的bind_table记录
					manager.deleteOldDevice(deviceFromDB);
				}
				List<Device> addDevice = new ArrayList<Device>();
				addDevice.add(device);

				// The device row and the user binding are written in this order on one manager,
				// which is then closed.
				manager.addDevice(addDevice);
				manager.addBinding(device.mac, userAccount);
				manager.closeDB();

				// 3.设置展示的界面
				initViewLoading();
				isSuccess = true;
				Log.i(Tag, "BingConfigurationNewActivity执行到插入数据库完毕");
				tv_view.setText("配置成功");
				ToastUtil.showLong(getApplicationContext(), "绑定了新设备");

				// Success passes the MAC on so the next screen can identify the bound device.
				Intent it = new Intent();
				it.setClass(this, BingConfigCompleteActivity.class);
				it.putExtra("isConnect", isSuccess);
				it.putExtra("mac", device.mac);
				startActivity(it);
				finish();
				Log.i(Tag, "BingConfigurationNewActivity");
	}

	/**
	 * Forwards a non-null passcode response for a valid connection only while this screen is
	 * current and a HAND_BOND connection is in progress; other responses are dropped.
	 */
	@Override
	public void OnPasscodeResp(PasscodeResp_t resp, int nConnId) {
		Log.i(Tag, "nConnId=" + nConnId + "获取passcode的成功回调");
		if (Constant.CURRENT_ACTIVITY.equals(thisClassName)
				&& isToRunThisActivitySdkMethod) {
			if (nConnId >= 0) {
				if (resp != null) {
					Log.i(Tag, "nConnId=" + nConnId + ":OnPasscodeResp 获取passcode成功");
					Message msg = new Message();
					msg.what = HAND_PASSCODE_RESP;
					msg.arg1 = nConnId;
					msg.obj = resp;
					handlerBing.sendMessage(msg);
				}
			}
		}
	}

	/**
	 * A successful event for a valid connection leads to a passcode request, and any other event
	 * while the flag is set posts HAND_CONNECT_FAIL.
	 */
	@Override
	public void onConnectEvent(int connId, int event) {
		super.onConnectEvent(connId, event);
		Log.i(Tag, "onConnectEvent链接小循环成功执行1");
		if (Constant.CURRENT_ACTIVITY.equals(thisClassName)
				&& isToRunThisActivitySdkMethod) {
			Log.i(Tag, "onConnectEvent链接小循环成功执行2");
			if (connId >= 0
					&& event == XPG_RESULT.ERROR_NONE.swigValue()) {
				Log.i(Tag, "onConnectEvent链接小循环成功3");
				// 获取passcode
				Message msg = new Message();
				msg.what = HAND_CONNECT_EVENT;
				msg.arg1 = connId;
				msg.arg2 = event;
				handlerBing.sendMessage(msg);
			} else {
				handlerBing.sendEmptyMessage(HAND_CONNECT_FAIL);
			}
		}
	}

	/**
	 * Re-marks this screen as current when it returns to the front, so the callback gates above
	 * pass again.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		thisClassName = BingConfigurationNewActivity.class.getSimpleName();
		Constant.CURRENT_ACTIVITY = thisClassName;
	}

	/**
	 * The timer is created only when none exists, so rescans started by retryConnect keep the
	 * first deadline instead of starting a new one.
	 */
	private class ScanAndSetPTWifi implements Runnable {
		@Override
		public void run() {
			Log.i("xmb", "ScanAndSetPTWifi.run");
			if (timer == null) {
				timer = new Timer();
				timer.schedule(new TimerTask() {

					@Override
					public void run() {
						if (null != handlerBing) {
							handlerBing.sendEmptyMessage(HAND_BOND_NO_DEVICE);
						}
						// 搜索设备的时间
					}
				}, Constant.DEVICE_CONNECT_TIMEOUT);
			}
			Log.i("xmb", "before_scanAndSetWifiInfo");
			scanAndSetWifiInfo();
			Log.i("xmb", "after_scanAndSetWifiInfo");
		}
	}

	/**
	 * Created during construction on the main thread, so every message here runs on that thread;
	 * onDestroy sets the field to null and the workers check it before posting, which drops their
	 * later results.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handlerBing = new Handler() {

		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case CANNOT_FIND_DEVICE:
				Log.i(Tag, "直接执行发现插座CANNOT_FIND_DEVICE:"
						+ reTryConnectPtCount + "次");
				Log.i("xmb", "直接执行发现插座CANNOT_FIND_DEVICE : " + reTryConnectPtCount);
				// With the initial value 2, two more scans are made when no network is found; a
				// third miss goes straight to joining the home network and discovering devices
				// that are already configured.
				if (reTryConnectPtCount > 0) {
					reTryConnectPtCount--;
					// 重新连接
					retryConnect(reTryConnectPtCount);
				} else {
					new Thread(new ConnectWifiClass()).start();
				}
				break;
			// Both codes lead to the failure screen; the timer is cancelled and discovery results
			// are ignored from here on.
			case HAND_BOND_NO_DEVICE:
			case CONNECT_PT_FAIL:
				Log.i(Tag, "执行handlerBing中的方法-----HAND_BOND_NO_DEVICE---");
				isFounding = false;
				if (timer != null) {
					timer.cancel();
					timer = null;
				}
				initViewLoading();
				isSuccess = false;
				tv_view.setText("配置失败");
				ToastUtil.showLong(BingConfigurationNewActivity.this,
						"没搜到新设备");
				Intent intent = new Intent();
				intent.setClass(BingConfigurationNewActivity.this,
						BingConfigCompleteActivity.class);
				intent.putExtra("isConnect", isSuccess);
				startActivity(intent);
				finish();
				break;
			case HAND_FIND_DEVIE:
				XpgEndpoint endpoint = (XpgEndpoint) msg.obj;
				String mac = endpoint.getSzMac();
				String did = endpoint.getSzDid();
				String locationIP = endpoint.getAddr();
				int locationPort = endpoint.getPort();

				Log.i(Tag, "HAND_FIND_DEVICE : mac = " + mac + ":did=" + did
						+ ":locationIP=" + locationIP + ":locationPort="
						+ locationPort);

				/** 执行回调发现新设备的操作 */
				if (AppUtil.isQualifiedDevice(mac)) {
					Log.i(Tag, "执行发现设备的方法：onDeviceFound");
					getNewDevice(endpoint);
				}
				break;
			// Runs after the phone is back on the home network; an empty list stands in when there
			// is no account, so every found device counts as new.
			case HAND_CONN_RESP:
				Log.i(Tag, "连接家庭WIFI是否成功：执行到handlerBing中HAND_CONN_RESP");
				DBManager manager = new DBManager(application);
				if (userAccount != null) {
					bindingMacs = manager.queryBindingDeviceMacs(userAccount);
				} else {
					bindingMacs = new ArrayList<String>();
				}
				manager.closeDB();
				Log.i(Tag, "数据库已经绑定的个数＝" + bindingMacs.size() + ":下面去调用sdk去发现设备");
				isFounding = true;
				XPGConnectClient.xpgcStartDiscovery();
				break;
			// getNewDevice has already cleared isFounding before posting this.
			case HAND_BOND:
				deviceNew = (Device) msg.obj;
				// Only a device with a non-empty did is connected; discovery stops and the connect
				// and passcode callbacks are enabled.
				if (deviceNew.did != null && !deviceNew.did.equals("")) {
					Log.i(Tag, "did is " + deviceNew.did + "::mac = "
							+ deviceNew.mac + "::addr=" + deviceNew.addr);
					XPGConnectClient.xpgcStopDiscovery();
					isToRunThisActivitySdkMethod = true;
					Log.i(Tag, "执行handlerBing中的方法-----HAND_BOND---通过sdk链接设备小循环");
					XPGConnectClient.xpgcConnect2Async(deviceNew.addr, 12416,
							XPG_WAN_LAN.LAN.swigValue(),
							XPG_CONN_TYPE.TCP.swigValue(), null, null, null, 3);
				} else {
					Log.i(Tag, "did is null or 空" + "::mac = " + deviceNew.mac);
					// Without a did the device is skipped and discovery results are accepted
					// again.
					isFounding = true;
				}
				break;
			case CONNECT_PT_SUCESS:
				new Thread(new ConnectWifiClass()).start();
				break;
			case HAND_CONNECT_EVENT:
				Log.i(Tag, "直接执行发现插座HAND_CONNECT_EVENT:调用sdk的获取passcode的方法");
				int connId = msg.arg1;
				int result = msg.arg2;
				// The response arrives later through OnPasscodeResp.
				generated.SendPasscodeReq(connId);
				Log.i(Tag, "connId=" + connId + ", result=" + result);
				break;
			case HAND_PASSCODE_RESP:
				// The deadline must be cancelled before the success path so it cannot also post
				// the failure message.
				if (timer!=null) {
					timer.cancel();
					timer = null;
				}
				isToRunThisActivitySdkMethod = false;
				Log.i(Tag, "直接执行发现插座HAND_PASSCODE_RESP:获取passcode成功");
				PasscodeResp_t resp = (PasscodeResp_t) msg.obj;
				int nConneId = msg.arg1;
				getPassCodeSuccess(resp, nConneId);
				break;
			// Each failure event starts another identical connect, so retries continue until a
			// connection succeeds or the timer fires.
			case HAND_CONNECT_FAIL:
				Log.i(Tag, "小循环链接失败");
				XPGConnectClient.xpgcConnect2Async(deviceNew.addr, 12416,
						XPG_WAN_LAN.LAN.swigValue(),
						XPG_CONN_TYPE.TCP.swigValue(), null, null, null, 3);
				break;
			}
		};
	};

	/**
	 * 连接配置插座的WIFI的链接
	 * 
	 * @param pt_ssid
	 * @return 该wifi在配置列表中的ItemId
	 */
	private int connectPTWifi(String pt_ssid) {
		// 如果该wifi 存在返回ItemId,不存在返回-1
		localWifiUtils.AddWifiConfig(pt_ssid, "12345678");
		// Networks are looked up by the SSID in double quotes, e.g. PT_1 becomes "PT_1"; the
		// result is -1 when the network has no saved configuration.
		int wifiItemId = localWifiUtils.IsConfiguration("\"" + pt_ssid + "\"");
		Log.i(Tag, "ConnectWifiClassThread线程：run--直接获取SSID返回的值为--"
				+ wifiItemId);
		// 最多再添加3次，仍添加不上则返回-1
		int j = 0;
		// After the first add, up to three more add-and-refresh tries are made, and -1 is returned
		// if the network is still absent.
		while (wifiItemId == -1 && j++ < 3) {
			Log.i(Tag, "ConnectWifiClassThread线程：while循环--添加SSID到WIFI列表中--"
					+ wifiItemId);
			localWifiUtils.AddWifiConfig(pt_ssid, "12345678");
			localWifiUtils.getConfiguration();
			wifiItemId = localWifiUtils.IsConfiguration("\"" + pt_ssid + "\"");
		}
		return wifiItemId;
	}

	/**
	 * Runs on a worker thread and blocks it with sleeps and network calls; the sleeps give Wi-Fi
	 * time to turn on and scan before results are read.
	 */
	private void scanAndSetWifiInfo() {
		AppUtil.sleep(3000);
		int i = 0;
		Log.i(Tag, "搜索周围的wifi执行");
		localWifiUtils = new WifiUtils(getApplicationContext());
		localWifiUtils.WifiOpen(); // 打开WiFi
		localWifiUtils.WifiStartScan();
		AppUtil.sleep(1000);
		Log.i(Tag, "ScanAndSetPTWifi线程中的scanAndSetWifiInfo方法执行");
		localWifiUtils.getConfiguration();
		tpWifiList = localWifiUtils.getScanDeviceResults();

		Log.i("xmb",
				"tpWifiList = "
						+ (tpWifiList != null ? tpWifiList.size() + "" : "-1"));
		if (tpWifiList != null && tpWifiList.size() > 0) {
			boolean isConnect = false;
			for (i = 0; i < tpWifiList.size(); i++) {
				Log.i(Tag, tpWifiList.get(i).SSID);
				String pt_ssid = tpWifiList.get(i).SSID;
				Log.i(Tag, tpWifiList.get(i).SSID + "：这个是我需要连接的设备="
						+ i);
				// Only SSIDs containing "PT_" are treated as unconfigured devices.
				if (pt_ssid.contains("PT_")) {
					if (hasTryConnect == null) {
						hasTryConnect = new HashMap<String, Integer>();
					}
					// A network seen for the first time is recorded as 0 and later sightings as 1;
					// only entries greater than 1 are skipped.
					if (hasTryConnect.containsKey(pt_ssid)) {
						if (hasTryConnect.get(pt_ssid) > 1) {
							continue;
						} else {
							hasTryConnect.put(pt_ssid, 1);
						}
					} else {
						hasTryConnect.put(pt_ssid, 0);
					}

					int wifiItemId = connectPTWifi(pt_ssid);

					// A successful connect leaves the loop at once, so only the first network that
					// connects is used; a failed one gets up to three more attempts before the
					// next "PT_" network is tried.
					isConnect = localWifiUtils.ConnectWifi(wifiItemId);
					Log.i(Tag,
							"连接PT的插座的第一台是否连接成功：---isConnect---" + isConnect
									+ "- wifiitemid--" + wifiItemId + "--"
									+ pt_ssid);
					int j = 0;
					Log.i("xmb", "connect start:" + pt_ssid);
					// 循环3次
					if (!isConnect) {
						while (!isConnect) {
							j++;
							isConnect = localWifiUtils.ConnectWifi(wifiItemId);
							if (j >= 3) {
								break;
							}
							Log.i(Tag, "连接WIFI是否成功在线程WhILE中中1：" + isConnect
									+ "次数=" + j);
						}
					} else {
						Log.i(Tag, "第" + j + "次连接成功：：" + isConnect);
						break;
					}
				}
			}
			// isConnect holds the result of the last attempt, so a handshake is made only when the
			// last network tried connected.
			if (isConnect) {
				int retCode;
				if (UDP_Init() == -1) {
					Log.e(Tag, "初始化UDP socekt出错!");
				}
				Log.i("xmb", "connect successed");
				String receiveMsg = "fail";

				// The device gets three seconds after the join before the first datagram.
				AppUtil.sleep(3 * 1000);
				retCode = SendMsgToHostUDP(mTxString, HOSTIP, SERVERPORT);
				Log.i(Tag, "发送封包后retCode ＝ " + retCode + "::reTryCount="
						+ reTryCount);
				Log.i("xmb", "0-success _ i retCode= " + retCode);
				try {
					receiveMsg = receiveMsgFromDevice(HOSTIP, SERVERPORT);
					Log.i("xmb", "1----------");
				} catch (Exception e1) {
					Log.i("xmb", "receiveMsg Exception = " + e1.getMessage());
					Log.e(Tag, "第一次接收插座返回的消息时出错" + e1.toString());
				}
				Log.i("UDP_RESEVICE", "1:" + receiveMsg);
				// After the first send, up to three more send-and-receive rounds are made, four
				// sends in all; a timeout or other receive error keeps the previous reply, "fail"
				// at first.
				i = 0;
				while (!receiveMsg.equalsIgnoreCase("ok")) {
					i++;
					retCode = SendMsgToHostUDP(mTxString, HOSTIP, SERVERPORT);
					Log.i("xmb", i + "-success _ i retCode= " + retCode);
					try {
						receiveMsg = receiveMsgFromDevice(HOSTIP, SERVERPORT);
					} catch (Exception e1) {
						e1.printStackTrace();
						Log.e(Tag, "接收插座返回的消息时出错" + e1.toString());
					}
					if (i >= 3) {
						break;
					}
				}
				Log.i("xmb", "success _ i = " + i);
				Log.i("UDP_RESEVICE", "2:" + receiveMsg);
				// Without "ok", reTryCount (3 at first) allows up to three full rescans; each
				// starts a new thread and this one returns before closing the socket or posting
				// any message.
				if (!receiveMsg.equalsIgnoreCase("ok")) {
					if (reTryCount > 0) {
						reTryCount--;
						retryConnect(reTryCount);
						return;
					}
				}

				UDP_Exit();
				if (retCode == 0) {
					Log.d(Tag, "Tx String send OK");
				} else
					Log.d(Tag, "Tx String send fail:" + retCode);
				AppUtil.sleep(1000);
				if (receiveMsg.equals("ok")) {
					Log.i(Tag, "发送配置信息成功ok");
				} else {
					Log.i(Tag, "发送配置信息失败");
				}
			}
			// Any non-empty scan list leads here, whether or not a "PT_" network was joined, and
			// the flow moves on to the home network.
			if (handlerBing != null) {
				handlerBing.sendEmptyMessage(CONNECT_PT_SUCESS);
			}
		} else {
			// An empty or missing scan list posts CANNOT_FIND_DEVICE, which retries or falls back
			// to discovery.
			AppUtil.sleep(1500);
			Log.i(Tag, "没有正在配置的ptwifi直接执行发现已经配置好的插座");
			if (handlerBing != null) {
				handlerBing.sendEmptyMessage(CANNOT_FIND_DEVICE);
			}
		}

	}

	/**
	 * The count argument is not read; each call runs a complete new scan on a new thread.
	 */
	private void retryConnect(int count) {
		new Thread(new ScanAndSetPTWifi()).start();

	}

	/** 初始化图片加载成功 */
	private void initViewLoading() {
		// Replaces the progress animation with the finished image and is used on both success and
		// failure.
		wifi_list_iv.setImageResource(R.drawable.haier_wifi_22);
		if (animationDrawable != null && animationDrawable.isRunning()) {
			animationDrawable.stop();
		}
		wifi_list_iv.setVisibility(View.GONE);
		wifi_list_finish.setVisibility(View.VISIBLE);
	}

	private void initEvent() {
		step.setOnClickListener(this);
		btn_cancel__.setOnClickListener(this);
	}

	private void initView() {

		// The "previous step" button reuses the btn_cancel id, so onClick treats it like the
		// cancel button.
		step = (Button) findViewById(R.id.btn_cancel);
		step.setText("上一步");
		btn_cancel__ = (Button) findViewById(R.id.btn_cancel__);

		title_tv = (TextView) findViewById(R.id.tv_top_title);
		title_tv.setText("添加设备");
		wifi_list_iv = (ImageView) findViewById(R.id.wifi_iv);
		tv_view = (TextView) findViewById(R.id.tv_view);
		wifi_list_finish = (ImageView) findViewById(R.id.wifi_iv_finish);
		wifi_list_finish.setVisibility(View.GONE);
		wifi_list_iv.setImageResource(R.drawable.progress_wifi);
		// The progress drawable must be an AnimationDrawable or this cast fails.
		if (animationDrawable == null) {
			animationDrawable = (AnimationDrawable) wifi_list_iv.getDrawable();
			animationDrawable.start();
		} else {
			animationDrawable.start();
		}
	}

	/**
	 * Both buttons only finish the screen; worker threads already running are not stopped.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_cancel:
		case R.id.btn_cancel__:
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * Returns 1 on success and -1 when the socket cannot be created; the receive timeout set here
	 * bounds each call to receiveMsgFromDevice.
	 */
	public int UDP_Init() {
		try {
			udpSocket = new DatagramSocket();
			udpSocket.setSoTimeout(Constant.WIFI_SOCKET_TIMEOUT);
		} catch (SocketException e) {
			e.printStackTrace();
			return -1;
		}
		return 1;

	}

	/**
	 * Safe to call before UDP_Init because it checks for null.
	 */
	public void UDP_Exit() {
		if (udpSocket != null) {
			udpSocket.close();
		}
	}

	/**
	 * Blocks until one datagram arrives or the socket timeout expires, then returns its payload as
	 * text; a timeout surfaces as an exception to the caller.
	 */
	public String receiveMsgFromDevice(String strHost, int nPort)
			throws Exception {

		byte[] lMsg = new byte[512];

		DatagramPacket dp = new DatagramPacket(lMsg, lMsg.length);

		udpSocket.receive(dp);

		
		String strOrgIP = dp.getAddress().getHostAddress();

		// Only the received length is decoded, so leftover buffer bytes are not included; replies
		// longer than 512 bytes are truncated.
		String strRecvMsg = new String(dp.getData(), 0, dp.getLength());
		Log.i(Tag, strRecvMsg + "--" + strOrgIP);
		return strRecvMsg;
	}

	/**
	 * Returns 0 when the datagram is sent, -4 for an unresolved host, -5 for a socket error and -6
	 * for any other I/O error; it needs UDP_Init to have opened the socket.
	 */
	public int SendMsgToHostUDP(String strTx, String strHost, int nPort) {
		int nRetCode = 0;
		Log.i("WiFiConfig", "Send UDP msg to " + strHost + ":"
				+ nPort);
		try {
			InetAddress serverAddr = InetAddress.getByName(strHost);
			byte[] buf = strTx.getBytes();
			DatagramPacket dp = new DatagramPacket(buf, buf.length, serverAddr,
					nPort);
			dp.setData(buf);
			udpSocket.send(dp);
			return 0;
		} catch (UnknownHostException e) {
			e.printStackTrace();
			nRetCode = -4;
			Log.e(TAG, "UnknownHostException:" + e.toString());
			return nRetCode;
		} catch (SocketException e) {
			e.printStackTrace();
			nRetCode = -5;
			Log.e(TAG, "SocketException:" + e.toString());
			return nRetCode;
		} catch (IOException e) {
			e.printStackTrace();
			nRetCode = -6;
			Log.e(TAG, "IOException:" + e.toString());
			return nRetCode;
		}

	}

	/**
	 * 执行回调发现新设备的操作
	 */
	@Override
	public void onDeviceFound(XpgEndpoint endpoint) {
		// Results are passed to the handler only while discovery is wanted and this screen is
		// current.
		Log.i(Tag, "执行发现设备的回调方法:" + endpoint.getSzMac());
		if (isFounding && Constant.CURRENT_ACTIVITY.equals(thisClassName)) {
			Message msg = new Message();
			msg.obj = endpoint;
			msg.what = HAND_FIND_DEVIE;
			if (handlerBing != null) {
				handlerBing.sendMessage(msg);
			}
		}
	}

	/**
	 * 
	 * @param endpoint
	 *            onDeviceFound发现新设备时的回调方法
	 */
	private synchronized void getNewDevice(XpgEndpoint endpoint) {

		// Runs on the handler's thread from HAND_FIND_DEVIE, after the caller has checked
		// AppUtil.isQualifiedDevice.
		Log.i(Tag, "getNewDevice isFounding= " + isFounding);
		if (isFounding) {
			String did = endpoint.getSzDid();

			final String mac = endpoint.getSzMac();
			String addr = endpoint.getAddr();

			String passcode = endpoint.getSzPasscode();

			// A MAC that fails this second check is logged and ignored.
			if (AppUtil.fixedMacForTest(mac)) {

				Log.i(Tag, mac + " is ok !");
				final Device bindDevice = new Device(mac, did, addr, passcode);
				Message msg = new Message();
				// With bound MACs present, a device is taken only if its MAC matches none of them;
				// a match is ignored and discovery goes on.
				if (bindingMacs != null && bindingMacs.size() > 0) {
					boolean isAdd = false;
					for (String bingMac : bindingMacs) {
						if (mac.equalsIgnoreCase(bingMac)) {
							isAdd = true;
							break;
						}
					}
					if (!isAdd) {
						isFounding = false;
						msg.obj = bindDevice;
						msg.what = HAND_BOND;
						Log.i(Tag, "数据库中有，但是没有添加没有添加过");
						if (handlerBing != null) {
							handlerBing.sendMessage(msg);
						}
					}
				} else {
					// With no bound MACs, the first device that passes both checks is taken.
					Log.i(Tag, "数据库中没有------，直接添加device到数据库");
					isFounding = false;
					msg.obj = bindDevice;
					msg.what = HAND_BOND;
					if (handlerBing != null) {
						handlerBing.sendMessage(msg);
					}
				}
			} else {
				Log.i(Tag, mac + " is not match for test!");
			}
		}
	}

	/**
	 * 链接到家庭WIFI
	 */
	private class ConnectWifiClass implements Runnable {

		/**
		 * Needs localWifiUtils from scanAndSetWifiInfo, which every path that starts this thread
		 * has already run; it switches the phone back to the home network.
		 */
		@Override
		public void run() {
			Log.i(Tag, "开始执行线程connectWifiClass：");
			int wifiItemId = localWifiUtils
					.IsConfiguration("\"" + ssid + "\"");
			// 添加和连接各最多试3次，失败则走下面的失败分支
			int j = 0;
			// The home network is added with the user's password only when no saved configuration
			// exists, up to three tries.
			while (wifiItemId == -1 && j++ < 3) {
				localWifiUtils.AddWifiConfig(ssid, pwd);
				localWifiUtils.getConfiguration();
				wifiItemId = localWifiUtils.IsConfiguration("\"" + ssid + "\"");
			}
			boolean isConnect = localWifiUtils.ConnectWifi(wifiItemId);
			Log.i(Tag, "连接家庭WIFI是否成功：" + isConnect + "-----" + wifiItemId
					+ "家庭wifi的ssid＝" + ssid);
			j = 0;
			// Up to three connect attempts follow the first one.
			while (!isConnect && j++ < 3) {
				isConnect = localWifiUtils.ConnectWifi(wifiItemId);
			}
			Log.i(Tag, "连接家庭WIFI执行完毕，是否成功：" + isConnect);
			AppUtil.sleep(3000);
			Message msg;
			// arg1 is always 1 here since this branch runs only on success; a failure goes
			// straight to the failure screen.
			if (isConnect) {
				// 发送到服务器去
				msg = new Message();
				msg.what = HAND_CONN_RESP;
				msg.arg1 = isConnect ? 1 : 0;
				if (handlerBing != null) {
					handlerBing.sendMessage(msg);
				}
			} else {
				if (handlerBing != null) {
					handlerBing.sendEmptyMessage(HAND_BOND_NO_DEVICE);
				}
			}
		}
	}

	/**
	 * Discovery is stopped even if the flow was still running, and errors from the SDK are
	 * ignored.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		try {
			// 停止搜索设备
			XPGConnectClient.xpgcStopDiscovery();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// A scan thread still running after this recreates the map when it needs it.
		if (hasTryConnect != null) {
			hasTryConnect.clear();
			hasTryConnect = null;
		}
		if (animationDrawable != null) {
			if (animationDrawable.isRunning()) {
				animationDrawable.stop();
			}
			animationDrawable = null;
		}
		if (localWifiUtils != null) {
			localWifiUtils.clearAll();
		}
		// Clearing the handler makes the worker threads and the timer drop their messages instead
		// of driving a finished screen.
		if (handlerBing != null) {
			handlerBing = null;
		}
	}

}
