/*
 * Lets the user pick a start and end time on four wheels, an on/off switch and a city, then
 * applies that choice to the selected device as a handshake over device packets. Pressing finish
 * sends a lock command. A lock reply leads to a set-timer or delete-timer command, and that reply
 * saves the choice locally and sends an unlock. The unlock reply pushes the choice to the web API,
 * and web success returns result 350 and closes the screen. isSetingEnergyTimer gates packet
 * intake, timer and retryCount drive one timeout with retries, and low1 carries the time string
 * from command to storage and result. Choosing a city in the two list dialogs reloads that city's
 * stored switch state and times.
 */
package com.solroto.activity.drawer;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.norlerio.R;
import com.solroto.HaierApplication;
import com.solroto.activity.BaseActivity;
import com.solroto.enumutil.Constant;
import com.solroto.object.AlarmTimer;
import com.solroto.object.ProvinceBean;
import com.solroto.object.SendCmdController;
import com.solroto.utils.DBManager;
import com.solroto.utils.DialogUtile;
import com.solroto.utils.LoadingUtil;
import com.solroto.utils.PreferenceUtil;
import com.solroto.utils.SomeFormula;
import com.solroto.utils.ToastUtil;
import com.solroto.web.WebAPIManager;
import com.solroto.web.WebResponse;
import com.solroto.web.WebResponseHandler;
import com.umeng.analytics.MobclickAgent;
import com.landatia.xpgconnect.generated.XPG_WAN_LAN;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

