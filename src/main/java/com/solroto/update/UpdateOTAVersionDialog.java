/*
 * Runs a device firmware update over the local Wi-Fi from one screen. Tapping confirm starts a
 * background UDP thread that broadcasts the update command and listens for the device's progress
 * replies, and it also arms a ten-minute timeout. Every event from the thread, the timers or the
 * scan becomes a text message through updatetrack and is handled on the main thread, which
 * switches between the prompt, progress, retry and done layouts. When the timeout fires, a Wi-Fi
 * scan for the device's hotspot and then one SDK discovery search decide whether to treat the
 * update as done, offer a retry or close the screen.
 */
package com.solroto.update;

import android.content.Intent;
import android.net.DhcpInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norlerio.R;
import com.solroto.HaierApplication;
import com.solroto.activity.BaseActivity;
import com.solroto.activity.MainEntryActivity;
import com.solroto.activity.bing.BingSetDeviceInfoActivity;
import com.solroto.enumutil.Constant;
import com.solroto.object.DeviceCollection;
import com.solroto.object.SendCmdController;
import com.solroto.service.HomeLoctionService;
import com.solroto.utils.ActivityUtils;
import com.solroto.utils.AppUtil;
import com.solroto.utils.ToastUtil;
import com.solroto.utils.WifiUtils;
import com.umeng.analytics.MobclickAgent;
import com.landatia.xpgconnect.XPGConnectClient;
import com.landatia.xpgconnect.generated.XpgEndpoint;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

