package com.solroto.activity.drawer;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlerio.R;
import com.solroto.HaierApplication;
import com.solroto.enumutil.Constant;
import com.solroto.object.AlarmTimer;
import com.solroto.object.Device;
import com.solroto.object.SendCmdController;
import com.solroto.object.UserAccount;
import com.solroto.service.HomeLoctionService;
import com.solroto.utils.ActivityUtils;
import com.solroto.utils.DBManager;
import com.solroto.utils.DialogUtile;
import com.solroto.utils.ToastUtil;
import com.slidingmenu.lib.app.SlidingFragmentActivity;
import com.umeng.analytics.MobclickAgent;
import com.landatia.xpgconnect.XPGConnectClient;
import com.landatia.xpgconnect.generated.PasscodeResp_t;
import com.landatia.xpgconnect.generated.XPG_WAN_LAN;
import com.landatia.xpgconnect.generated.generated;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

// This file is an excerpt of the class DrawerHomeActivity. It covers the exit flow,
// the retry and status timers, the connection and network callbacks, and the
// inner worker classes for device loading, passcode saving and timer saving.
// Members used here but declared in other parts of the class:
//   private Handler handlerHome
//   private void retrySdkFoundDevice()
//   private void reInitAccount()
//   private synchronized void updateFengGuDB(AlarmTimer timerItem, boolean isHavaFengGuTimer, String deviceMac)
public class DrawerHomeActivity extends SlidingFragmentActivity implements
		View.OnClickListener {
	protected boolean isExit = false;
	ExitHandler mHandler = new ExitHandler();
	private HashMap<String, Boolean> connCheckMap;
	private HaierApplication application;
	private int conId = -1;
	private DialogUtile dialogUtile;
	private TextView tv_view_progressbar;
	private LinearLayout ll_progressbar;
	private Timer retryTimer, timerPrice;
	private int retryCount = 0;
	private SendCmdController sendCmdController;
	private boolean isNetActiv = true;
	private Timer setGetDeviceStatusTimer = null;
	private SharedPreferences modelSharedPreferences;

	/**
	 * Needs two presses within 2 seconds to quit. The first press sets isExit and schedules
	 * ExitHandler to reset it after 2000 ms. A second press inside that window cancels the timers,
	 * disconnects every connection, stops the location service and kills the process.
	 */
	public void exit() {
		if (!isExit) {
			isExit = true;
			ToastUtil
					.showLong(getApplicationContext(),
							"再按一次退出程序");
			mHandler.sendEmptyMessageDelayed(0, 2000);
		} else {
			MobclickAgent.onKillProcess(this);
			if (timerPrice != null) {
				timerPrice.cancel();
				timerPrice = null;
			}
			if (retryTimer != null) {
				retryTimer.cancel();
				retryTimer = null;
			}
			if (application.haierUser != null) {
				int temp = application.haierUser.getUserConId();
				if (temp >= 0) {
					XPGConnectClient.xpgcDisconnectAsync(temp);
				}
			}
			if (conId >= 0) {
				XPGConnectClient.xpgcDisconnectAsync(conId);
			}
			// Holding the map's own lock keeps other threads from changing it while it is walked;
			// an unguarded change during the walk would make the iterator throw.
			synchronized (sendCmdController.getMacConidMap()) {
				Iterator<Map.Entry<String, Integer>> iterator = sendCmdController
						.getMacConidMap().entrySet().iterator();
				while (iterator.hasNext()) {
					Map.Entry<String, Integer> entry = iterator.next();
					if (entry.getValue() >= 0) {
						XPGConnectClient
								.xpgcDisconnectAsync(entry.getValue());
					}
				}
			}
			// Every connection id held by this class has had a disconnect request before the
			// client is reset, so none is left open behind the reset.
			XPGConnectClient.xpgcReset();
			Intent service = new Intent();
			service.setClass(getApplicationContext(), HomeLoctionService.class);
			this.stopService(service);
			application.finishActivity();
			// The map is locked and walked above without a null check, so by this point
			// sendCmdController must already be non-null; this check only guards the clearing and
			// the nulling.
			if(sendCmdController != null){
				sendCmdController.getMacConidMap().clear();
				sendCmdController.getMacConidMapTemp().clear();
				sendCmdController = null;
			}
			ActivityUtils.exit();
			ActivityUtils.recycle();
			// The process is ended outright, so nothing after this line runs and no lifecycle
			// callbacks follow.
			System.exit(0); 
		}
	}

	/**
	 * Compares only the short class name of the top activity in the foreground task. Returns false
	 * when no task is reported.
	 */
	protected static boolean isTopActivity(Activity activity) {
		String packageName = "com.solroto.activity.drawer.DrawerHomeActivity";
		ActivityManager activityManager = (ActivityManager) activity
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> tasksInfo = activityManager.getRunningTasks(1);
		if (tasksInfo.size() > 0) {
			return packageName.equals(tasksInfo.get(0).topActivity
					.getShortClassName());
		}
		return false;
	}

	/**
	 * Arms at most one retry timer; a second call does nothing while retryTimer is set. Each real
	 * arm adds one to retryCount. The delay is 4000 ms for a LAN device and 10000 ms otherwise. On
	 * expiry, message 10 is sent with arg1 = type only when the progress bar is still shown and
	 * the application reports no cmd device.
	 */
	private void setOutOfTimeTimer(final int type) {
		if (retryTimer == null) {
			Log.i("check", "retryCount = " + retryCount);
			retryCount++;
			retryTimer = new Timer();
			int delay = 4000;
			if (application.deviceCollection.getSelectedDevice().getLanOrMqtt() == XPG_WAN_LAN.LAN) {
				delay = 4000;
			} else {
				delay = 10000;
			}
			retryTimer.schedule(new TimerTask() {
				@Override
				public void run() {
					Log.i("callBack", "timer_run");
					if (ll_progressbar != null && ll_progressbar.isShown()) {
						boolean hasNotGetAllSuccess;
						if (application.isHavaCmdDevice()) {
							hasNotGetAllSuccess = false;
						} else {
							hasNotGetAllSuccess = true;
						}
						Log.i("callBack",
								"hasNotGetAllSuccess = "
										+ (hasNotGetAllSuccess ? "1" : "0"));
						if (handlerHome != null && hasNotGetAllSuccess) {
							Log.i("callBack", "timeOut_send");
							Message msg = new Message();
							msg.arg1 = type;
							msg.what = 10;
							handlerHome.sendMessage(msg);
						}
					}
				}
			}, delay);
		}
	}

	/**
	 * One-shot guard: once set, the timer is never cleared here, so later calls do nothing.
	 */
	private void setOrderStatusTimeOut() {
		if (setGetDeviceStatusTimer == null) {
			setGetDeviceStatusTimer = new Timer();
			setGetDeviceStatusTimer.schedule(new TimerTask() {

				@Override
				public void run() {
					handlerHome.sendEmptyMessage(12);
				}
			}, 5000);
		}

	}

	/**
	 * Only an MQTT device that reports offline is checked again. The method asks for binding data,
	 * waits 500 ms, then reads the state once more, and returns true only if the device is still
	 * MQTT and offline. Because it sleeps, it blocks the calling thread for that time.
	 */
	private boolean checkIsNotCloudOnLine() {
		boolean isNotCloudOnLine = false;
		boolean online = application.deviceCollection.getSelectedDevice()
				.isCloudOnLine();
		if (XPG_WAN_LAN.MQTT == application.deviceCollection
				.getSelectedDevice().getLanOrMqtt() && !online) {
			UserAccount user = application.haierUser;
			if (user.userConId >= 0) {
				sendCmdController.getBindingGetV2Req(user.userConId);
			}
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			online = application.deviceCollection.getSelectedDevice()
					.isCloudOnLine();
			if (XPG_WAN_LAN.MQTT == application.deviceCollection
					.getSelectedDevice().getLanOrMqtt() && !online) {
				isNotCloudOnLine = true;
			}
		}
		return isNotCloudOnLine;
	}

	public void alertExitDialog() {
		final Dialog dialog = dialogUtile.createAppDialog(R.layout.xpg_exit_app);
		TextView tv_title = (TextView) dialog.findViewById(R.id.tv_dialog_title);
		tv_title.setText("警告");
		TextView tv_message = (TextView) dialog
				.findViewById(R.id.tv_dialog_context);
		tv_message.setText("您当前的网络已经断开，请您重新启动节能宝！");
		Button btn_dialog_sure = (Button) dialog
				.findViewById(R.id.btn_dialog_sure);
		btn_dialog_sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// isExit is set first so that exit() takes the shutdown branch at once instead of
				// asking for a second press.
				isExit = true;
				exit();
				dialog.dismiss();
			}
		});
		// The dialog cannot be dismissed with back, so the only way out is to confirm and exit.
		dialog.setCancelable(false);
		dialog.show();
	}

	@Override
	public void getCurrentNetwork(boolean state) {
		if (!state) {
			isNetActiv = false;
			ToastUtil.showLong(
					getApplicationContext(),
					"您当前网络不可用，请开启网络后在使用！");
		} else {
			Log.i("DrawerHomeActivity", "网络重新链接成功");
			if (ll_progressbar != null) {
				tv_view_progressbar.setText("正在连接网络...");
				ll_progressbar.setVisibility(View.VISIBLE);
			}
			Constant.CURRENT_ACTIVITY = "DrawerHomeActivity";
			// The network flag is set back to true and message 250 is sent only 2000 ms after
			// reconnection, which gives the link time to settle first.
			Timer timer = new Timer();
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					isNetActiv = true;
					handlerHome.sendEmptyMessage(250);
				}
			}, 2000);
		}
	}

	private void clearConnidMap() {
		HashMap<String, Integer> macConidMap = sendCmdController
				.getMacConidMap();
		HashMap<String, Integer> macConiMapTemp = sendCmdController
				.getMacConidMapTemp();
		// Locks on the maps themselves, the same objects exit() and SavePassCodeTherad lock on.
		synchronized (macConidMap) {
			if (macConidMap != null) {
				macConidMap.clear();
			}
		}
		synchronized (macConiMapTemp) {
			if (macConiMapTemp != null) {
				macConiMapTemp.clear();
			}
		}
	}
	/**
	 * Resets every device to an unknown link type and marks it cloud-online, so the later status
	 * checks start from the same state.
	 */
	private void initDeviceStatus() {
		for (Device device : application.deviceCollection.devices) {
			device.setLanOrMqtt(null);
			device.setCloudOnLine(true);
		}
	}
	/**
	 * Resets isExit when the delayed message from exit() arrives, closing the double-press window.
	 */
	private class ExitHandler extends Handler {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			isExit = false;
		}
	}

	private class InitDeviceCollection implements Runnable {
		/**
		 * The constructor changes views, so it has to run on the UI thread; run() may then run
		 * elsewhere.
		 */
		public InitDeviceCollection() {
			Log.i("DrawerHomeActivity",
					"执行到了InitDeviceCollection线程构造函数");
			ll_progressbar.setVisibility(View.VISIBLE);
			tv_view_progressbar.setText("正在加载设备的信息...");
		}

		public void run() {
			DBManager db = new DBManager(application);
			// When the account is missing, it tries to rebuild it once. If it is still null, the
			// device list becomes empty.
			if(application.haierUser.account == null){
				reInitAccount();
			}
			Log.i("check", "init run");
			List<Device> devices;
			if (application.haierUser.account != null) {
				devices = db.queryBindingDevice(application.haierUser.account);
				String selected = db
						.querySelectedMacForUser(application.haierUser.account);
				Log.i("SelectDeviceMac", selected);
				for (Device device : devices) {
					Log.i("DrawerHomeActivity", ":主页面获取到的所有设备信息:"
							+ device.toString() + " ; addr = " + device.addr);
					if (device.mac
							.equals(selected)) {
						device.isSelected = true;
					} else {
						device.isSelected = false;
					}
					// A missing or empty saved model for a MAC falls back to "1".
					device.selectedModel = (modelSharedPreferences.getString(
							device.mac, "")).equals("") ? "1" : modelSharedPreferences
							.getString(device.mac, "");
					Log.i("check", "home_activity selectedmodel = "
							+ device.selectedModel);
				}
			} else {
				devices = new ArrayList<Device>();
			}
			db.closeDB();
			application.deviceCollection.devices = devices;
			// Every loaded device starts as not yet connection-checked.
			for (Device device : devices) {
				connCheckMap.put(device.mac, false);
			}
			retrySdkFoundDevice();
			Log.i("DrawerHomeActivity",
					"InitDeviceCollection线程发送到handlerHome去执行");
			if (handlerHome != null) {
				handlerHome.sendEmptyMessage(7);
			}
		}

	}

	private class SavePassCodeTherad extends Thread {
		private int nConnId;
		private PasscodeResp_t resp;

		public SavePassCodeTherad(int nConnId, PasscodeResp_t resp) {
			this.nConnId = nConnId;
			this.resp = resp;

		}

		public void run() {
			// 将服务器分配PassCode自动登录设备
			String passcode = generated.XpgData2String(resp.getPasscode());
			XPGConnectClient.xpgcLogin(nConnId, null, passcode);
			Log.i("conid and passcode", String.valueOf(nConnId));

			try {
				synchronized (sendCmdController.getMacConidMap()) {
					HashMap<String, Integer> macConidMap = sendCmdController
							.getMacConidMap();
					Iterator<String> itr = macConidMap.keySet().iterator();
					while (itr.hasNext()) {
						String mac = itr.next();
						// Unboxes the map value; a mapped null would throw, which the catch below
						// logs.
						if (macConidMap.get(mac) == nConnId) {
							// Every MAC mapped to this connection id gets the passcode, so
							// duplicate ids update several rows.
							DBManager db = new DBManager(application);
							db.updatePasscode(mac, passcode);
							db.closeDB();
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				Log.e("保存passcode的时候", e.toString());
			}
		}
	}

	private class SaveTimerThread extends Thread {
		private String reslut;
		private String deviceMac;

		public SaveTimerThread(String reslut, String deviceMac) {
			this.reslut = reslut;
			this.deviceMac = deviceMac;
		}

		public void run() {
			boolean isHavaFengGuTimer = false;
			AlarmTimer timer2 = new AlarmTimer(reslut);
			List<AlarmTimer> timers = new ArrayList<AlarmTimer>();
			List<AlarmTimer> wisdoms = new ArrayList<AlarmTimer>();
			// Sorts the entries by number: below 4 are normal timers, 9 and 10 are wisdom timers,
			// and 8 is the peak-valley timer.
			for (AlarmTimer timer3 : timer2.getTimerList()) {
				if (timer3.getNum() < 4) {
					timers.add(timer3);
				}
				if (timer3.getNum() == 9 || timer3.getNum() == 10) {
					wisdoms.add(timer3);
				}
				if (timer3.getNum() == 8) {
					isHavaFengGuTimer = true;
					Log.i("DrawerHomeActivity", "修改手机的峰谷时间----"
							+ timer3.toString());
					application.deviceCollection.setUpdateValleyTimer(
							timer3,
									isHavaFengGuTimer, deviceMac);
							updateFengGuDB(timer3, isHavaFengGuTimer, deviceMac);
				}
			}

			// When no entry 8 arrives, the stored peak-valley timer for this MAC is cleared.
			if (!isHavaFengGuTimer) {
				application.deviceCollection.setUpdateValleyTimer(null,
						isHavaFengGuTimer, deviceMac);
				updateFengGuDB(null, isHavaFengGuTimer, deviceMac);
			}

			if (application.deviceCollection != null && application.deviceCollection.getSelectedDevice() != null) {
				application.deviceCollection.setUpdateTimers(timers);
				DBManager db = new DBManager(application);
				// An empty timer list removes the old alarm timers for this MAC from both the
				// database and memory.
				if(timers != null && timers.size() != 0){
					Log.i("timer", "size > 0");
					db.saveAlarmTimer(timers);
				}else {
					Log.i("DrawerHomeActivity", "查询所有的tiemr返回处理的线程SaveTimerThread中size == 0::devicemac = " + deviceMac);
					db.deleteOldAlarmTimers(deviceMac);
					application.deviceCollection.setDeleteOrderTimers(deviceMac);
				}
				db.saveWisdomTimer(wisdoms);
				db.closeDB();
			}
			super.run();
		}
	}

}
