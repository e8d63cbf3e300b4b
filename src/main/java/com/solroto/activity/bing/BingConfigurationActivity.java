/*
 * Configures a device onto the user's Wi-Fi and binds it to the logged-in account. onCreate sends
 * the SSID and password in one UDP datagram to the device's access-point address. It then starts a
 * 90-second timeout and a thread that joins the phone to that Wi-Fi network. Once the phone has
 * joined, the handler starts a thread that loads the account's bound MACs and triggers a device
 * search. Search replies arrive in onEasyLinkResp, and the first reply whose MAC is not already
 * bound is stored in the database and opens the completion screen. The handler, isFounding and
 * bindingMacs are shared by the UI thread, worker threads and the timer, and nulling the handler
 * in onDestroy ends the retry loops.
 */
package com.solroto.activity.bing;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlerio.R;
import com.solroto.HaierApplication;
import com.solroto.activity.BaseActivity;
import com.solroto.object.Device;
import com.solroto.enumutil.Constant;
import com.solroto.utils.ActivityUtils;
import com.solroto.utils.DBManager;
import com.solroto.utils.PreferenceUtil;
import com.solroto.utils.ToastUtil;
import com.solroto.utils.WifiUtils;
import com.umeng.analytics.MobclickAgent;
import com.landatia.xpgconnect.XPGConnectClient;
import com.landatia.xpgconnect.generated.XpgEndpoint;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 设备配网
 */