public class UpdateOTAVersionDialog extends BaseActivity implements
		View.OnClickListener {

	// 关于本机设备的一些信息
	public static final int SERVERPORT = 23456;// 设备监听的端口
	public static final int RECERVEPORT = 23457;// 手机接收socket的端口

	/**
	 * The ten-minute update timeout. Its task posts a timeOut message that carries the result of
	 * the hotspot scan.
	 */
	private Timer timer;

	// wifi相关
	private List<ScanResult> tpWifiList; // TP设备wifi列表
	/**
	 * Used only when leaving through the finish button, where its MAC maps are cleared.
	 */
	private SendCmdController sendCmdController;

	private static String TAG = "UpdateOTAVersionDialog";
	/**
	 * Views from the layout, keyed by the names given in initview. onDestroy clears this map and
	 * sets it to null.
	 */
	private Map<String, View> map = new ConcurrentHashMap<String, View>();
	private String ota_fileName = null;// ota升级的文件名
	private static final int RECEIVE_DEVICE_MSG = 123;// 接收到设备消息
	private static final int OTA_UPDATE_TIMEROUT = 125;// ota升级超时
	private DeviceCollection deviceCollection;
	/**
	 * Percentage shown on the progress bar during the update. It is reset to 0 when a start reply
	 * arrives and no count-down is running.
	 */
	private int otaProgress = 0;

	/**
	 * Runs on the main thread and reads each message from updatetrack by its first space-separated
	 * word. Words it does not know, such as the "Client:" status lines, are only logged.
	 */
	private Handler mUpdateOTAHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String[] textSplit;
			switch (msg.what) {
			case RECEIVE_DEVICE_MSG:
				String string = (String) msg.obj;
				if (string != null) {
					textSplit = string.split(" ");
					Log.d(TAG, "recevie =  " + string);
					if (textSplit[0] != null) {
						// 开始升级
						if (textSplit[0].equals("start")) {
							Log.i(TAG, "ota start");
							// Only the first start reply builds the count-down, so repeated start
							// replies don't restart the bar.
							if (countDownTimer == null) {
								// Over 23 seconds, each one-second tick adds 4 to the bar, and
								// onFinish then holds it at 95. That leaves the step to 100 for
								// the finish reply.
								otaProgress = 0;
								// 进度条倒计时
								countDownTimer = new CountDownTimer(23000, 1000) {
									@Override
									public void onTick(long millisUntilFinished) {
										// Any failure while updating the bar is swallowed, so a
										// tick can't crash the handler.
										try {
											((ProgressBar) map.get("progressBar"))
													.setProgress(otaProgress += 4);
										} catch (Exception e) {
										}
									}

									@Override
									public void onFinish() {
										try {
											((ProgressBar) map.get("progressBar"))
													.setProgress(95);
										} catch (Exception e) {
										}
									}
								};
								countDownTimer.start();
							}

							ToastUtil.showShort(getApplicationContext(),
									"OTA is start");
						}
						// 升级完成
						if (textSplit[0].equals("finish")) {
							Log.i(TAG, "ota finish");
							// onFinish is called directly to set 95 before cancel stops further
							// ticks. initViewIsVisible3 then shows 100.
							if (countDownTimer != null) {
								countDownTimer.onFinish();
								countDownTimer.cancel();
								countDownTimer = null;
							}
							if (timer != null) {
								timer.cancel();
								timer = null;
							}
							if (client != null) {
								client.interrupt();
								client = null;
							}
							initViewIsVisible3();
							ToastUtil.showShort(getApplicationContext(),
									"OTA is finish");
						}
						// 升级超时
						if (textSplit[0].equals("timeOut")) {
							Log.i(TAG, "--ota升级设备超时");
							// The Wi-Fi scan (about four seconds) ran on the timer's thread.
							boolean isotasuccess = Boolean.valueOf(textSplit[1]);
							if (isotasuccess) {
								updatetrack("finish \n");
							} else {
								Log.i(TAG, "--没有扫描到周围wifi");
								// The first failed scan starts one SDK discovery search, whose own
								// timer posts timeOut again. findDeviceSDK sets isFoundedDevice,
								// so a second failed scan takes the else branch and closes the
								// screen.
								if (!isFoundedDevice) {
									Log.i(TAG, "--执行sdk找设备");
									findDeviceSDK();
								} else {
									Log.i(TAG, "--sdk没有找到设备");
									Log.i(TAG, "ota timeOut");
									if (client != null) {
										client.interrupt();
										client = null;
									}
									receverData = null;
									if (countDownTimer != null) {
										countDownTimer.cancel();
										countDownTimer = null;
									}
									if (timer != null) {
										timer.cancel();
										timer = null;
									}
									ToastUtil.showShort(getApplicationContext(),
											"OTA is timeOut");
									finish();
								}
							}

						}
						// 升级失败
						if (textSplit[0].equals("fail")) {
							// A fail reply replaces the thread with a new Client, which sends the
							// update command again. The old thread is interrupted first so its
							// socket frees the receive port.
							Log.e("ota", "ota");
							if (client != null) {
								client.interrupt();
								client = null;
							}
							if (client == null) {
								client = new Client();
							}
							Log.i(TAG, "ota fail retry");
							receverData = null;
							client.start();
						}
						// 升级重试
						if (textSplit[0].equals("retry")) {
							// retry comes from a Client whose receive waited four minutes without
							// a reply. It is handled the same way as fail.
							Log.e("ota", "ota");
							if (client != null) {
								client.interrupt();
								client = null;
							}
							if (client == null) {
								client = new Client();
							}
							receverData = null;
							client.start();
						}
					}
				}
				break;
			case OTA_UPDATE_TIMEROUT:
				ToastUtil.showShort(getApplicationContext(), "OTA升级超时");
				break;

			}
		}
	};
	/**
	 * The current UDP thread. It is replaced rather than restarted because a Thread can be started
	 * only once.
	 */
	private Client client = null;
	private CountDownTimer countDownTimer; // 倒计时
	private WifiUtils localWifiUtils;
	/**
	 * onDeviceFound acts only while this is true, which is during the 15-second SDK search.
	 */
	private boolean isFounding = false;// 是否正在发现新设备
	/**
	 * Set when findDeviceSDK runs, so each update attempt gets at most one SDK search. It is reset
	 * in onResume and on confirm.
	 */
	private boolean isFoundedDevice = false;
	/**
	 * Last raw reply from the device. It is cleared before a new Client starts after fail or
	 * retry, and when the screen gives up.
	 */
	public String receverData;// 接受数据
	private Timer findDeviceTimer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.update_device_ota);
		// Update file name from the starting intent. When it is absent, the Client takes the file
		// name from the application's version map.
		ota_fileName = getIntent().getStringExtra("OTA_FILENAME");
		sendCmdController = SendCmdController
				.getInstance(getApplicationContext());
		deviceCollection = ((HaierApplication) getApplicationContext()).deviceCollection;
		initview();
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// Resuming allows the SDK search fallback again for the next timeout.
		isFoundedDevice = false;
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * 初始化组件
	 */
	private void initview() {
		// Every view is stored in map under a key, and all later layout switches look views up by
		// these keys.
		initView("title", findViewById(R.id.title));
		initView("iv_finish", findViewById(R.id.iv_finish));
		initView("btn_finish", findViewById(R.id.btn_finish));
		initView("version_prompt1", findViewById(R.id.version_prompt1));
		initView("version_prompt2", findViewById(R.id.version_prompt2));
		initView("version_prompt3", findViewById(R.id.version_prompt3));
		initView("version_prompt4", findViewById(R.id.version_prompt4));
		initView("progressBar", findViewById(R.id.progressBar));
		initView("down_label", findViewById(R.id.down_label));
		initView("btn_dialog_dismiss", findViewById(R.id.btn_dialog_dismiss));
		initView("btn_dialog_sure", findViewById(R.id.btn_dialog_sure));
		initViewIsVisible1();
		map.get("btn_dialog_sure").setOnClickListener(this);
		map.get("btn_dialog_dismiss").setOnClickListener(this);
		map.get("btn_finish").setOnClickListener(this);
	}

	/*
	 * 提示版本升级界面
	 */
	private void initViewIsVisible1() {
		((TextView) map.get("title")).setText("固件更新提示");
		map.get("btn_dialog_sure").setVisibility(View.VISIBLE);
		map.get("btn_dialog_dismiss").setVisibility(View.VISIBLE);
		map.get("version_prompt1").setVisibility(View.VISIBLE);
		map.get("version_prompt2").setVisibility(View.VISIBLE);
		map.get("iv_finish").setVisibility(View.GONE);
		map.get("btn_finish").setVisibility(View.GONE);
		map.get("progressBar").setVisibility(View.GONE);
		map.get("down_label").setVisibility(View.GONE);
	}

	/*
	 * 升级失败重试界面
	 */
	private void initViewIsVisible4() {
		((TextView) map.get("title")).setText("固件更新失败，请重试！");
		// Same as the prompt layout but without the dismiss button and with the confirm button
		// relabelled, so the only choice offered is another update attempt.
		map.get("btn_dialog_dismiss").setVisibility(View.GONE);
		map.get("btn_dialog_sure").setVisibility(View.VISIBLE);
		((Button) map.get("btn_dialog_sure")).setText("重  试");
		map.get("version_prompt1").setVisibility(View.VISIBLE);
		map.get("version_prompt2").setVisibility(View.VISIBLE);
		map.get("iv_finish").setVisibility(View.GONE);
		map.get("btn_finish").setVisibility(View.GONE);
		map.get("progressBar").setVisibility(View.GONE);
		map.get("down_label").setVisibility(View.GONE);
	}

	/**
	 * 升级中界面
	 */
	private void initViewIsVisible2() {
		((TextView) map.get("title")).setText("固件更新中");
		map.get("progressBar").setVisibility(View.VISIBLE);
		map.get("down_label").setVisibility(View.VISIBLE);
		map.get("version_prompt1").setVisibility(View.GONE);
		map.get("version_prompt2").setVisibility(View.GONE);
		map.get("btn_dialog_sure").setVisibility(View.GONE);
		map.get("btn_dialog_dismiss").setVisibility(View.GONE);
	}

	/**
	 * 设置完成界面
	 */
	private void initViewIsVisible3() {
		// Done layout. It sets the bar to 100 and shows the finish button, whose handler restarts
		// the app.
		map.get("iv_finish").setVisibility(View.VISIBLE);
		map.get("progressBar").setVisibility(View.VISIBLE);
		((ProgressBar) map.get("progressBar")).setProgress(100);
		((TextView) map.get("title")).setText("恭喜更新完成");
		((TextView) map.get("down_label")).setText("100%完成固件更新");
		map.get("btn_finish").setVisibility(View.VISIBLE);
		map.get("version_prompt1").setVisibility(View.GONE);
		map.get("version_prompt2").setVisibility(View.GONE);
		map.get("version_prompt3").setVisibility(View.GONE);
		((TextView) map.get("version_prompt4"))
				.setText("1，固件已经更新完成，请重新启动节能宝APP；\n"
						+ "2，重新启动节能宝后，请解除更新成功的节能宝，重新绑定。");
		map.get("btn_dialog_sure").setVisibility(View.GONE);
		map.get("btn_dialog_dismiss").setVisibility(View.GONE);
	}

	private void initView(String key, View view) {
		map.put(key, view);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Returns false without calling super, so none of the Activity's default key handling runs
		// here.
		return false;
	}

	/**
	 * 超时提醒
	 */
	public void timeout() {
		// The timeout is created only while the field is null, so a second confirm while it exists
		// keeps the first deadline.
		if (timer == null) {
			timer = new Timer();
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					Log.i(TAG, "ota超时执行");
					// The boolean from the scan becomes the second word of the timeOut message.
					updatetrack("timeOut " + scanAndSetWifiInfo() + " \n");
				}
			}, 600000);
		}
	}

	/** 扫描周围Wifi，判断是否存在所选设备的PT热点 */
	private boolean scanAndSetWifiInfo() {
		Log.i(TAG, "--scanAndSetWifiInfo--扫描周围wifi");
		// Waits three seconds, turns Wi-Fi on and scans, then waits one more second before reading
		// results. Callers run it on timer threads, since these sleeps would freeze the UI.
		AppUtil.sleep(3000);

		Log.i(TAG, "搜索周围的wifi执行");
		localWifiUtils = new WifiUtils(getApplicationContext());
		localWifiUtils.WifiOpen();
		localWifiUtils.WifiStartScan();
		AppUtil.sleep(1000);

		Log.i(TAG, "ScanAndSetPTWifi线程中的scanAndSetWifiInfo方法执行");
		localWifiUtils.getConfiguration();
		tpWifiList = localWifiUtils.getScanDeviceResults();
		Log.i("xmb", "tpWifiList = "
				+ (tpWifiList != null ? tpWifiList.size() : "-1"));
		if (tpWifiList != null && tpWifiList.size() > 0) {
			for (int i = 0; i < tpWifiList.size(); i++) {
				Log.i(TAG, tpWifiList.get(i).SSID);
				// A hotspot matches when its SSID contains PT_ and the text after the first
				// underscore, uppercased, equals the MAC from its seventh character on. For
				// example, MAC AABBCC112233 and SSID PT_112233 both give 112233.
				String pt_ssid = tpWifiList.get(i).SSID;
				Log.i(TAG, tpWifiList.get(i).SSID + "：这个是我需要连接的设备="
						+ i);
				if (pt_ssid.contains("PT_")
						&& deviceCollection.getSelectedDevice().mac != null) {
					boolean ptdevice = deviceCollection.getSelectedDevice().mac
							.substring(6).equals(
									pt_ssid.split("_")[1].toUpperCase());
					if (ptdevice) {
						return true;
					}
				}
			}
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		// Confirm shows the progress layout, arms the timeout and starts a fresh Client. Any old
		// Client is interrupted first so its socket is closed before the new one binds the same
		// port.
		if (v == map.get("btn_dialog_sure")) {
			// 确定按钮，执行升级
			initViewIsVisible2();
			timeout();
			if (client == null) {
				client = new Client();
			} else {
				client.interrupt();
				client = null;
				client = new Client();
			}
			client.start();
			Log.i(TAG, "点击确定按钮进行ota");
			isFounding = false;
			isFoundedDevice = false;
		} else if (v == map.get("btn_dialog_dismiss")) {
			finish();
		} else if (v == map.get("btn_finish")) {
			// The finish button shuts down the SDK connection, the location service, all
			// activities and the command maps. It then starts the entry activity in a new task and
			// ends the process with System.exit.
			XPGConnectClient.RemoveDelegate(this);
			XPGConnectClient.xpgcReset();
			// 结束HomeLoctionService服务
			Intent intent = new Intent();
			intent.setClass(getApplicationContext(), HomeLoctionService.class);
			stopService(intent);
			((HaierApplication) getApplicationContext()).finishActivity();
			try {
				ActivityUtils.exit();
				ActivityUtils.recycle();
			} catch (Exception e) {
				e.printStackTrace();
				Log.e(BingSetDeviceInfoActivity.class.getSimpleName(),
						e.toString());
			}
			if (sendCmdController != null) {
				sendCmdController.getMacConidMap().clear();
				sendCmdController.getMacConidMapTemp().clear();
				sendCmdController = null;
			}
			Intent intent1 = new Intent();
			intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent1.setClass(getApplicationContext(), MainEntryActivity.class);
			startActivity(intent1);
			finish();
			System.exit(0);
		}
	}

	private class Client extends Thread {
		/**
		 * volatile because interrupt is called from the main thread while run assigns the socket
		 * on this thread.
		 */
		private volatile DatagramSocket clientSocket = null;

		/** Closing the socket ends a receive that is waiting, and frees the port for the next client. */
		@Override
		public void interrupt() {
			super.interrupt();
			if (clientSocket != null) {
				clientSocket.close();
			}
		}

		@Override
		public void run() {
			Log.i(TAG, "thread Client start");
			try {
				Thread.sleep(1000);
				updatetrack("Client: Start connecting\n");
				// Binds the fixed receive port and enables broadcast, which sending to the subnet
				// broadcast address needs.
				clientSocket = new DatagramSocket(RECERVEPORT);
				clientSocket.setBroadcast(true);
				String sendStr;
				// The command is the selected MAC with 00 appended, then the fields 0001 270 01,
				// the TFTP server address, the file name and 1. For MAC AABBCC112233 and file
				// fw.bin it reads "#AABBCC11223300 0001 270 01 <TFTP_IP> fw.bin 1".
				if (ota_fileName != null) {
					sendStr = "#" + deviceCollection.getSelectedDevice().mac
							+ "00 0001 270 01 " + Constant.TFTP_IP + " "
							+ ota_fileName + " 1\n";
				} else {
					sendStr = "#"
							+ deviceCollection.getSelectedDevice().mac
							+ "00 0001 270 01 "
							+ Constant.TFTP_IP
							+ " "
							+ ((HaierApplication) getApplicationContext())
									.getVersionmap().get("FileName64") + " 1\n";
				}

				byte[] sendData = sendStr.getBytes();
				Log.d(TAG, "broadcast IP =" + getBroadcastAddress() + "::CMD="
						+ new String(sendData));
				DatagramPacket sendPacket = new DatagramPacket(sendData,
						sendData.length, getBroadcastAddress(), SERVERPORT);
				updatetrack("Client: Sending '" + new String(sendData) + "'\n");
				clientSocket.send(sendPacket);
				updatetrack("Client: Message sent\n");

				byte[] recervData = new byte[128];
				DatagramPacket receverPacket = new DatagramPacket(recervData,
						recervData.length);
				while (!Thread.interrupted()) {
					Log.i(TAG, "thread Client while 等待接收消息");
					// Each receive waits at most four minutes. A timeout leaves the loop through
					// SocketTimeoutException, which posts retry.
					clientSocket.setSoTimeout(240000);
					clientSocket.receive(receverPacket);
					// The string is built from the whole 128-byte buffer. Fields are counted from
					// zero after splitting on spaces, so rec[2] is the third field.
					receverData = new String(receverPacket.getData());
					Log.d(TAG, "recever data = " + receverData);
					String[] rec = receverData.split(" ");
					// A third field of 270 reports the start. A third field of 271 reports the
					// result and ends the loop; a fifth field beginning with 00 means success,
					// anything else means fail.
					if (rec[2].equals("270")) {
						updatetrack("start \n");
					}

					if (rec[2].equals("271")) {
						if (rec[4].substring(0, 2).trim()
								.equals("00")) {
							updatetrack("finish \n");
						} else {
							updatetrack("fail \n");
						}
						break;
					}
				}
			} catch (InterruptedException e) {
				// An interrupted sleep posts a "Client:" line, which the handler only logs. Any
				// other failure, including the socket closed by interrupt, posts nothing.
				e.printStackTrace();
				Log.i(TAG, "thread Client InterruptedException");
				updatetrack("Client: Error!\n");
			} catch (SocketTimeoutException e) {
				e.printStackTrace();
				Log.i(TAG, "thread Client SocketTimeoutException");
				updatetrack("retry \n");
			} catch (Exception e) {
				e.printStackTrace();
				Log.i(TAG, "thread Client Exception");
			} finally {
				// Closing here frees port 23457 on every path out of run.
				if (clientSocket != null) {
					clientSocket.close();
				}
			}
		}
	}

	/**
	 * 广播地址
	 * 
	 * @return
	 * @throws IOException
	 */
	private InetAddress getBroadcastAddress() throws IOException {
		WifiManager wifi = (WifiManager) getSystemService(WIFI_SERVICE);
		DhcpInfo dhcp = wifi.getDhcpInfo();

		int broadcast = (dhcp.ipAddress & dhcp.netmask) | ~dhcp.netmask;
		byte[] quads = new byte[4];
		// DhcpInfo stores the first octet in the lowest byte, so shifting by 0, 8, 16 and 24
		// yields the octets in order.
		for (int k = 0; k < 4; k++)
			quads[k] = (byte) ((broadcast >> k * 8) & 0xFF);
		return InetAddress.getByAddress(quads);
	}

	/**
	 * Posts every event as a text message to the main-thread handler. Once onDestroy has set the
	 * handler to null, events are dropped.
	 */
	public void updatetrack(String s) {
		Message msg = new Message();
		msg.obj = s;
		msg.what = RECEIVE_DEVICE_MSG;
		if (mUpdateOTAHandler != null) {
			mUpdateOTAHandler.sendMessage(msg);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Stops the count-down, both timers and the UDP thread. It then removes pending messages
		// and sets the handler to null, so later updatetrack calls send nothing.
		if (map != null) {
			map.clear();
			map = null;
		}
		if (countDownTimer != null) {
			countDownTimer.cancel();
			countDownTimer = null;
		}
		if (timer != null) {
			timer.cancel();
		}
		if (findDeviceTimer != null) {
			findDeviceTimer.cancel();
		}
		if (client != null) {
			client.interrupt();
		}
		mUpdateOTAHandler.removeCallbacksAndMessages(null);
		mUpdateOTAHandler = null;
	}

	private void findDeviceSDK() {
		// Both flags are set before discovery starts: isFounding lets onDeviceFound react, and
		// isFoundedDevice prevents a second SDK search.
		Log.i(TAG, "--findDeviceSDK--发现设备得方法");
		// 启动获取设备列表
		isFounding = true;
		isFoundedDevice = true;
		XPGConnectClient.xpgcStartDiscovery();
		if (findDeviceTimer == null) {
			findDeviceTimer = new Timer();
			// After 15 seconds without a match, discovery stops and the hotspot scan runs again,
			// posting a fresh timeOut with its result.
			findDeviceTimer.schedule(new TimerTask() {

				@Override
				public void run() {
					Log.i(TAG, "--findDeviceSDK--发现设备超时");
					XPGConnectClient.xpgcStopDiscovery();// 停止设备发现
					isFounding = false;
					updatetrack("timeOut " + scanAndSetWifiInfo() + " \n");
				}
			}, 15000);
		}
	}

	@Override
	public synchronized void onDeviceFound(XpgEndpoint device) {
		// 查看设备发现函数是否被调用
		if (isFounding && device != null) {
			// Compares the discovered MAC with the selected device, ignoring case. A match cancels
			// the search timer and the UDP thread and shows the retry layout, so no further
			// timeOut is posted.
			if (device != null && device.getSzMac() != null
					&& !device.getSzMac().equals("")) {
				String newDevice = device.getSzMac();
				Log.i(TAG, newDevice + "--onDeviceFound--设备地址");
				if (newDevice.toUpperCase().equals(
						deviceCollection.getSelectedDevice().mac.toUpperCase())) {
					isFounding = false;
					if (findDeviceTimer != null) {
						findDeviceTimer.cancel();
						findDeviceTimer = null;
					}
					if (client != null) {
						client.interrupt();
						client = null;
					}
					initViewIsVisible4();
				}
			}
		}
	}

}