public class DrawerHomeEnergyActivity extends BaseActivity implements
		OnClickListener {
	private static final String TAG = "DrawerHomeEnergyActivity";
	private Button btn_to_menu;
	private Button btn_finish;
	private WheelView left_hour;
	private WheelView left_min;
	private WheelView right_hour;
	private WheelView right_min;
	private Button btn_open;
	private Button btn_no_open;
	/**
	 * Chosen switch state. It is read from storage in onCreate and on city change, and it decides
	 * whether saveEnergyMethod sets or deletes the device timer.
	 */
	private boolean isOnSaveEnergy = true;
	/**
	 * Lock commands sent in the current attempt. It is reset to 0 on finish, on success and when
	 * giving up.
	 */
	private int retryCount = 0;

	private LinearLayout ll_get_more_city;
	private ListView listView_items;
	private TextView tv_city_view;
	private AlertDialog dialog;
	private AlertDialog dialogCity;
	private PopAdapter popAdtepter;
	private PopAdapterCity popAdpterCity;

	/**
	 * The single pending timeout, with null meaning none is armed. setTimerOut only arms a new one
	 * while this is null.
	 */
	private Timer timer;
	/**
	 * Posted by saveEnergyTimeHandler once the web update succeeds.
	 */
	protected static final int HANDLER_SET_SUCCESS = 0;
	private String current_device_mac;
	/**
	 * When null or empty, the unlock reply makes no web calls, so no success message follows and
	 * the timeout ends the wait.
	 */
	private String current_device_did;

	private String current_device_capacity;
	private String current_device_watts;
	private String current_device_objectid;
	private String current_device_name;
	private SendCmdController sendCmdController;
	private DialogUtile dialogUtile;
	private PreferenceUtil pu;
	private String currentThisActivityName = DrawerHomeEnergyActivity.class
			.getSimpleName();
	/**
	 * True from a valid finish press until the unlock reply succeeds. onTcpPacket drops every
	 * packet while it is false, and a timeout only retries while it is true.
	 */
	private boolean isSetingEnergyTimer = false;
	private LoadingUtil loading;
	private Dialog loadingDialog;
	private HaierApplication application;
	/**
	 * Both lists start empty and are handed to the adapters in initEvent, which later replace them
	 * through setList.
	 */
	private List<ProvinceBean> provinces = new LinkedList<ProvinceBean>();
	private List<ProvinceBean> citys = new LinkedList<ProvinceBean>();
	private ListView listView_itemscity;

	/**
	 * City whose settings are shown and saved. The default is restored when storage returns none.
	 */
	private String city = "青岛市";
	/**
	 * Returned to the caller as Is_Open_Save_Energy. It is overwritten only when a set or delete
	 * reply is handled.
	 */
	private String isenable = "是";
	/**
	 * Stays -1 when no connection id was found, and saveEnergyMethod then sends no set-timer
	 * command.
	 */
	private int connId = -1;
	protected static final int HANDLER_SET_TIMEOUT = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xpg_activity_home_energy_save);
		application = (HaierApplication) this.getApplicationContext();
		initView();
		initEvent();
		Constant.CURRENT_ACTIVITY = currentThisActivityName;
		loading = new LoadingUtil(this, application);
		sendCmdController = SendCmdController
				.getInstance(getApplicationContext());

		pu = new PreferenceUtil(application);
		dialogUtile = new DialogUtile(this, application);
		DBManager adManager = new DBManager(application);


		// Device details come from the launching intent. The mac is used to match replies and to
		// look up the connection id.
		current_device_mac = getIntent().getStringExtra("CURRENT_DEVICE");
		current_device_did = getIntent().getStringExtra("CURRENT_DEVICE_DID");
		current_device_watts = getIntent().getStringExtra(
				"CURRENT_DEVICE_WATTS");
		current_device_capacity = getIntent().getStringExtra("CAPACITY");
		current_device_objectid = getIntent().getStringExtra("OBJECTID");
		current_device_name = getIntent().getStringExtra("DEVICENAME");

		// Both maps are read while holding the live map's lock. If neither map has the mac,
		// unboxing the null Integer into connId throws, the catch below logs it, and connId stays
		// -1.
		try {
			synchronized (sendCmdController.getMacConidMap()) {
				HashMap<String, Integer> macConnIdMap = sendCmdController
						.getMacConidMap();
				HashMap<String, Integer> macConnIdMapTemp = sendCmdController
						.getMacConidMapTemp();

				// fall back to the temporary map when the device has no live connection id
				connId = macConnIdMap.get(current_device_mac) == null ? macConnIdMapTemp
						.get(current_device_mac) : macConnIdMap
						.get(current_device_mac);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG, "reSetConId" + e.toString());
		}

		// Index 0 holds the stored switch flag ("1" means on), index 1 the window as
		// "HH:MM-HH:MM", and index 2 the city.
		String strs[] = adManager
				.getValleyTimerForDrawerHomeEnergyActivity(this,
						application.deviceCollection
								.getSelectedDevice().mac);
		this.city = strs[2];
		if (city == null || city.equals("")) {
			city = "青岛市";
		}

		tv_city_view.setText(city);

		// Missing values fall back to off and a 00:00-02:00 window, so the parsing below always
		// has a string.
		String[] isOnOff = new String[2];
		isOnOff[0] = strs[0];
		if (isOnOff[0]== null) {
			isOnOff[0] ="0";
		}
		isOnOff[1] = strs[1];
		if (isOnOff[1]== null) {
			isOnOff[1] ="00:00-02:00";
		}
		// Each wheel's item index equals its hour or minute value. For "22:30-06:15" the left
		// wheels get 22 and 30 and the right wheels get 6 and 15.
		if (isOnOff != null && isOnOff.length == 2) {
			if (isOnOff[0].equals("1")) {
				isOnSaveEnergy = true;
			} else {
				isOnSaveEnergy = false;
			}
			if (isOnOff[1] != null && !isOnOff[1].equals("")) {
				left_hour.setCurrentItem(Integer.parseInt(isOnOff[1].split("-")[0]
						.split(":")[0]));
				left_min.setCurrentItem(Integer.parseInt(isOnOff[1].split("-")[0]
						.split(":")[1]));
				right_hour.setCurrentItem(Integer.parseInt(isOnOff[1].split("-")[1]
						.split(":")[0]));
				right_min.setCurrentItem(Integer.parseInt(isOnOff[1].split("-")[1]
						.split(":")[1]));
			}
		}
		adManager.closeDB();
		initBtn(isOnSaveEnergy);
		// 是否第一次
		if (pu.getFirstToEnergy()) {
			pu.isFirstToEnergy(false);
			if (isOnSaveEnergy) {
				alertOrderDialog(
						isOnSaveEnergy,
						getResources().getString(R.string.open_save_energy_title),
						getResources().getString(R.string.save_energy) + "“"
											+ city
											+ "”"
											+ getResources().getString(
													R.string.open_save_energy_msg));
			} else {
				alertOrderDialog(
						isOnSaveEnergy,
						getResources().getString(R.string.no_open_save_energy_title),
						getResources().getString(R.string.save_energy) + "“"
											 + city
											+ "”"
											+ getResources().getString(
													R.string.no_open_save_energy_msg));
			}
		}

	}

	/**
	 * The two buttons act as a pair, and exactly one of them shows the on drawable.
	 */
	private void initBtn(boolean type) {
		if (type) {
			btn_open.setBackgroundResource(R.drawable.haier_switch_on);
			btn_no_open.setBackgroundResource(R.drawable.haier_switch_off);
		} else {
			btn_open.setBackgroundResource(R.drawable.haier_switch_off);
			btn_no_open.setBackgroundResource(R.drawable.haier_switch_on);
		}
	}

	/**
	 * Cancelling here stops a pending timeout from posting to the handler after the screen is
	 * gone.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// Restored on every resume because onTcpPacket only forwards packets while this name is
		// current.
		Constant.CURRENT_ACTIVITY = currentThisActivityName;
	}

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * Both dialogs are built once here and reused. Each one hosts its own list inflated from the
	 * same layout, one for provinces and one for cities.
	 */
	private void initEvent() {
		btn_to_menu.setOnClickListener(this);
		btn_finish.setOnClickListener(this);
		ll_get_more_city.setOnClickListener(this);
		btn_open.setOnClickListener(this);
		btn_no_open.setOnClickListener(this);
		View view = LayoutInflater.from(this).inflate(R.layout.popview_item,
				null);
		listView_items = (ListView) (view.findViewById(R.id.listview__));
		View viewcity = LayoutInflater.from(this).inflate(R.layout.popview_item,
				null);
		listView_itemscity = (ListView) (viewcity
				.findViewById(R.id.listview__));
		popAdtepter = new PopAdapter(this, provinces);
		popAdpterCity = new PopAdapterCity(this, citys);
		listView_items.setAdapter(popAdtepter);
		listView_itemscity.setAdapter(popAdpterCity);
		dialog = new AlertDialog.Builder(this).setView(view).create();
		dialogCity = new AlertDialog.Builder(this).setView(viewcity).create();
	}

	/**
	 * The right wheels hold the end time and the left wheels the start time. Labels are
	 * zero-padded, so item 7 shows "07", and the wheels wrap around.
	 */
	private void initView() {

		btn_to_menu = (Button) findViewById(R.id.btn_cancel);
		btn_finish = (Button) findViewById(R.id.btn_finish);

		ll_get_more_city = (LinearLayout) findViewById(R.id.ll_get_more_citys);
		tv_city_view = (TextView) findViewById(R.id.tv_city_view);

		btn_open = (Button) findViewById(R.id.btn_open);
		btn_no_open = (Button) findViewById(R.id.btn_no_open);
		right_hour = (WheelView) findViewById(R.id.right_hour);
		right_min = (WheelView) findViewById(R.id.right_min);
		left_hour = (WheelView) findViewById(R.id.left_hour);
		left_min = (WheelView) findViewById(R.id.left_min);
		right_hour.setCenterText("时", 0xFF3989E2, 30);
		right_min.setCenterText("分", 0xFF3989E2, 30);
		right_hour.setCyclic(true);
		right_min.setCyclic(true);
		String[] str_hour = new String[24];
		String[] str_min = new String[60];
		for (int i = 0; i < 24; i++) {
			str_hour[i] = i <= 9 ? "0" + i : i + "";
		}
		for (int i = 0; i < 60; i++) {
			str_min[i] = i <= 9 ? "0" + i : i + "";
		}
		right_hour.setViewAdapter(new DateWheelAdapter(this, str_hour));
		right_min.setViewAdapter(new DateWheelAdapter(this, str_min));

		left_hour.setCenterText("时", 0xFF3989E2, 30);
		left_min.setCenterText("分", 0xFF3989E2, 30);
		left_hour.setCyclic(true);
		left_min.setCyclic(true);
		String[] str_hour1 = new String[24];
		String[] str_min1 = new String[60];
		for (int i = 0; i < 24; i++) {
			str_hour1[i] = i <= 9 ? "0" + i : i + "";
		}
		for (int i = 0; i < 60; i++) {
			str_min1[i] = i <= 9 ? "0" + i : i + "";
		}
		left_hour.setViewAdapter(new DateWheelAdapter(this, str_hour1));
		left_min.setViewAdapter(new DateWheelAdapter(this, str_min1));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_finish:
			int left_hour_finish = left_hour.getCurrentItem();
			int left_min_finish = left_min.getCurrentItem();
			int right_hour_finish = right_hour.getCurrentItem();
			int right_min_finish = right_min.getCurrentItem();

			// A window with equal ends, such as 08:00-08:00, is rejected before anything is sent.
			if (left_hour_finish == right_hour_finish
					&& left_min_finish == right_min_finish) {
				ToastUtil.showShort(getApplicationContext(),
						"开始时间跟结束时间不能相等哦");
				return;

			}

			// Loading is shown and the attempt state reset before the first lock command. Clicks
			// before the device check still leave them set.
			loadingDialog = loading.showLoading(5);
			retryCount = 0;
			isSetingEnergyTimer = true;
			if (application.deviceCollection == null
					|| application.deviceCollection.getSelectedDevice() == null) {
				ToastUtil.showShort(getApplicationContext(), "请选择设备后在设置");
				return;
			}
			setValleyTimer();
			break;
		case R.id.btn_cancel:
			// Switching the current-activity name also stops onTcpPacket from forwarding packets
			// once this screen is leaving.
			Constant.CURRENT_ACTIVITY = DrawerHomeActivity.class.getSimpleName();
			overridePendingTransition(R.anim.in_from_left, R.anim.to_zhongjian);
			finish();
			break;

		case R.id.ll_get_more_citys:
			// The province list is re-queried on every press, and the local list hides the field
			// of the same name.
			DBManager adManager = new DBManager(application);
			List<ProvinceBean> provinces = adManager.queryProvince();
			adManager.closeDB();
			popAdtepter.setList(provinces);
			if (popAdtepter != null) {
				popAdtepter.notifyDataSetChanged();
			}
			if (dialog != null) {
				dialog.show();
			}
			break;
		case R.id.btn_open:
			// The switch buttons only change local state. Nothing reaches the device until finish
			// is pressed.
			if (!isOnSaveEnergy) {
				isOnSaveEnergy = true;
				initBtn(isOnSaveEnergy);

			}

			break;
		case R.id.btn_no_open:
			if (isOnSaveEnergy) {
				isOnSaveEnergy = false;
				initBtn(isOnSaveEnergy);

			}
			break;

		}
	}

	/**
	 * Each call counts one attempt and starts the chain with a lock command. The rest of the chain
	 * continues from the lock reply in paseOnTcpPacket.
	 */
	private void setValleyTimer() {
		retryCount += 1;
		sendCmdController.sendLockCmd(application.deviceCollection.getSelectedDevice(),connId,"2");
		setTimerOut();
	}

	

	/**
	 * One timeout covers the whole chain of lock, set, unlock and web update, until a success
	 * message cancels it. The delay is 5000 ms over LAN and 8000 ms otherwise, and a second call
	 * while one is armed does nothing.
	 */
	private void setTimerOut() {
        if (timer == null) {
            timer = new Timer();
            timer.schedule(new TimerTask() {
				@Override
                public void run() {
                    handlerMsg.sendEmptyMessage(HANDLER_SET_TIMEOUT);
                }
            }, application.deviceCollection.getSelectedDevice().getLanOrMqtt()==XPG_WAN_LAN.LAN ? 5000 : 8000);
        }
    }

	/**
	 * Time window built by saveEnergyMethod. It is reused when the set reply is stored, in the web
	 * update and in the result intent.
	 */
	private String low1;

	/**
	 * Runs only after a successful lock reply. It builds the window from the wheels and sends
	 * either a set-timer or a delete-timer command, while saving waits for the device's reply.
	 */
	private void saveEnergyMethod() {
		int left_hour_finish = left_hour.getCurrentItem();
		int left_min_finish = left_min.getCurrentItem();
		int right_hour_finish = right_hour.getCurrentItem();
		int right_min_finish = right_min.getCurrentItem();
		String left_hour_finish_str = left_hour_finish + "";
		String left_min_finish_str = left_min_finish + "";
		String right_hour_finish_str = right_hour_finish + "";
		String right_min_finish_str = right_min_finish + "";
		// Values 0 to 9 get a leading zero, and both minute branches add the same prefix. Start
		// 9:05 and end 23:00 give "09:05-23:00".
		if (left_hour_finish <= 9) {
			left_hour_finish_str = "0" + left_hour_finish_str;
		}
		if (left_min_finish == 0) {
			left_min_finish_str = "0" + left_min_finish_str;
		} else if (left_min_finish <= 9) {
			left_min_finish_str = "0" + left_min_finish_str;
		}
		if (right_hour_finish <= 9) {
			right_hour_finish_str = "0" + right_hour_finish_str;
		}
		if (right_min_finish == 0) {
			right_min_finish_str = "0" + right_min_finish_str;
		} else if (right_min_finish <= 9) {
			right_min_finish_str = "0" + right_min_finish_str;
		}

		low1 = left_hour_finish_str + ":" + left_min_finish_str + "-"
				+ right_hour_finish_str + ":" + right_min_finish_str;
		// 开始设定
		Log.i(TAG, connId + "--connId--");

		SomeFormula someFormula = new SomeFormula(this);
		// The device timer is built from the padded string, so stored and sent windows match.
		AlarmTimer valleryTimer = someFormula.getValleryTimerDevice(low1);

		if (isOnSaveEnergy) {
			// With no connection id only an error is logged, and the chain then ends through the
			// timeout.
			if (connId != -1) {
				valleryTimer.setEnable(true);
				Log.i(TAG, "开始设定时间为：：" + valleryTimer.toString());
				sendCmdController.setTimer(
						application.deviceCollection, connId, valleryTimer);
			} else {
				Log.e(TAG, "设备链接错误,请检查设备是否已经真正的链接");
			}
		} else {// 关闭
			Log.e(TAG, "开始设定时间为：：" + valleryTimer.toString());
			valleryTimer.setEnable(false);
			sendCmdController.deleteTimer(
					application.deviceCollection, connId, 8);
		}

	}




	/**
	 * Runs on the handler's thread through message 1000. Fields are space separated: field 0
	 * starts with "#", field 2 is the command id, field 4 the step and fields 5 and 6 its status.
	 */
	private synchronized void paseOnTcpPacket(String resultPacket) {
		String reslut = resultPacket.replace("\n", "");

		if (reslut.startsWith("#")) {
			String[] reslutByte = reslut.split(" ");

			// Field 0 starts with "#" and field 1 carries the device MAC. The last two characters
			// of each are dropped before comparing. A packet shorter than the fields read below is
			// ignored.
			if (reslutByte.length < 6) { return; }
			String receiveMac = reslutByte[0].replace("#", "");
			receiveMac = receiveMac.substring(0, receiveMac.length() - 2);
			String mac = reslutByte[1].substring(0, reslutByte[1].length() - 2);// 获取发过来的mac地址
			if (mac.equalsIgnoreCase(current_device_mac)) {// 相同

				// The phone's own MAC is compared with field 0, so set and delete replies only
				// cause saving and unlocking for commands this phone sent.
				String appMac = SendCmdController.getMacAddress(this);

				Log.i(TAG + "timer", "reslut=" + reslut + "=====" + current_device_mac);
				// Field 4 picks the reply: "01" is a set, "00" a delete and "03" a lock or unlock.
				// For set and delete, field 5 "00" means success.
				if (reslutByte[2].equals(Constant.CMDID_CONTROL_TIME)) {// 定时
					if (reslutByte[4].equals("01")) {// 设定
						if (reslutByte[5].equals("00")) {
							if (appMac.equals(receiveMac)) {

								Log.i("callBack",
										"set valley set timer success : " + (isOnSaveEnergy ? "1" : "0"));
								// City first, then the timer only when switched on, then the
								// unlock. This unlock drives the next step of the chain.
								DBManager adManager = new DBManager(application);
								adManager.updateSelectedMacCity(
										current_device_mac, city);
								SomeFormula someFormula = new SomeFormula(
										this);
								if (isOnSaveEnergy) {
									isenable = "是";

									Log.i("valley", "isOnSaveEnergy : " + low1);
									// The same window is also kept on the in-memory selected
									// device, so other screens see it without reading storage.
									AlarmTimer valleyTimer = someFormula.getValleryTimerDevice(low1);//低谷的时间段
									adManager.saveValleyTimer(valleyTimer, city, this);
									application.deviceCollection
											.getSelectedDevice().valleryTimer = someFormula.getValleryTimerDevice(low1);
								} else {
									isenable = "否";
									Log.i("valley", "!isOnSaveEnergy : "
											+ low1);

								}
								adManager.closeDB();
								sendCmdController
										.sendUnLockCmd(
												application.deviceCollection
														.getSelectedDevice(),
												connId);
							}
						} else {
							Log.i(TAG + "timer", TAG + "设定失败:" + reslut);
						}
					} else if (reslutByte[4].equals("00")) {// 删除
						if (reslutByte[5].equals("00")) {
							if (appMac.equals(receiveMac)) {

								Log.i("callBack", "set valley delete success");
								DBManager adManager = new DBManager(application);

								isenable = "否";

								// Deleting disables the stored timer for this device and city and
								// clears the in-memory one.
								adManager.disValleyTimerWithCity(mac, city);
								adManager.closeDB();
								application.deviceCollection.getSelectedDevice().valleryTimer = null;

								sendCmdController
										.sendUnLockCmd(
												application.deviceCollection
														.getSelectedDevice(),
												connId);
							}
						} else {
							Log.i(TAG + "timer", TAG + "设定失败:" + reslut);
						}
					} else if (reslutByte[4].equals("03")) {
						// Field 5 "01" answers the lock and "02" the unlock, and field 6 "00"
						// means success. On "06" the loading is closed and a toast shown, and the
						// armed timer is left running.
						if (reslutByte[5].equals("01")) {
							if (reslutByte[6].equals("00")) {

								Log.i("callBack", "set valley lock success");
								saveEnergyMethod();

							} else if (reslutByte[6].equals("06")) {
								if (loadingDialog != null && loadingDialog.isShowing())
									loadingDialog.dismiss();

								ToastUtil.showShort(getApplicationContext(), "设定时间失败，请稍后在试！");

							}
						}else if (reslutByte[5].equals("02")) {
							if (reslutByte[6].equals("00")) {
								// Clearing the flag stops packet intake and makes a later timeout
								// give up instead of sending another lock.
								isSetingEnergyTimer = false;
								Log.i("callBack", "set valley unLock success");
								// 更新WAN HTTP--> PUT
								if (current_device_did != null
										&& !current_device_did.equals("")) {
									String timertime = "";
									String begintime = "";
									String endtime = "";
									// When switched off, begin and end are sent as empty strings.
									if (isOnSaveEnergy) {
										timertime = low1;
										begintime = timertime
												.split("-")[0];
										endtime = timertime
												.split("-")[1];
									}

									// Two web calls are made, and only putEnergyTimer's success
									// posts HANDLER_SET_SUCCESS and closes the screen.
									modifyDeviceInfo();									
									WebAPIManager.getInstance().putEnergyTimer(current_device_did, begintime, endtime, "", "", "", Constant.VALLEY_MODE, city, current_device_watts, saveEnergyTimeHandler);
								}
							}
						}
						
					}
				}

			}

		}
	} 

	/**
	 * Sends the device name, capacity, watts and chosen city to the web API. Only an error is
	 * shown to the user, and the other callbacks just defer to the base handler.
	 */
	private void modifyDeviceInfo(){
		WebAPIManager.getInstance().modifyDeviceInfoNew(current_device_did, current_device_name, current_device_capacity, current_device_watts, city, new WebResponseHandler(){
			
			@Override
			public void onStart() {
				super.onStart();
			}
			
			@Override
			public void onError(Throwable e) {
				super.onError(e);
				ToastUtil.showLong(getApplicationContext(), "修改低谷时间失败，请重试！");
			}
			
			@Override
			public void onFailure(WebResponse response) {
				super.onFailure(response);
				
			}
			
			@Override
			public void onSuccess(WebResponse response) {
				super.onSuccess(response);
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}
			
		});
	}
	
	/**
	 * Web success posts HANDLER_SET_SUCCESS. Failure and error are only logged, so the loading
	 * stays up until the timeout fires and, with isSetingEnergyTimer already false, shows the
	 * timeout toast.
	 */
	private WebResponseHandler saveEnergyTimeHandler = new WebResponseHandler() {

		@Override
		public void onStart() {
			super.onStart();
			Log.i(TAG, "开始保存低谷时间");
		}

		@Override
		public void onFailure(WebResponse response) {
			super.onFailure(response);
			Log.i(TAG, "保存低谷时间onFailure" + response.toString());
		}

		@Override
		public void onError(Throwable e) {
			super.onError(e);
			Log.i(TAG, "保存低谷时间onError" + e.toString());

		}

		@Override
		public void onSuccess(WebResponse response) {
			super.onSuccess(response);
			Log.i(TAG, "保存低谷时间onSuccess" + response.toString());
			handlerMsg.sendEmptyMessage(HANDLER_SET_SUCCESS);

		}

		@Override
		public void onFinish() {
			super.onFinish();
			Log.i(TAG, "保存低谷时间onFinish");
		}
	};
	
	/**
	 * Created in a field initializer with no looper given, so it is bound to the thread that
	 * builds the activity. It handles success, timeout and forwarded device packets.
	 */
	private Handler handlerMsg = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case HANDLER_SET_SUCCESS:// 设定成功
					// Success cancels the timeout so it cannot fire after the result is set.
					retryCount = 0;
					if (timer != null) {
						timer.cancel();
						timer = null;
					}
					if (loadingDialog != null && loadingDialog.isShowing())
						loadingDialog.dismiss();
					Intent intent = new Intent();
					intent.putExtra("CurrentDeviceSaveEnergyTime",low1);
					intent.putExtra("Is_Open_Save_Energy",isenable);
					// The caller receives result code 350 with the window string and the enabled
					// marker.
					setResult(350, intent);		
					DrawerHomeEnergyActivity.this.finish();
				break;

			// The timer is cleared first so that setTimerOut can arm a new one. The first attempt
			// plus retries while retryCount < 3 gives at most 3 lock commands per press of
			// "finish". Once the device has been unlocked only the web update is pending, and no
			// lock is sent again.
			case HANDLER_SET_TIMEOUT:
				if (timer != null) {
					timer.cancel();
					timer = null;
				}
				if (retryCount < 3 && isSetingEnergyTimer) {
					Log.i("callBack", "set valley timer retry : " + retryCount);
					setValleyTimer();
				} else {
					retryCount = 0;
					if (loadingDialog != null && loadingDialog.isShowing()){
						loadingDialog.dismiss();
					}
					ToastUtil.showShort(
							application,
							"设置超时，请重试");
				}

				break;
			// 1000 carries a device packet string from onTcpPacket.
			case 1000:

				paseOnTcpPacket((String) msg.obj);
				break;


			}
		}
	};
	

	/**
	 * Packets are only taken while this screen is current and a setting is in progress. They are
	 * decoded with the platform default charset and handed to handlerMsg, so parsing and UI work
	 * happen on its thread.
	 */
	@Override
	public void onTcpPacket(byte[] data, int connId) {
		super.onTcpPacket(data, connId);
		if (Constant.CURRENT_ACTIVITY.equals(currentThisActivityName) && isSetingEnergyTimer) {
			String reslut = new String(data);
			Message msg = new Message();
			msg.obj = reslut;
			msg.what = 1000;
			handlerMsg.sendMessage(msg);
		}
	}

	/**
	 * Shows a fixed string array on a wheel. Item index i shows time[i], which keeps each index
	 * equal to its hour or minute.
	 */
	public class DateWheelAdapter extends AbstractWheelTextAdapter {

		private String[] time;

		protected DateWheelAdapter(Context context, String[] time) {
			super(context);
			this.time = time;
		}

		@Override
		public int getItemsCount() {
			return time.length;
		}

		@Override
		protected CharSequence getItemText(int index) {
			return time[index];
		}

	}

	/**
	 * Lists provinces. Tapping a row either opens the city dialog for that province or, for the
	 * names listed in the click handler, selects the name directly as the city.
	 */
	private class PopAdapter extends BaseAdapter {
		private List<ProvinceBean> list;
		private LayoutInflater layoutInflater;
		private Context context;

		public PopAdapter(Context context, List<ProvinceBean> userAccounts) {
			this.list = userAccounts;
			this.context = context;
			this.layoutInflater = LayoutInflater.from(context);
		}

		/**
		 * Only the reference is replaced, so callers must call notifyDataSetChanged afterwards.
		 */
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
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewsHolder holder = null;
			// Recycled rows reuse the holder stored in their tag instead of searching the view
			// again.
			if (convertView == null) {
				convertView = layoutInflater.inflate(R.layout.pop_item, null);
				holder = new ViewsHolder();
				holder.item_view = (TextView) convertView
						.findViewById(R.id.item_view);
				convertView.setTag(holder);
			} else {
				holder = (ViewsHolder) convertView.getTag();
			}
			holder.item_view.setText(list.get(position).getName());
			// A new listener is set on every bind, so a recycled row always acts on its current
			// position.
			holder.item_view.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (dialog != null) {
						dialog.dismiss();
					}
					// these entries have no city list of their own and are selected directly
					if (!list.get(position).getName().equals("北京市")
							&& !list.get(position).getName().equals("上海市")
							&& !list.get(position).getName().equals("天津市")
							&& !list.get(position).getName().equals("重庆市")
							&& !list.get(position).getName().equals("台湾")
							&& !list.get(position).getName().equals("香港")
							&& !list.get(position).getName().equals("澳门")
							&& !list.get(position).getName().equals("钓鱼岛")) {
						// The cities for the tapped province are loaded and the city dialog is
						// reused to show them.
						DBManager adManager = new DBManager(application);
						List<ProvinceBean> listCitys = adManager
								.queryCity(list.get(position).getName());
						adManager.closeDB();
						if (popAdpterCity != null) {

							popAdpterCity.setList(listCitys);
							popAdpterCity.notifyDataSetChanged();

							dialogCity.show();
						}

					} else {
						// A directly selected name becomes the city, and that city's stored
						// settings are loaded onto the wheels and switch.
						tv_city_view.setText(list.get(position).getName());
						city = list.get(position).getName();
						getCityIsOnOffStartSaveEnagy();
					}
				}
			});
			return convertView;
		}

	}

	static class ViewsHolder {
		TextView item_view;
	}

	/**
	 * Lists the cities of one province. Tapping a row sets the city and loads that city's stored
	 * settings.
	 */
	private class PopAdapterCity extends BaseAdapter {
		private List<ProvinceBean> list;
		private LayoutInflater layoutInflater;
		private Context context;

		public PopAdapterCity(Context context, List<ProvinceBean> userAccounts) {
			this.list = userAccounts;
			this.context = context;
			this.layoutInflater = LayoutInflater.from(context);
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
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewsHolders holder = null;
			if (convertView == null) {
				convertView = layoutInflater.inflate(R.layout.pop_item, null);
				holder = new ViewsHolders();
				holder.item_view = (TextView) convertView
						.findViewById(R.id.item_view);
				convertView.setTag(holder);
			} else {
				holder = (ViewsHolders) convertView.getTag();
			}
			holder.item_view.setText(list.get(position).getName());
			holder.item_view.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (dialogCity != null) {
						dialogCity.dismiss();
					}

					// The dialog is closed before the label and settings change.
					tv_city_view.setText(list.get(position).getName());
					city = list.get(position).getName();
					getCityIsOnOffStartSaveEnagy();
				}
			});
			return convertView;
		}

	}

	static class ViewsHolders {
		TextView item_view;
	}

	/**
	 * Like saveEnergyMethod, but it saves to the database first and switches power right away
	 * depending on whether the current time falls in the heating period. Nothing runs it.
	 */
	private class SaveEnergyRunnible implements Runnable {
		@Override
		public void run() {

			int left_hour_finish = left_hour.getCurrentItem();
			int left_min_finish = left_min.getCurrentItem();
			int right_hour_finish = right_hour.getCurrentItem();
			int right_min_finish = right_min.getCurrentItem();
			String left_hour_finish_str = left_hour_finish + "";
			String left_min_finish_str = left_min_finish + "";
			String right_hour_finish_str = right_hour_finish + "";
			String right_min_finish_str = right_min_finish + "";
			if (left_hour_finish <= 9) {
				left_hour_finish_str = "0" + left_hour_finish_str;
			}
			if (left_min_finish == 0) {
				left_min_finish_str = "0" + left_min_finish_str;
			} else if (left_min_finish <= 9) {
				left_min_finish_str = "0" + left_min_finish_str;
			}
			if (right_hour_finish <= 9) {
				right_hour_finish_str = "0" + right_hour_finish_str;
			}
			if (right_min_finish == 0) {
				right_min_finish_str = "0" + right_min_finish_str;
			} else if (right_min_finish <= 9) {
				right_min_finish_str = "0" + right_min_finish_str;
			}

			low1 = left_hour_finish_str + ":" + left_min_finish_str + "-"
					+ right_hour_finish_str + ":" + right_min_finish_str;
			// The choice is written to storage before any command is sent, so storage holds it
			// whether or not the device answers.
			DBManager adManager = new DBManager(application);
			adManager.updateSelectedMacCity(current_device_mac, city);
			if (isOnSaveEnergy) {
				isenable = "是";
				adManager.updateSelectedMacLow1(city, low1, isenable);
			} else {
				isenable = "否";
				adManager.updateSelectedMacIsTurnOnOff(city,isenable);
			}
			adManager.closeDB();
			// 开始设定
			Log.i(TAG, connId + "--connId--");

			List<AlarmTimer> valleryTimers = new ArrayList<AlarmTimer>();
			SomeFormula someFormula = new SomeFormula(
					DrawerHomeEnergyActivity.this);
			AlarmTimer valleryTimer = someFormula.getValleryTimer();
			if (isOnSaveEnergy) {
				if (connId != -1) {
					valleryTimer.setEnable(true);
					Log.i(TAG, "开始设定时间为：：" + valleryTimer.toString());
					valleryTimers.add(valleryTimer);
					// With the single new timer, the device is powered on at once when the check
					// returns true and off otherwise, before the timer is sent.
					boolean isHeating = someFormula
							.judgeIsHeating(valleryTimers);
					if (isHeating) {
						sendCmdController.powerOnImmediate(
								application.deviceCollection, connId);
					} else {
						sendCmdController.powerOffImmediate(
								application.deviceCollection, connId);
					}
					sendCmdController.setTimer(
							application.deviceCollection, connId, valleryTimer);
				} else {
					Log.e(TAG, "设备链接错误,请检查设备是否已经真正的链接");
				}
			} else {// 关闭
				Log.e(TAG, "开始设定时间为：：" + valleryTimer.toString());
				valleryTimer.setEnable(false);
				sendCmdController.powerOffImmediate(
						application.deviceCollection, connId);
				sendCmdController.deleteTimer(
						application.deviceCollection, connId, 8);
			}

		}
	}

	// 是否可以开启节能
	public void alertOrderDialog(boolean isSaveEnergy, String titil,
			String msg) {
		// Shows a hint dialog with the given title and message. Both of its buttons only close it.
		final Dialog dialog = dialogUtile
				.createAppDialog(R.layout.xpg_save_energy_dialog);
		TextView tv_dialog_title = (TextView) dialog
				.findViewById(R.id.tv_dialog_title);
		tv_dialog_title.setText(titil);
		TextView tv_dialog_message = (TextView) dialog
				.findViewById(R.id.tv_dialog_context);
		tv_dialog_message.setText(msg);
		Button btn_dialog_dismiss = (Button) dialog
				.findViewById(R.id.btn_dialog_dismiss);
		Button btn_dialog_sure = (Button) dialog
				.findViewById(R.id.btn_dialog_sure);
		btn_dialog_dismiss.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		btn_dialog_sure.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();

	}

	/**
	 * Reloads the switch state and window stored for the current city, then redraws the switch.
	 * Its query marks "on" with the same value isenable uses, while the query in onCreate uses
	 * "1".
	 */
	private void getCityIsOnOffStartSaveEnagy() {
		DBManager adManager = new DBManager(application);
		String[] isOnOff = adManager.queryOnOffSave(city);
		adManager.closeDB();
		if (isOnOff[0].equals("是")) {
			isOnSaveEnergy = true;
		} else {
			isOnSaveEnergy = false;
		}

		if (isOnOff != null && isOnOff.length == 2) {
			if (isOnOff[0].equals("是")) {
				isOnSaveEnergy = true;
			} else {
				isOnSaveEnergy = false;
			}

			// The window is parsed as in onCreate, so "06:00-08:30" puts 6 and 0 on the left
			// wheels and 8 and 30 on the right.
			if (isOnOff[1] != null && !isOnOff[1].equals("")) {
				left_hour.setCurrentItem(Integer.parseInt(isOnOff[1].split("-")[0]
						.split(":")[0]));
				left_min.setCurrentItem(Integer.parseInt(isOnOff[1].split("-")[0]
						.split(":")[1]));
				right_hour.setCurrentItem(Integer.parseInt(isOnOff[1].split("-")[1]
						.split(":")[0]));
				right_min.setCurrentItem(Integer.parseInt(isOnOff[1].split("-")[1]
						.split(":")[1]));
			}
		}
		// The buttons are redrawn even when no window was stored, because the switch state may
		// still have changed.
		initBtn(isOnSaveEnergy);

	}

}
