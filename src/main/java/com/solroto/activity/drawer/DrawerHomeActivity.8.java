package com.solroto.activity.drawer;

import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.solroto.HaierApplication;
import com.solroto.enumutil.Constant;
import com.solroto.object.AlarmTimer;
import com.solroto.object.Device;
import com.solroto.object.SendCmdController;
import com.solroto.object.UserAccount;
import com.solroto.utils.DBManager;
import com.solroto.utils.PreferenceUtil;
import com.solroto.utils.SomeFormula;
import com.solroto.utils.ToastUtil;
import com.slidingmenu.lib.app.SlidingFragmentActivity;
import com.landatia.xpgconnect.XPGConnectClient;
import com.landatia.xpgconnect.generated.XPG_CONN_TYPE;
import com.landatia.xpgconnect.generated.XPG_RESULT;
import com.landatia.xpgconnect.generated.XPG_WAN_LAN;
import com.landatia.xpgconnect.generated.XpgEndpoint;
import com.landatia.xpgconnect.generated.generated;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DrawerHomeActivity extends SlidingFragmentActivity implements
		View.OnClickListener {

	private HaierApplication application;
	private SendCmdController sendCmdController;
	private int conId = -1;// 连接id

	private LinearLayout ll_progressbar;
	private TextView tv_view_progressbar;
	private PreferenceUtil userInfoLocation;
	private boolean isNetActiv = true;

	private boolean isChangingModel = false;

	/**
	 * 开关机
	 */
	private void switchPower() {
		if (checkIsNotCloudOnLine()) {
			// 故障提示
			ToastUtil.showShort(getApplicationContext(), "该设备不在线！");
		} else {
			ll_progressbar.setVisibility(View.VISIBLE);
			tv_view_progressbar.setText("正在设置...");
			// Starts the timeout timer before any command is queued. The progress view is shown
			// even if conId later turns out negative and nothing is sent.
			setOutOfTimeTimer(0x0a);
			// 开始之前先把缓存命令队列清空
			application.clearCmdSnMap();
			reSetConId();
			if (conId >= 0) {
				if (getCurrentDeviceLocationOnOffAccordMac()) {

					String currentSelectedModel = application.deviceCollection
							.getSelectedDevice().selectedModel;

					if (currentSelectedModel
							.equals("1")) {
						// 直接关机
					} else {
						// 1,记住定时器，
						if (currentSelectedModel
								.equals("2")) {
							remeberOrderTimer();
							// 2,然后清除本地
							desSelectOrderWashModel();
						} else if (currentSelectedModel
								.equals("3")) {
							desSelectValleyModel();
						} else if (currentSelectedModel
								.equals("4")) {
							desSelectWisdomModel();
						}
					}

					// 关机
					String cmdSn = application.deviceCollection
							.getSelectedDevice().selectedModel
							+ "0";
					sendCmdController.powerOffImmediateSmdSn(
							application.deviceCollection, conId, cmdSn);
				} else {
					String currentSelectedModel = application.deviceCollection
							.getSelectedDevice().selectedModel;

					if (currentSelectedModel
							.equals("1")) {
						// 开机
						String cmdSn = application.deviceCollection
								.getSelectedDevice().selectedModel
								+ "0";
						sendCmdController.powerOnImmediateCmdSn(
								application.deviceCollection, conId, cmdSn);
					} else {
						if (currentSelectedModel
								.equals("2")) {
							selectOrderWashModel();
							List<AlarmTimer> timers = application.deviceCollection
									.getSelectedDevice().timers;
							SomeFormula someFlrmula = new SomeFormula(this);
							boolean isHeating = someFlrmula
									.judgeIsHeating(timers);
							if (isHeating) {
								// 发送开机命令
								String cmdSn = application.deviceCollection
										.getSelectedDevice().selectedModel
										+ "0";
								sendCmdController.powerOnImmediateCmdSn(
										application.deviceCollection, conId,
										cmdSn);

							}
						} else if (currentSelectedModel
								.equals("3")) {

							DBManager manager = new DBManager(this);

							AlarmTimer valleryTimer = (AlarmTimer) manager.getValleyTimer(
									this,
									application.deviceCollection
											.getSelectedDevice().mac).get(
									"timer");

							if (valleryTimer != null
									&& valleryTimer.isEnable()) {
								List<AlarmTimer> valleryTimers = new ArrayList<AlarmTimer>();
								SomeFormula someFormula = new SomeFormula(this);
								Log.i(DrawerHomeActivity.class.getSimpleName(),
										"峰谷定时为－－" + valleryTimer.toString());

								// enable is set to true even though the check above already
								// required it; only this single valley timer is passed to
								// judgeValleyIsHeating.
								valleryTimer.setEnable(true);
								valleryTimers.add(valleryTimer);
								boolean isHeating = someFormula
										.judgeValleyIsHeating(valleryTimers);

								// In valley mode, power on and the timer are queued only when the
								// valley timer says heating should run now; otherwise nothing is
								// queued except the sync.
								if (isHeating) {
									// 发送开机命令
									String cmdSn = application.deviceCollection
											.getSelectedDevice().selectedModel
											+ "0";
									sendCmdController.powerOnImmediateCmdSn(
											application.deviceCollection,
											conId, cmdSn);

									// 发送定时器命令
									cmdSn = application.deviceCollection
											.getSelectedDevice().selectedModel
											+ "5";
									sendCmdController.setTimerCmdSn(
											application.deviceCollection,
											conId, valleryTimer, cmdSn);
								}
							}
						} else if (currentSelectedModel
								.equals("4")) {
							SomeFormula someFormula = new SomeFormula(this);
							List<AlarmTimer> timers = someFormula
									.getLastWisdomTimer();
							// Every stored wisdom timer is queued before the heating check, so the
							// device receives its schedule even when it is not powered on now.
							for (AlarmTimer timer : timers) {
								// 发送定时器命令
								String cmdSn = application.deviceCollection
										.getSelectedDevice().selectedModel
										+ getWisdomCmdSn(timer.getNum());
								sendCmdController.setTimerCmdSn(
										application.deviceCollection, conId,
										timer, cmdSn);
							}

							boolean isHeating = someFormula
									.judgeIsHeating(timers);
							if (isHeating) {
								// 发送开机命令
								String cmdSn = application.deviceCollection
										.getSelectedDevice().selectedModel
										+ "0";
								sendCmdController.powerOnImmediateCmdSn(
										application.deviceCollection, conId,
										cmdSn);
							}
						}
					}
				}
				// The stored on/off flag is inverted only after the commands are queued, because
				// every branch above reads the old value to choose between power on and power off.
				isChangingModel = true;
				userInfoLocation
						.setUserIsForceOnOff(
								application.deviceCollection
										.getSelectedDevice().mac,
								!getCurrentDeviceLocationOnOffAccordMac());

				// The sync command is queued after the power and timer commands, and sendCmdSnMap
				// then flushes the whole queue on conId, so anything queued after this call waits
				// for the next flush.
				sendSynchroCmd();
				sendCmdController.sendCmdSnMap(conId);
			}
		}
	}

	/**
	 * 根据mac地址从本地取出当前设备开关机状态
	 * 
	 * @return
	 */
	private boolean getCurrentDeviceLocationOnOffAccordMac() {
		// The on/off state is the locally stored per-mac flag, not a status read from the device.
		return userInfoLocation
				.getUserIsForceOnOff(application.deviceCollection
						.getSelectedDevice().mac);
	}

	/**
	 * 重新连接更新conid
	 */
	public void reSetConId() {
		try {
			// This locks on the same map object that connectCloudEvent locks, so conId is not read
			// while a cloud connection is writing its mac-to-conId entry.
			synchronized (sendCmdController.getMacConidMap()) {
				HashMap<String, Integer> macConnIdMap = sendCmdController
						.getMacConidMap();
				HashMap<String, Integer> macConnIdMapTemp = sendCmdController
						.getMacConidMapTemp();
				// conId is changed only when both maps are non-empty and the selected device's mac
				// is in the main map; otherwise it keeps its previous value, which may be the
				// initial -1.
				if (macConnIdMap != null
						&& macConnIdMap.size() > 0
						&& macConnIdMapTemp != null
						&& macConnIdMapTemp.size() > 0
						&& application.deviceCollection != null
						&& application.deviceCollection.getSelectedDevice() != null
						&& application.deviceCollection.getSelectedDevice().mac != null
						&& macConnIdMap
								.containsKey(application.deviceCollection
										.getSelectedDevice().mac)) {
					conId = macConnIdMap
							.get(application.deviceCollection
									.getSelectedDevice().mac);

					Log.i("check", "reSetConId = " + conId);
					if (!macConnIdMap
							.containsKey(application.deviceCollection
									.getSelectedDevice().mac)
							&& macConnIdMapTemp
									.containsKey(application.deviceCollection
											.getSelectedDevice().mac)
							&& macConnIdMapTemp
									.get(application.deviceCollection
											.getSelectedDevice().mac) != null) {
						conId = macConnIdMapTemp
								.get(application.deviceCollection
										.getSelectedDevice().mac);
					} else if (macConnIdMapTemp
							.get(application.deviceCollection
									.getSelectedDevice().mac) == null) {
						conId = -1;
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			// Any exception leaves conId at -1, so switchPower sends nothing.
			conId = -1;
			Log.e(DrawerHomeActivity.class.getSimpleName(), "reSetConId出现异常"
					+ e.toString());
		}
	}

	// 连上云端
	private void connectCloudEvent(XpgEndpoint endpoint, int conId) {
		// 建立联系
		String endMac = endpoint.getSzMac();
		HashMap<String, Integer> macConnIdMap = sendCmdController
				.getMacConidMap();
		HashMap<String, Integer> macConnIdMapTemp = sendCmdController
				.getMacConidMapTemp();
		Log.i("callBack", "connectCloudEvent--1 :" + endMac + " ; " + conId);
		// 模式解析用
		for (Device device : application.deviceCollection.devices) {
			// Devices reached through this endpoint are marked MQTT, and the connection-closed and
			// connection-error handlers use that mark to pick a cloud reconnect over a LAN
			// rediscovery.
			if (endMac.equals(device.mac)) {
				device.setLanOrMqtt(XPG_WAN_LAN.MQTT);
			}
		}

		UserAccount user = application.haierUser;
		// The bound-device list is requested only when the user's own cloud connection id is valid
		// (zero or more).
		if (user.userConId >= 0) {
			// 请求用户绑定的设备列表
			sendCmdController.getBindingGetV2Req(user.userConId);
		}

		if (conId >= 0) {
			if (endMac != null) {
				synchronized (macConnIdMap) {
					// The mac is written to both the main map and the temp map, so reSetConId can
					// resolve it from either one.
					macConnIdMap.put(endMac, conId);
					macConnIdMapTemp.put(endMac, conId);
					Log.i("callBack", "map put - mac = " + endMac + " ; conId = " + conId);
				}

				// Cloud login uses the account credentials. LAN login in connectEvent uses the
				// endpoint passcode instead.
				XPGConnectClient.xpgcLogin(conId, application.haierUser.account,
						application.haierUser.pwd);
				Log.i("callBack", "login cloud : " + endMac + " ; " + conId);
			}
		}

	}

	/**
	 * 为重新连接写的方法 - 1
	 * 
	 * @param connId
	 *            重连的connid
	 */
	private void resConnectToClound(final int connId) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				if (sendCmdController.getMacConidMap() != null) {
					Set<Map.Entry<String, Integer>> entrySet = sendCmdController
							.getMacConidMap().entrySet();
					Iterator<Map.Entry<String, Integer>> iterator = entrySet
							.iterator();
					while (iterator.hasNext()) {

						Map.Entry<String, Integer> set = iterator.next();
						// The Integer value is unboxed to compare with connId; an entry whose
						// value is null would throw here.
						if (set.getValue() == connId) {
							String mac = set.getKey();

							for (Device device : application.deviceCollection.devices) {
								if (device.mac.equals(mac)) {
									String passcod = device.passcode;
									String did = device.did;
									// The cloud reconnect needs both did and passcode; a device
									// missing either one is skipped without a retry.
									if (did != null && !did.equals("")
											&& passcod != null
											&& !passcod.equals("")) {
										XPGConnectClient.xpgcConnect2(
												"m2m.gizwits.com", 1883,
												XPG_WAN_LAN.MQTT.swigValue(),
												XPG_CONN_TYPE.TCP.swigValue(),
												mac, did, passcod, 3);
									}
								}
							}
							// 只处理第一个匹配的连接
							break;
						}
					}
				}
			}
		}).start();
	}

	/**
	 * 为重新连接所加的方法-2
	 * 
	 * @param connId
	 */
	public void reConnect(final int connId) {
		// This runs on a new thread, and the maps are updated here without the lock that
		// connectCloudEvent and reSetConId take.
		new Thread(new Runnable() {

			@Override
			public void run() {
				Log.i("callBack", "reConnect run");
				if (sendCmdController.getMacConidMap() != null) {
					Set<Map.Entry<String, Integer>> entrySet = sendCmdController
							.getMacConidMap().entrySet();
					Iterator<Map.Entry<String, Integer>> iterator = entrySet
							.iterator();
					while (iterator.hasNext()) {

						Map.Entry<String, Integer> set = iterator.next();
						if (set.getValue() == connId) {
							String mac = set.getKey();

							for (Device device : application.deviceCollection.devices) {
								if (device.mac.equals(mac)) {
									// 重连
									int conId = XPGConnectClient
											.xpgcConnect2(device.addr,
													12416,
													XPG_WAN_LAN.LAN.swigValue(),
													XPG_CONN_TYPE.TCP
															.swigValue(), null,
													null, null, 3);
									Log.i("callBack", "reConnect go : "
											+ conId + " ; mac = " + mac + " ; addr = " + device.addr);
									// A negative result from xpgcConnect2 means no connection, so
									// the old map entries are left unchanged.
									if (conId >= 0) {
										sendCmdController.getMacConidMap().put(
												mac, conId);
										sendCmdController
												.getMacConidMapTemp().put(mac,
														conId);
										Log.i("mac and id", "small = " + mac + " " + conId);
									}
								}
							}
							// 只处理第一个匹配的连接
							break;
						}
					}
				}
			}
		}).start();

	}

	// 连上设备
	private void connectEvent(final int connId, int result) {
		Log.i("callBack", connId + "::::connectEvent" + " ; result = " + result);
		Log.i(DrawerHomeActivity.class.getSimpleName(),
				connId + "::::connectEvent" + " ; result = " + result);
		// Only a successful connect with a non-negative id reaches the login path; every other
		// result code falls through to the branches below.
		if (connId >= 0 && result == XPG_RESULT.ERROR_NONE.swigValue()) {
			final XpgEndpoint endpoint = XPGConnectClient.GetEndpoint(connId);

			new Thread(new Runnable() {
				@Override
				public void run() {
					// 局域网
					if (XPG_WAN_LAN.LAN == endpoint.getMode()) {
						// 判断有没有did passcode
						Log.i("ConnId", connId + ":connectEvent");
						// A LAN endpoint without a did has not been bound yet, so the passcode is
						// requested first; with a did, the login goes ahead using the stored
						// passcode.
						if (endpoint.getSzDid().isEmpty()) {

							generated.SendPasscodeReq(connId);

						} else {
							// 登录
							XPGConnectClient.xpgcLogin(connId, null,
									endpoint.getSzPasscode());
						}
						// 云端
					} else if (XPG_WAN_LAN.MQTT == endpoint.getMode()) {

						// 登录
						Log.i("callBack", "connectsuccess connid = " + connId + " ; mac = " + endpoint.getSzMac());
						connectCloudEvent(endpoint, connId);
					}
				}
			}).start();

		}

		else if (result == XPG_RESULT.ERROR_CONNECTION_CLOSED.swigValue()) {
			Log.i("callBack", "ERROR_CONNECTION_CLOSED-0 : " + (isTopActivity(this) ? "0" : "1") + " ; connid = " + connId);
			// A closed connection is retried only while this activity is current and the network
			// flag is set; in any other case it is ignored.
			if (Constant.CURRENT_ACTIVITY.equals("DrawerHomeActivity")
					&& isNetActiv) {
				// 设备端因该有个对应的conId
				if (sendCmdController.getMacConidMap() != null) {
					Set<Map.Entry<String, Integer>> entrySet = sendCmdController
							.getMacConidMap().entrySet();
					Iterator<Map.Entry<String, Integer>> iterator = entrySet
							.iterator();
					while (iterator.hasNext()) {

						Map.Entry<String, Integer> set = iterator.next();
						// Finds the mac for the failed connId, then retries according to how that
						// device was last reached.
						if (set.getValue() == connId) {
							String mac = set.getKey();

							for (Device device : application.deviceCollection.devices) {
								if (device.mac.equals(mac)) {

									if (device.getLanOrMqtt() == XPG_WAN_LAN.LAN) {
										Log.i("callBack", "reConnect");
										retrySdkFoundDevice();
									} else if (device.getLanOrMqtt() == XPG_WAN_LAN.MQTT) {
										Log.i("callBack", "reConnect to cloud");
										resConnectToClound(connId);
									}

								}
							}
							// 只处理第一个匹配的连接
							break;
						}
					}
				}

			}
		} else if (result == XPG_RESULT.ERROR_CONNECTION_ERROR.swigValue()) {

			// Connection errors are ignored while the binding configuration screen is current.
			if (!Constant.CURRENT_ACTIVITY
					.equals("BingConfigurationNewActivity")
					&& isNetActiv) {
				Log.e(DrawerHomeActivity.class.getSimpleName(),
						"XPG_RESULT.ERROR_CONNECTION_ERROR");
				// 设备端因该有个对应的conId
				if (sendCmdController.getMacConidMap() != null) {
					Set<Map.Entry<String, Integer>> entrySet = sendCmdController
							.getMacConidMap().entrySet();
					Iterator<Map.Entry<String, Integer>> iterator = entrySet
							.iterator();
					while (iterator.hasNext()) {

						Map.Entry<String, Integer> set = iterator.next();
						if (set.getValue() == connId) {
							String mac = set.getKey();

							for (Device device : application.deviceCollection.devices) {
								if (device.mac.equals(mac)) {

									if (device.getLanOrMqtt() == XPG_WAN_LAN.LAN) {
										Log.i("callBack", "reConnect");
										retrySdkFoundDevice();
									} else if (device.getLanOrMqtt() == XPG_WAN_LAN.MQTT) {
										Log.i("callBack", "reConnect to cloud");
										resConnectToClound(connId);
									}

								}
							}
							// 只处理第一个匹配的连接
							break;
						}
					}
				}

			}
		} else {

			if (!Constant.CURRENT_ACTIVITY
					.equals("BingConfigurationNewActivity")
					&& isNetActiv) {
				Log.e(DrawerHomeActivity.class.getSimpleName(),
						"other errror");

				// GetEndpoint for a failed id may not give a usable endpoint, so any exception is
				// caught and only logged.
				try {
					XpgEndpoint endpoint = XPGConnectClient
							.GetEndpoint(connId);
					if (XPG_WAN_LAN.LAN == endpoint.getMode()) {
						// 判断有没有did passcode
						if (endpoint.getSzDid().isEmpty()) {
							generated.SendPasscodeReq(connId);
						} else {
							retrySdkFoundDevice();
						}

					} else if (XPG_WAN_LAN.MQTT == endpoint.getMode()) {
						resConnectToClound(connId);
					}

				} catch (Exception e) {
					e.printStackTrace();
					Log.e(DrawerHomeActivity.class.getSimpleName(),
							"other errror" + "异常");
				}
			}
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed here and calls exit, so the default back handling never runs for this
		// activity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exit();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
