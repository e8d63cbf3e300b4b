/*
 * Base activity that hides the title bar, reports resume and pause to the analytics agent, and
 * records window focus in the application's shared appMap. On resume it installs a network
 * listener on the application that shows a long toast when told the network is unavailable. The
 * connection-client callbacks inherited from GeneratedActivity are given empty bodies, so
 * subclasses override only those they handle. Exit can start from isTheCurrentApp(false) or from a
 * message with what 0 sent to exitAppHandler. The handler path first checks the shared focus flag.
 * exitApp closes the user and device connections, resets the client, stops the location service
 * and ends the process.
 */
package com.solroto.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Window;

import com.solroto.HaierApplication;
import com.solroto.exceptionhandler.CrashHandler;
import com.solroto.interfaces.GetNetworkIsAvailableListener;
import com.solroto.interfaces.IsTheCurrentAppListener;
import com.solroto.object.SendCmdController;
import com.solroto.service.HomeLoctionService;
import com.solroto.utils.ActivityUtils;
import com.solroto.utils.ToastUtil;
import com.umeng.analytics.MobclickAgent;
import com.landatia.xpgconnect.XPGConnectClient;
import com.landatia.xpgconnect.generated.BindingDelResp_t;
import com.landatia.xpgconnect.generated.BindingGetResp_t;
import com.landatia.xpgconnect.generated.BindingSetResp_t;
import com.landatia.xpgconnect.generated.BootstrapResp_t;
import com.landatia.xpgconnect.generated.DeviceOnlineStateResp_t;
import com.landatia.xpgconnect.generated.DiscoveryV1Resp_t;
import com.landatia.xpgconnect.generated.DiscoveryV3Resp_t;
import com.landatia.xpgconnect.generated.EasylinkResp_t;
import com.landatia.xpgconnect.generated.GeneratedActivity;
import com.landatia.xpgconnect.generated.LanLoginResp_t;
import com.landatia.xpgconnect.generated.OnboardingSetResp_t;
import com.landatia.xpgconnect.generated.PasscodeResp_t;
import com.landatia.xpgconnect.generated.ReadWifiConfigResp_t;
import com.landatia.xpgconnect.generated.UserPwdChangeResp_t;
import com.landatia.xpgconnect.generated.UserRegisterResp_t;
import com.landatia.xpgconnect.generated.WriteWifiConfigResp_t;
import com.landatia.xpgconnect.generated.XpgEndpoint;

import java.util.Iterator;
import java.util.Map;