public class BingConfigurationActivity extends BaseActivity implements
		View.OnClickListener {

	private final static String TAG = "WiFiConfig";
	private Button step;
	private Button btn_cancel__;
	private TextView title_tv;
	private TextView tv_view;

	/**
	 * Port the device listens on for the credential datagram sent by SendMsgToHostUDP.
	 */
	private static final int SERVERPORT = 7070;
	private static final String HOSTIP = Constant.DEVICE_AP_IP;

	private ImageView wifi_list_iv;
	private ImageView wifi_list_finish;
	private AnimationDrawable animationDrawable;

	/**
	 * Passed to BingConfigCompleteActivity as the isConnect extra: set true on a bind and false on
	 * timeout.
	 */
	private boolean isSuccess = true;// 用于判断是否绑定成功

	/**
	 * Payload of the credential datagram, the SSID and password joined by one space; for example,
	 * ssid "home" and pwd "abc123" give "home abc123".
	 */
	private String mTxString;
	String ssid;
	String pwd;
	private WifiUtils localWifiUtils;
	private HaierApplication application;

	private PreferenceUtil preferenceUtil;
	private Timer timer;

	private DatagramSocket udpSocket;
	private DatagramPacket sendPacket;
	private InetAddress serverAddress;

	/**
	 * Set true only after bindingMacs is loaded, and set false once a device is accepted or the
	 * timeout reports failure.
	 */
	private boolean isFounding = false; // 判断当前是否在找设备。防止多次绑定

	/**
	 * Stays null until addAndBindDeviceThread runs, and the timeout case uses that to tell that
	 * the Wi-Fi step had not finished.
	 */
	private List<String> bindingMacs; // 已经绑定的设备麦克地址集合

	private static final int HAND_BOND_NO_DEVICE = 0;// 手机已经连上硬件的WIFI，但没有找到设备
	private static final int HAND_FIND_DEVIE = 1;// 找到设备

	private static final int HAND_BOND = 2;// 绑定成功

	private static final int HAND_CONN_RESP = 3;// 连硬件的WIFI的结果

	private Dialog dialog;

	/**
	 * Created in onCreate and nulled in onDestroy. Worker threads and the timer check it for null
	 * before posting, and the connect loops use a null handler as their exit condition.
	 */
	private Handler handler;

	/**
	 * Reads the credentials from the launching intent, builds the handler, then sends the
	 * credentials at once. StrictMode is relaxed to permit network access so the UDP send can run
	 * on the main thread.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xpg_activity_bing_config);
		preferenceUtil = new PreferenceUtil(getApplicationContext());
		initView();
		initEvent();
		ActivityUtils.put(this);
		application = (HaierApplication) this.getApplicationContext();

		Intent intent = getIntent();
		ssid = intent.getStringExtra("ssid");
		pwd = intent.getStringExtra("pwd");
		mTxString = ssid + " " + pwd;

		handler = new Handler() {

			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);

				switch (msg.what) {
				case HAND_CONN_RESP:

					Log.e(BingConfigurationActivity.class.getSimpleName() + "---",
							"执行handler中的：HAND_CONN_RESP");

					// Posted once the connect loops end; the search starts here whatever value
					// msg.arg1 carries.
					new addAndBindDeviceThread().start();

					break;

				case HAND_BOND:
					// A bound device ends the configuration, so the pending 90-second timeout is
					// cancelled first.
					if (timer != null) {
						timer.cancel();
						timer = null;
					}
					Log.e(BingConfigurationActivity.class.getSimpleName() + "---",
							"执行handler中的方法-----HAND_BOND---");
					Device newDevice = (Device) msg.obj;

					// The device gets the city from preferences, then is stored and bound to the
					// current account in one DBManager session that is closed before navigating
					// away.
					String location = preferenceUtil.getUserAddass();

					newDevice.setCity(location);

					String account = application.haierUser.account;

					DBManager db = new DBManager(getApplicationContext());

					List<Device> devices = new ArrayList<Device>();
					devices.add(newDevice);

					db.addDevice(devices);

					db.addBinding(newDevice.mac, account);

					db.closeDB();

					initViewLoading();
					isSuccess = true;
					tv_view.setText("配置成功");
					ToastUtil.showLong(BingConfigurationActivity.this, "绑定了新设备");
					Intent it = new Intent();
					it.setClass(BingConfigurationActivity.this,
							BingConfigCompleteActivity.class);
					it.putExtra("isConnect", isSuccess);
					it.putExtra("mac", newDevice.mac);
					startActivity(it);
					finish();
					Log.i("curent", "BingConfigurationActivity");
					break;
				case HAND_FIND_DEVIE:

					break;
				case HAND_BOND_NO_DEVICE:

					// Posted by the 90-second timer. When a device was already accepted,
					// isFounding is false and bindingMacs is set, so this case then does nothing
					// beyond clearing the timer.
					if (timer != null) {
						timer.cancel();
						timer = null;
					}

					// 超时时正在搜索，或连WIFI的线程还在重试（还没开始搜索，bindingMacs 为 null），都是配置失败
					if (isFounding || bindingMacs == null) {
						isFounding = false;

						initViewLoading();
						isSuccess = false;
						tv_view.setText("配置超时");
						ToastUtil.showLong(BingConfigurationActivity.this, "没搜到新设备");
						Intent intent = new Intent();
						intent.setClass(BingConfigurationActivity.this,
								BingConfigCompleteActivity.class);
						intent.putExtra("isConnect", isSuccess);
						startActivity(intent);
						finish();
					}
					break;

				default:
					break;
				}
			}
		};

		StrictMode.ThreadPolicy oldPolicy = StrictMode.getThreadPolicy();
		StrictMode.ThreadPolicy newPolicy = new StrictMode.ThreadPolicy.Builder(
				oldPolicy).permitNetwork().build();
		StrictMode.setThreadPolicy(newPolicy);
		Log.e(BingConfigurationActivity.class.getSimpleName() + "---", "执行中oncreat()：");
		UDP_Init();
		int ret = SendMsgToHostUDP(mTxString, HOSTIP, SERVERPORT);
		if (ret == 0) {
			Log.d(TAG, "Tx String send OK");
		} else {
			Log.d(TAG, "Tx String send fail:" + ret);
		}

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

	/**
	 * Puts the screen into its finished state: stops the progress animation and shows the finish
	 * image in place of the animated one.
	 */
	private void initViewLoading() {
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
		step = (Button) findViewById(R.id.btn_cancel);
		step.setText("上一步");
		btn_cancel__ = (Button) findViewById(R.id.btn_cancel__);
		title_tv = (TextView) findViewById(R.id.tv_top_title);
		title_tv.setText("设备配置");
		wifi_list_iv = (ImageView) findViewById(R.id.wifi_iv);
		tv_view = (TextView) findViewById(R.id.tv_view);
		wifi_list_finish = (ImageView) findViewById(R.id.wifi_iv_finish);
		wifi_list_finish.setVisibility(View.GONE);
		wifi_list_iv.setBackgroundResource(R.drawable.progress_wifi);
		// The cast needs the progress_wifi background to be an AnimationDrawable, whose frames run
		// until initViewLoading stops them.
		animationDrawable = (AnimationDrawable) wifi_list_iv.getBackground();
		animationDrawable.start();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_cancel__:
			this.finish();

			break;
		case R.id.btn_cancel:
			this.finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (handler != null) {
			handler = null;
		}
	}

	/**
	 * Returns 0 when the socket was created and -1 when creation threw; the 2-minute timeout
	 * applies only to receives on this socket.
	 */
	public int UDP_Init() {

		Log.e(BingConfigurationActivity.class.getSimpleName() + "---", "执行UDP_Init：");

		try {

			udpSocket = new DatagramSocket();

			udpSocket.setSoTimeout(2 * 60 * 1000);
		} catch (SocketException e) {
			e.printStackTrace();
		}

		if (udpSocket != null) {
			Log.d(TAG, "LocalPort:" + udpSocket.getLocalPort());
			return 0;
		}
		return -1;
	}

	public void UDP_Exit() {
		if (udpSocket != null)
			udpSocket.close();
	}

	/**
	 * Sends hostMsgStr as one datagram in the platform default charset. Only after a successful
	 * send does it schedule the 90-second timeout (reusing an existing timer) and start
	 * connectWifiClass. Returns 0 on success, -5 or -6 for the caught exceptions, and -4 when a
	 * SocketException is thrown. The socket is closed in every case, so UDP_Init must run again
	 * before another send.
	 */
	public int SendMsgToHostUDP(String hostMsgStr, String hostIp,
			int hostSrvPort) {
		Log.e("WiFiConfig---", "Send UDP msg to " + hostIp
				+ ":" + hostSrvPort);

		try {
			serverAddress = InetAddress.getByName(hostIp);
		} catch (UnknownHostException e1) {
			e1.printStackTrace();
		}

		byte[] data = hostMsgStr.getBytes();
		sendPacket = new DatagramPacket(data, data.length, serverAddress,
				hostSrvPort);
		if (sendPacket == null)
			return -2;
		int retCode = -4;
		try {
			udpSocket.send(sendPacket);
			if (timer == null) {
				timer = new Timer();
				timer.schedule(new TimerTask() {
					@Override
					public void run() {
						if (handler != null) {
							handler.sendEmptyMessage(HAND_BOND_NO_DEVICE);
						}
					}
				}, 90 * 1000);

			}
			new connectWifiClass().start();
			retCode = 0;
		} catch (java.net.SocketException e2) {
		} catch (java.net.UnknownHostException e3) {
			retCode = -5;
		} catch (IOException e) {
			retCode = -6;
		}

		UDP_Exit();
		return retCode;
	}

	/**
	 * Synchronized so that checking and clearing isFounding happen under one lock. A reply is
	 * accepted when its MAC is absent from bindingMacs: with bound MACs [A, B], a reply from B is
	 * ignored and one from C posts HAND_BOND with a Device built from the reply.
	 */
	private synchronized void getNewDevice(XpgEndpoint mXpgEndpoint) {

		if (isFounding) {
			String did = mXpgEndpoint.getSzDid();
			String mac = mXpgEndpoint.getSzMac();
			String ip = mXpgEndpoint.getAddr();

			Device addDevice = new Device(mac, did, ip, mXpgEndpoint.getSzPasscode());
			Message msg = new Message();
			if (bindingMacs != null && bindingMacs.size() > 0) {

				boolean isAdd = false;

				for (String bm : bindingMacs) {

					if (mac.equals(bm)) {
						isAdd = true;
						break;
					}
				}

				if (!isAdd) {// 查询出来没有被添加，这里手机上就可以添加、绑定了

					isFounding = false;// 添加跟绑定只用添加绑定一次

					msg.obj = addDevice;
					msg.what = HAND_BOND;
					Log.e(BingConfigurationActivity.class.getSimpleName() + "---",
							"数据库中有，但是没有添加没有添加过");
					if (handler != null) {
						handler.sendMessage(msg);
					}

				}

			} else {// 数据库没有，直接添加

				Log.e(BingConfigurationActivity.class.getSimpleName() + "---",
						"数据库中没------有，但是没有添加没有添加过");

				isFounding = false; // 添加跟绑定只用添加绑定一次

				msg.obj = addDevice;
				msg.what = HAND_BOND;
				if (handler != null) {
					handler.sendMessage(msg);
				}

			}

		}

	}

	/**
	 * Search reply callback from the base activity; every reply goes to getNewDevice, which
	 * ignores it unless a search is running.
	 */
	@Override
	public void onEasyLinkResp(XpgEndpoint mXpgEndpoint) {

		super.onEasyLinkResp(mXpgEndpoint);

		mXpgEndpoint.getAddr();
		mXpgEndpoint.getIsOnline();
		Log.e(BingConfigurationActivity.class.getSimpleName() + "----",
				mXpgEndpoint.toString() + "绑定发送指令");
		getNewDevice(mXpgEndpoint);
	}

	/**
	 * Joins the phone to the target network. It waits 5 seconds, re-adds the network configuration
	 * every 5 seconds until the quoted SSID is found, then retries the connection every 5 seconds
	 * until it succeeds. Both loops also stop when the handler is nulled, and the result is posted
	 * as HAND_CONN_RESP.
	 */
	private class connectWifiClass extends Thread {


		@Override
		public void run() {

			Log.e(BingConfigurationActivity.class.getSimpleName() + "---",
					"执行线程connectWifiClass：");

			try {
				sleep(5 * 1000);
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}

			localWifiUtils = new WifiUtils(getApplicationContext());
			localWifiUtils.WifiOpen();
			localWifiUtils.getConfiguration();
			// Saved Android Wi-Fi configurations store the SSID in double quotes, so the lookup
			// quotes it; the loop below treats -1 as not found.
			int IntWifi = localWifiUtils.IsConfiguration("\"" + ssid + "\"");
			// 配置不存在时反复添加，直到系统中能查到该网络或界面已关闭
			while (IntWifi == -1 && handler != null) {
				localWifiUtils.AddWifiConfig(ssid, pwd);

				try {
					sleep(5 * 1000);
				} catch (InterruptedException e1) {

					e1.printStackTrace();
				}

				localWifiUtils.getConfiguration();

				IntWifi = localWifiUtils.IsConfiguration("\"" + ssid + "\"");
			}
			try {
				sleep(1 * 1000);
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}
			boolean status = localWifiUtils.ConnectWifi(IntWifi);
			Log.i("wifi", IntWifi + " " + status);
			Log.e(BingConfigurationActivity.class.getSimpleName() + "---",
					"连接WIFI是否成功：" + status + "-----" + IntWifi);

			try {
				sleep(5 * 1000);
			} catch (InterruptedException e1) {

				e1.printStackTrace();
			}

			while (!status && handler != null) {
				status = localWifiUtils.ConnectWifi(IntWifi);
				Log.i("wifi", IntWifi + " " + status);
				Log.e(BingConfigurationActivity.class.getSimpleName() + "---",
						"在WHILE中连接WIFI是否成功：" + status);
				try {
					sleep(5 * 1000);
				} catch (InterruptedException e1) {

					e1.printStackTrace();
				}

			}

			Message msg = new Message();
			msg.what = HAND_CONN_RESP;
			msg.arg1 = status ? 1 : 0;
			if (handler != null) {
				handler.sendMessage(msg);
			}

		}

	}

	/**
	 * Loads the MACs already bound to the logged-in account, or uses an empty list when there is
	 * no account. Only then does it set isFounding and start the device search, so the list is in
	 * place before replies are accepted.
	 */
	class addAndBindDeviceThread extends Thread {

		public addAndBindDeviceThread() {
			super();
		}

		@Override
		public void run() {
			super.run();

			Log.e(BingConfigurationActivity.class.getSimpleName() + "---",
					"执行线程中绑定数据库的线程：addAndBindDeviceThread");

			String loginUser = application.haierUser.account;
			DBManager dbm = new DBManager(getApplicationContext());
			if (loginUser != null) {

				bindingMacs = dbm.queryBindingDeviceMacs(loginUser);

			} else
				bindingMacs = new ArrayList<String>();
			dbm.closeDB();

			isFounding = true;
			XPGConnectClient.xpgcFindDevice();

		}

	}

}