@SuppressLint("HandlerLeak")
public class BaseActivity extends GeneratedActivity implements
		IsTheCurrentAppListener {

	private HaierApplication haierApplication;

	@SuppressLint("HandlerLeak")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The cast throws ClassCastException unless the process's Application object is a
		// HaierApplication.
		haierApplication = (HaierApplication) this.getApplicationContext();
	}

	private void initErrorHandler() {
		// 创建CrashHandler
		CrashHandler catchHandler = CrashHandler.getInstance();
		// 注册，初始化
		catchHandler.init(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// Each resume replaces the previous listener, so the most recently resumed activity owns
		// it; the toast uses the application context.
		haierApplication
				.setGetNetworkIsAvailableListener(new GetNetworkIsAvailableListener() {

					@Override
					public void getCurrentNetwork(boolean isAvailable) {
						if (!isAvailable) {// 判断网络是否可用
							ToastUtil.showLong(getApplicationContext(),
									"您当前网络不可用，请开启网络后在使用！");
						}
					}
				});

	}

	@Override
	public void onInited(int result) {
		// Only logs; the remaining callbacks below do nothing unless a subclass overrides them.
		Log.i("TAG", "BaseActivity执行onInited");
	}

	@Override
	public void onDeviceFound(XpgEndpoint dev) {

	}

	@Override
	public void onEasyLinkResp(XpgEndpoint dev) {
	}

	@Override
	public void onConnectEvent(int nEvent, int nConn) {
	}

	@Override
	public void onLoginCloudResp(int nEvent, String reason) {

	}

	@Override
	public void onWriteEvent(int nEvent, int nSN) {

	}

	@Override
	public void onVersionEvent(int result, int nConn, int nVersion) {

	}

	@Override
	public void onTcpPacket(byte[] data, int nConn) {

	}

	@Override
	public void OnWriteWifiConfigResp(WriteWifiConfigResp_t value, int nConn) {

	}

	@Override
	public void OnOnboardingSetResp(OnboardingSetResp_t value) {

	}

	@Override
	public void OnDiscoveryV1Resp(DiscoveryV1Resp_t value) {

	}

	@Override
	public void OnDiscoveryV3Resp(DiscoveryV3Resp_t value) {

	}

	@Override
	public void OnEasylinkResp(EasylinkResp_t value) {

	}

	@Override
	public void OnBootstrapResp(BootstrapResp_t value) {

	}

	@Override
	public void OnPasscodeResp(PasscodeResp_t value, int nConn) {

	}

	@Override
	public void OnLanLoginResp(LanLoginResp_t value, int nConn) {

	}

	@Override
	public void OnUserRegisterResp(UserRegisterResp_t value, int nConn) {

	}

	@Override
	public void OnBindingSetResp(BindingSetResp_t value, int nConn) {

	}

	@Override
	public void OnBindingGetResp(BindingGetResp_t value, int nConn) {

	}

	@Override
	public void OnUserPwdChangeResp(UserPwdChangeResp_t value, int nConn) {

	}

	@Override
	public void OnBindingDelResp(BindingDelResp_t value, int nConn) {

	}

	@Override
	public void OnReadWifiConfigResp(ReadWifiConfigResp_t value, int nConn) {

	}

	@Override
	public void OnDeviceOnlineStateResp(DeviceOnlineStateResp_t value, int nConn) {

	}

	/**
	 * Created without an explicit Looper, so it handles messages on the looper of the thread that
	 * constructs the activity.
	 */
	private Handler exitAppHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				Log.e("BaseActivity", "执行退出");
				// The focus flag is checked again when the message is handled, so exit is skipped
				// if the window has regained focus since the message was posted. If no window has
				// ever reported focus, the flag reads false and the exit goes ahead.
				if (haierApplication != null
						&& !haierApplication.getIsInCurrentApp("BaseActivity")) {
					Log.e("BaseActivity", "true执行退出to");
					exitApp();
				}
				break;

			default:
				break;
			}
		};
	};

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// The key is a fixed string, so every subclass writes the same entry, and whichever window
		// last gained or lost focus decides the value that exitAppHandler reads.
		haierApplication.getAppMap().put("BaseActivity", hasFocus);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void isTheCurrentApp(boolean iscurrentactivity) {
		Log.e("BaseActivity", "执行isTheCurrentApp：" + iscurrentactivity);
		// Unlike the handler path, this exits at once without checking the focus flag.
		if (!iscurrentactivity) {// 执行退出
			exitApp();
		}
	}

	/**
	 * 退出应用程序
	 * 
	 */
	@SuppressWarnings("static-access")
	private void exitApp() {
		SendCmdController controller = SendCmdController
				.getInstance(haierApplication);
		// 断开和服务器的连接
		int u64conid = haierApplication.haierUser.getUserConId();
		// A negative id is treated as no open connection, so only non-negative ids are
		// disconnected.
		if (u64conid >= 0) {
			XPGConnectClient.xpgcDisconnectAsync(u64conid);
		}
		// 断开所有设备连接
		synchronized (controller.getMacConidMap()) {
			Iterator<Map.Entry<String, Integer>> it = controller.getMacConidMap()
					.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry<String, Integer> entry = it.next();
				u64conid = entry.getValue();
				if (u64conid >= 0) {
					XPGConnectClient.xpgcDisconnectAsync(u64conid);
				}
			}
		}
		// Called only after a disconnect has been requested for the user connection and for every
		// device connection.
		XPGConnectClient.xpgcReset();
		// 停止定位服务
		Intent intent = new Intent();
		intent.setClass(getApplicationContext(), HomeLoctionService.class);
		stopService(intent);
		haierApplication.finishActivity();
		if (controller != null) {
			// Clears both the live and the temporary mac-to-connection maps held by the
			// controller.
			controller.getMacConidMap().clear();
			controller.getMacConidMapTemp().clear();
		}

		ActivityUtils.exit();
		ActivityUtils.recycle();
		// Ends the process immediately, so no lifecycle callbacks of still-open activities run
		// after this.
		System.exit(0);

	}

}
