/*
 * Lets the user pick a finish time on hour and minute wheels and a repeat pattern (once today,
 * every day, or chosen weekdays), then stores it either as a local alarm or as a timer on a
 * connected device. With no device MAC in the intent, onClick saves the local alarm and closes.
 * Otherwise clickFinish builds an AlarmTimer, starts a timeout and sends a lock command; each
 * reply arrives through onTcpPacket and the handler into parseReceiveData, which sends the timer
 * after the lock is acknowledged and the unlock after the set is acknowledged. After the unlock it
 * updates the device's timer list, writes it to the database and uploads it. A timeout or refusal
 * repeats the whole sequence, up to three tries, sharing retryCount, timer, settingAlarmTimer and
 * isSetingTimer.
 */
package com.solroto.activity.drawer;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ToggleButton;

import com.cn.daming.deskclock.Alarm;
import com.cn.daming.deskclock.Alarms;
import com.norlerio.R;
import com.solroto.HaierApplication;
import com.solroto.activity.BaseActivity;
import com.solroto.enumutil.Constant;
import com.solroto.object.AlarmTimer;
import com.solroto.object.DeviceCollection;
import com.solroto.object.SendCmdController;
import com.solroto.utils.DBManager;
import com.solroto.utils.LoadingUtil;
import com.solroto.utils.SomeFormula;
import com.solroto.utils.ToastUtil;
import com.solroto.web.WebAPIManager;
import com.solroto.web.WebResponse;
import com.solroto.web.WebResponseHandler;
import com.umeng.analytics.MobclickAgent;
import com.landatia.xpgconnect.generated.XPG_WAN_LAN;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

/**
 * 设置预约时间，添加和修改共用一套布局。
 */
public class DrawerSetOrderTimeActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Bound to the cancel view; pressing it closes the screen with result code 206, the same code
	 * the local-alarm path returns.
	 */
	private Button btn_to_menu;

	/**
	 * Returned by LoadingUtil when Finish is pressed. Whether it is still showing also decides
	 * whether the timeout task posts a failure.
	 */
	private Dialog loadingDialog;
	private LoadingUtil loading;

	/**
	 * The three pattern buttons (once, every day, weekly); initbtn marks which one is on by
	 * swapping backgrounds.
	 */
	private Button add_only;

	private Button add_every;

	private Button add_Week;

	private Button btn_finish;
	// 小时选择
	private WheelView wv_hour;
	// 分钟选择
	private WheelView wv_min;

	/**
	 * The seven weekday toggles are enabled only in weekly mode. In getSetTimerString their
	 * checked states fill the week string from index 0 (Sunday) to 6 (Saturday).
	 */
	private ToggleButton sunday;

	private ToggleButton monday;

	private ToggleButton friday;

	private ToggleButton thursday;

	private ToggleButton wednesday;

	private ToggleButton tuesday;

	private ToggleButton saturday;

	/**
	 * Local alarm id from the "alarm_id" extra; -1 means a new alarm, and saveAlarm copies the id
	 * back after adding it.
	 */
	private int mId;
	/**
	 * Copied from the wheels just before saveAlarm; only the local-alarm path uses them.
	 */
	private int mHour, mMinutes;	

	/**
	 * In edit mode the new timer keeps the slot number of the entry at positionTimer, and success
	 * returns result 100 instead of 200.
	 */
	private boolean isEdit = false;
	/**
	 * Connection id for the device MAC, or -1 when neither MAC map has it. Lock, set and unlock
	 * commands are only logged, not sent, while it is negative.
	 */
	private int conId = -1;
	/**
	 * Index into the selected device's timer list, from the "position" extra, defaulting to 0.
	 */
	private int positionTimer;

	/**
	 * Number of failed attempts. The timeout task and device refusals raise it, and each press of
	 * Finish and each success resets it to 0.
	 */
	private int retryCount = 0;
	/**
	 * Marks exactly one pattern button as on and enables the weekday toggles only for weekly mode.
	 * Any other type value changes nothing.
	 */
	private void initbtn(int type) {
		switch (type) {
		case ORDER_ONLY:
			add_only.setBackgroundResource(R.drawable.haier_switch_on);
			add_every.setBackgroundResource(R.drawable.haier_switch_off);
			add_Week.setBackgroundResource(R.drawable.haier_switch_off);
			setWeekDayEnAble(false);
			break;
		case ORDER_ERERYDAY:
			add_only.setBackgroundResource(R.drawable.haier_switch_off);
			add_every.setBackgroundResource(R.drawable.haier_switch_on);
			add_Week.setBackgroundResource(R.drawable.haier_switch_off);
			setWeekDayEnAble(false);
			break;
		case ORDER_WEEK:
			add_only.setBackgroundResource(R.drawable.haier_switch_off);
			add_every.setBackgroundResource(R.drawable.haier_switch_off);
			add_Week.setBackgroundResource(R.drawable.haier_switch_on);
			setWeekDayEnAble(true);
			break;
		}

	}

	/**
	 * Enabling also unchecks every toggle, so switching to weekly mode starts with no day
	 * selected. Disabling leaves the checked states as they were.
	 */
	private void setWeekDayEnAble(boolean isEnAble) {
		sunday.setEnabled(isEnAble);
		monday.setEnabled(isEnAble);
		tuesday.setEnabled(isEnAble);
		wednesday.setEnabled(isEnAble);
		thursday.setEnabled(isEnAble);
		friday.setEnabled(isEnAble);
		saturday.setEnabled(isEnAble);
		if (isEnAble) {
			sunday.setChecked(false);
			monday.setChecked(false);
			tuesday.setChecked(false);
			wednesday.setChecked(false);
			thursday.setChecked(false);
			friday.setChecked(false);
			saturday.setChecked(false);
		}
	}

	/**
	 * Message codes for handler; all reach it through sendMessage or sendEmptyMessage from the
	 * activity, the timeout task or parseReceiveData.
	 */
	private static final int HAND_TCP_PACKET = 0;
	private static final int HANDLE_SET_SUCCESS = 1;
	private static final int HANDLE_SET_FAIL = 2;
	private static final int HANDLER_ERROR = 3;
	private static final int HANDLE_NOT_ENOUGH_TIME = 4;
	private HaierApplication application;
	private DeviceCollection deviceCollection;
	private SendCmdController sendCmdController;
	private Timer timer;
	/**
	 * The timer being programmed. clickFinish rebuilds it on every attempt, sendTimerCmdThread
	 * sends it, and after the unlock it is merged into the device's list.
	 */
	private AlarmTimer settingAlarmTimer;
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case HAND_TCP_PACKET:
				Log.i("timer", "handleMessage:HAND_TCP_PACKET");
				parseReceiveData((String) msg.obj);
				break;
			// Success: the timeout is stopped and the timers are read back from the database for
			// this MAC to decide where to go next.
			case HANDLE_SET_SUCCESS:
				retryCount = 0;
				if (timer != null) {
					timer.cancel();
					timer = null;
				}
				btn_finish.setClickable(true);
				// The screen closes only while a device is selected; otherwise the message has no
				// effect beyond stopping the timer and re-enabling Finish.
				if (deviceCollection.getSelectedDevice() != null) {
					DBManager dbManager = new DBManager(application);
					List<AlarmTimer> alarmTimerList = dbManager.getAlarmTimers(setCurrentDeviceMac);
					dbManager.closeDB();

					Log.i("HANDLE_SET_SUCCESS", alarmTimerList.size() + "==");
					Intent intent = new Intent();
					if (alarmTimerList != null && alarmTimerList.size() > 0) {
						// On a first add the timer overview screen is opened with the device
						// extras. Otherwise the caller gets 100 for an edit or 200 for an add.
						if(isFristAdd){
							intent.setClass(DrawerSetOrderTimeActivity.this, DrawerHomeViewOrderTimeActivity.class);
							intent.putExtra("CURENT_DEVICE_MAC", setCurrentDeviceMac);
							intent.putExtra("CURRENT_DEVICE_DID", setCurrentDeviceDid);
							intent.putExtra("CURRENT_DEVICE_WATTS",setCurrentDeviceWatts);
							intent.putExtra("CURRENT_DEVICE_CITY",setCurrentDeviceCity);
							startActivity(intent);
						}else{
							if(isEdit){
								//更新
								setResult(100);	
							}else{
								setResult(200);	
							}					
						}						
					} else {
						ToastUtil.showShort(getApplicationContext(), "设置失败，请重新添加！");
						intent.putExtra("CURENT_DEVICE_MAC", setCurrentDeviceMac);
						intent.putExtra("CURRENT_DEVICE_DID", setCurrentDeviceDid);
						intent.putExtra("CURRENT_DEVICE_WATTS",setCurrentDeviceWatts);
						intent.putExtra("CURRENT_DEVICE_CITY",setCurrentDeviceCity);
						startActivity(intent);
					}
					finish();
				}
				break;
			case HANDLE_SET_FAIL:
				// The timer is nulled so the retried clickFinish schedules a fresh timeout,
				// because clickFinish creates one only when the field is null.
				if (timer != null) {
					timer.cancel();
					timer = null;
				}
				// retryCount is raised by the timeout task or a refusal; below 3 the whole
				// lock-and-set sequence is repeated.
				if (retryCount < 3) {					
						Log.i("callBack", "set timer retry");
						clickFinish();				
				} else {
					// After the third failure the counter is reset and the user is told the
					// setting timed out.
					retryCount = 0;
					if(loadingDialog != null && loadingDialog.isShowing()){
						loadingDialog.dismiss();
					}
					ToastUtil.showShort(DrawerSetOrderTimeActivity.this, "设置超时");
				}
				break;
			// Posted by clickFinish or SendTimerCmdThread when the week string is all zeros, which
			// happens in weekly mode with no day checked.
			case HANDLER_ERROR:
				if(loadingDialog != null && loadingDialog.isShowing()){
					loadingDialog.dismiss();
				}
				
				ToastUtil.showShort(DrawerSetOrderTimeActivity.this, "请选择日期");
				break;
			// The message depends on the pattern; in weekly mode it is shown only when today's
			// digit in the week string is '1'.
			case HANDLE_NOT_ENOUGH_TIME:
					if(loadingDialog != null && loadingDialog.isShowing()){
						loadingDialog.dismiss();
					}
					switch(orderType){
					case ORDER_ONLY:
						ToastUtil.showShort(DrawerSetOrderTimeActivity.this, "加热的时间不足，请修改预约时间");
						break;
					case ORDER_ERERYDAY:
						ToastUtil.showShort(DrawerSetOrderTimeActivity.this, "今天设置的时间已经过期，请修改预约时间");
						break;
					case ORDER_WEEK:
						String currentWeek = settingAlarmTimer.getWeekDays();
						Calendar c=Calendar.getInstance();  
						c.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));  
						String mYear=String.valueOf(c.get(Calendar.YEAR)); // 获取当前年份  
						String mMonth=String.valueOf(c.get(Calendar.MONTH)+1);// 获取当前月份  
						String mDay=String.valueOf(c.get(Calendar.DAY_OF_MONTH));// 获取当前月份的日期号码  
						// DAY_OF_WEEK runs 1 (Sunday) to 7 (Saturday), taken here in the GMT+8
						// zone. A Tuesday gives 3, so index 2 is checked, matching the
						// Sunday-first week string.
						String mWay=String.valueOf(c.get(Calendar.DAY_OF_WEEK)); 
						Log.e("哈哈", mYear+"年"+mMonth+"月"+mDay+"日"+mWay+"星期");
						char[] wekchr = currentWeek.toCharArray();
						if( wekchr[Integer.parseInt(mWay) - 1] == '1'){
							ToastUtil.showShort(DrawerSetOrderTimeActivity.this, "今天设置的时间已经过期，请修改预约时间");
						}
						break;
					}
				break;
			}

		};
	};
	/**
	 * Day bitmask for the local alarm: Monday 1, Tuesday 2, … Sunday 64; every day is 0x7f = 127
	 * and once is 0. initOnlyWeek and a10turn16 also write it.
	 */
	private int weekMask = 0;
	/**
	 * Scratch value that aturnf writes and returns.
	 */
	private String hexDigit;
	/**
	 * Per-day bit values filled in by initWeekDays from linkedWeek (one = 1 … seven = 64);
	 * onCreate resets all seven to 0.
	 */
	private int one;
	private int two;
	private int three;
	private int four;
	private int five;
	private int six;
	private int seven;

	/**
	 * Supplies wheel labels from a string array. Item index equals array index, so with the 00–23
	 * and 00–59 arrays a wheel's current item is the hour or minute itself.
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
	 * 单选了 仅一次
	 */
	private static final int ORDER_ONLY = 1;
	/**
	 * 单选了 每天预约
	 */
	private static final int ORDER_ERERYDAY = 2;
	/**
	 * 多选了 周预约
	 */
	private static final int ORDER_WEEK = 3;
	/**
	 * The screen starts in once mode; initEditView may switch it when editing.
	 */
	private int orderType = ORDER_ONLY;
	/**
	 * Day codes "1" (Monday) to "7" (Sunday) that addWeekDay adds or removes on each toggle click.
	 * This list is kept apart from the toggles' checked states.
	 */
	private LinkedList<String> linkedWeek = new LinkedList<String>();
	/**
	 * From the "IsFristAdd" extra. On success it decides between opening the overview screen and
	 * returning a result to the caller.
	 */
	private boolean isFristAdd = false;
	/**
	 * Null when the screen is opened for a local alarm; onClick then takes the local-alarm path
	 * and no connection is looked up.
	 */
	private String setCurrentDeviceMac;
	private String setCurrentDeviceDid;
	private String setCurrentDeviceCity;
	private String TAG = "DrawerSetOrderTimeActivity";
	/**
	 * Finish time as "HH:mm", written by getSetTimerString from the wheels.
	 */
	private String setOrderTimer = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The views must exist before initEditView moves the wheels and toggles, and initbtn sets
		// the once-mode default that editing may override.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xpg_activity_set_order_time);
		initView();
		initEvent();
		initbtn(orderType);
		linkedWeek.clear();
		Intent intent = getIntent();
		mId = intent.getIntExtra("alarm_id", -1);
		isFristAdd = intent.getBooleanExtra("IsFristAdd", false);
		setCurrentDeviceMac = getIntent().getStringExtra("Set_Current_Device_Mac");
		setCurrentDeviceDid = getIntent().getStringExtra("Current_Device_Did");
		setCurrentDeviceWatts = getIntent().getStringExtra("Current_Device_Watts");
		setCurrentDeviceCity = getIntent().getStringExtra("Current_Device_City");
		seven = 0;
		six = 0;
		five = 0;
		four = 0;
		three = 0;
		two = 0;
		one = 0;
		application = (HaierApplication) getApplication();
		deviceCollection = application.deviceCollection;
		sendCmdController = SendCmdController.getInstance(getApplicationContext());
		// Both maps are read inside the main map's lock so that neither changes between the null
		// test and the lookup.
		synchronized(sendCmdController.getMacConidMap()){
			HashMap<String, Integer> macConidMap = sendCmdController.getMacConidMap();
			HashMap<String, Integer> macConidMapTemp = sendCmdController.getMacConidMapTemp();
			// The alarm clock opens this screen without a socket's MAC, and then no connection is
			// looked up.
			if(deviceCollection.getSelectedDevice() != null && setCurrentDeviceMac != null && (macConidMap.get(setCurrentDeviceMac) != null || macConidMapTemp.get(setCurrentDeviceMac) != null)){
				// The connection id comes from the main MAC map, or from the temp map when the
				// main one has no entry; with neither, conId stays -1. Both are read under the
				// main map's lock.
				conId = macConidMap.get(setCurrentDeviceMac) == null ? macConidMapTemp.get(setCurrentDeviceMac) : macConidMap.get(setCurrentDeviceMac);
			}
		}
		loading = new LoadingUtil(this, getApplicationContext());
		Intent in = getIntent();
		// Edit values are loaded last, after deviceCollection has been set, because initEditView
		// reads the selected device's timers.
		isEdit = in.getBooleanExtra("isEdit", false);
		if (isEdit) {
			initEditView(in);
		}
	}
	/**
	 * Device power value passed to the web upload and to the overview screen.
	 */
	private String setCurrentDeviceWatts;

	/**
	 * Rebuilds the finish time from the stored start time plus the delay. For example, start 06:30
	 * with delay 1800 s gives 07:00, so the wheels show hour 7 and minute 0. It then picks the
	 * pattern from the week string. This does nothing unless a device is selected.
	 */
	public void initEditView(Intent in) {
		if(deviceCollection.getSelectedDevice() != null){
			positionTimer = in.getIntExtra("position", 0);
			AlarmTimer alarmTimer = deviceCollection.getSelectedDevice().getTimers().get(positionTimer);
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date curTime = new Date();
			String currentDay = sdf.format(curTime);
			// Today's date is joined with the stored start hour and minute; getSetTimerString
			// zero-pads them, so the text parses with the pattern.
			String washTimeString = currentDay.substring(0, 10) + " " + alarmTimer.getStartHour() + ":" + alarmTimer.getStartMinute() + ":00";
			try {
				Date washDate = sdf.parse(washTimeString);
				// The delay is in seconds. If the finish crosses midnight, only the clock time is
				// kept: 23:30 plus 3600 s gives hour 0 and minute 30.
				String finishTime = sdf.format(new Date(washDate.getTime() + Long.valueOf(alarmTimer.getDelayTime()) * 1000));
				// In "yyyy-MM-dd HH:mm:ss" the hour sits at characters 11–12 and the minute at
				// 14–15.
				String finishHour = finishTime.substring(11, 13);
				String finishMinute = finishTime.substring(14, 16);
				if(finishHour.startsWith("0")){
					wv_hour.setCurrentItem(Integer.valueOf(finishHour.substring(1,2)));
				}else{
					wv_hour.setCurrentItem(Integer.valueOf(finishHour));
				}
				if(finishMinute.startsWith("0")){
					wv_min.setCurrentItem(Integer.valueOf(finishMinute.substring(1,2)));
				}else{
					wv_min.setCurrentItem(Integer.valueOf(finishMinute));
				}
				
			} catch (ParseException e) {
				e.printStackTrace();
			}
			// DAY_OF_WEEK is 1 for Sunday, so day_of_week-1 indexes the Sunday-first week string.
			int day_of_week = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
			if (alarmTimer.getWeekDays().equals("1111111")) {
				initbtn(ORDER_ERERYDAY);
				orderType = ORDER_ERERYDAY;
			} else if ((alarmTimer.getWeekDays().indexOf("1") == alarmTimer.getWeekDays().lastIndexOf("1"))
					&& alarmTimer.getWeekDays().substring(day_of_week-1, day_of_week).equals("1")) {
				initbtn(ORDER_ONLY);
				orderType = ORDER_ONLY;
			} else {
				// initbtn must come before the setChecked calls, because enabling the toggles
				// clears them and would wipe the loaded days.
				initbtn(ORDER_WEEK);
				orderType = ORDER_WEEK;
				sunday.setChecked(alarmTimer.getWeekDays().substring(0, 1).equals("1")?true:false);
				monday.setChecked(alarmTimer.getWeekDays().substring(1, 2).equals("1")?true:false);
				tuesday.setChecked(alarmTimer.getWeekDays().substring(2, 3).equals("1")?true:false);
				wednesday.setChecked(alarmTimer.getWeekDays().substring(3, 4).equals("1")?true:false);
				thursday.setChecked(alarmTimer.getWeekDays().substring(4, 5).equals("1")?true:false);
				friday.setChecked(alarmTimer.getWeekDays().substring(5, 6).equals("1")?true:false);
				saturday.setChecked(alarmTimer.getWeekDays().substring(6, 7).equals("1")?true:false);
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

	}
	/**
	 * Reports the screen's start to the analytics agent; onPause reports its end.
	 */
	@Override
	public void onResume(){
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
	super.onPause();
	MobclickAgent.onPause(this);
	}

	/**
	 * All buttons share this activity as listener, and onClick dispatches on the view id.
	 */
	private void initEvent() {
		btn_to_menu.setOnClickListener(this);
		btn_finish.setOnClickListener(this);
		add_only.setOnClickListener(this);
		add_every.setOnClickListener(this);
		add_Week.setOnClickListener(this);
		sunday.setOnClickListener(this);
		monday.setOnClickListener(this);
		tuesday.setOnClickListener(this);
		wednesday.setOnClickListener(this);
		thursday.setOnClickListener(this);
		friday.setOnClickListener(this);
		saturday.setOnClickListener(this);
	}

	/**
	 * Both wheels wrap around and list zero-padded values, 00–23 for hours and 00–59 for minutes.
	 */
	private void initView() {
		btn_to_menu = (Button) findViewById(R.id.btn_cancel);

		btn_finish = (Button) findViewById(R.id.btn_finish);
		wv_hour = (WheelView) findViewById(R.id.hour);
		wv_min = (WheelView) findViewById(R.id.min);

		wv_hour.setCenterText("时", 0xFF3989E2, 30);
		wv_min.setCenterText("分", 0xFF3989E2, 30);
		wv_hour.setCyclic(true);
		wv_min.setCyclic(true);
		String[] str_hour = new String[24];
		String[] str_min = new String[60];
		for (int i = 0; i < 24; i++) {
			str_hour[i] = i <= 9 ? "0" + i : i + "";
		}
		for (int i = 0; i < 60; i++) {
			str_min[i] = i <= 9 ? "0" + i : i + "";
		}
		wv_hour.setViewAdapter(new DateWheelAdapter(this, str_hour));
		wv_min.setViewAdapter(new DateWheelAdapter(this, str_min));

		add_only = (Button) findViewById(R.id.add_only);
		add_every = (Button) findViewById(R.id.add_every);
		add_Week = (Button) findViewById(R.id.add_Week);

		sunday = (ToggleButton) findViewById(R.id.sunday);
		monday = (ToggleButton) findViewById(R.id.monday);
		tuesday = (ToggleButton) findViewById(R.id.tuesday);
		wednesday = (ToggleButton) findViewById(R.id.wednesday);
		thursday = (ToggleButton) findViewById(R.id.thursday);
		friday = (ToggleButton) findViewById(R.id.friday);
		saturday = (ToggleButton) findViewById(R.id.saturday);
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		/***********************************************************
		 * 完成，滚动时间，点击完成的时候，判断是哪个预约，怎么判断：通过三个按钮
		 ***********************************************************/
		case R.id.btn_finish:
			// Opened by the alarm clock: the wheels' time and the chosen days are saved as an
			// alarm (days as bits, 1 Monday ... 64 Sunday; none goes off once).
			if (setCurrentDeviceMac == null) {
				mHour = wv_hour.getCurrentItem();
				mMinutes = wv_min.getCurrentItem();
				// For example, with Monday and Friday checked the mask is 1 | 16 = 17.
				weekMask = orderType == ORDER_ERERYDAY ? 0x7f : orderType == ORDER_ONLY ? 0 : (monday.isChecked() ? 1 : 0)
						| (tuesday.isChecked() ? 2 : 0) | (wednesday.isChecked() ? 4 : 0) | (thursday.isChecked() ? 8 : 0)
						| (friday.isChecked() ? 16 : 0) | (saturday.isChecked() ? 32 : 0) | (sunday.isChecked() ? 64 : 0);
				saveAlarm();
				setResult(206);
				finish();
				break;
			}
			// From here on, incoming TCP packets are forwarded for parsing until the unlock
			// succeeds.
			isSetingTimer = true;
			if (isEdit) {
				loadingDialog = loading.showLoading(5);
				retryCount = 0;
				clickFinish();
			} else {
				//如果已经有3个时间数据了，则不能再次添加				
				boolean canAddTimer = deviceCollection.getSelectedDevice().getTimers() == null ? true : deviceCollection.getSelectedDevice().getTimers().size() >= 3 ? false :true;				
				if(deviceCollection != null && deviceCollection.getSelectedDevice() != null && canAddTimer){					
					loadingDialog = loading.showLoading(5);
					retryCount = 0;
					clickFinish();
				}else{					
					ToastUtil.showShort(getApplicationContext(), "您最多只能添加3个预约洗浴的时间哦！");
				}				
			}

			break;
		case R.id.btn_cancel:
			overridePendingTransition(R.anim.in_from_left,R.anim.to_zhongjian);
			setResult(206);
			finish();
			break;
		case R.id.add_only:
			orderType = ORDER_ONLY;
			initbtn(orderType);
			break;
		case R.id.add_every:
			orderType = ORDER_ERERYDAY;
			initbtn(orderType);
			break;
		// ToggleButton flips its checked state before onClick runs, so the background follows the
		// new state. addWeekDay toggles the day code in linkedWeek to match.
		case R.id.sunday:
			addWeekDay("7");
			if (sunday.isChecked()) {
				sunday.setBackgroundResource(R.drawable.rectangular_shape_pressed);
			} else {
				sunday.setBackgroundResource(R.drawable.rectangular_shape_normal);
			}
			break;
		case R.id.monday:
			addWeekDay("1");
			if (monday.isChecked()) {
				monday.setBackgroundResource(R.drawable.rectangular_shape_pressed);
			} else {
				monday.setBackgroundResource(R.drawable.rectangular_shape_normal);
			}
			break;
		case R.id.tuesday:
			addWeekDay("2");
			if (tuesday.isChecked()) {
				tuesday.setBackgroundResource(R.drawable.rectangular_shape_pressed);
			} else {

				tuesday.setBackgroundResource(R.drawable.rectangular_shape_normal);
			}
			break;
		case R.id.wednesday:
			addWeekDay("3");
			if (wednesday.isChecked()) {
				wednesday.setBackgroundResource(R.drawable.rectangular_shape_pressed);
			} else {
				wednesday.setBackgroundResource(R.drawable.rectangular_shape_normal);
			}
			break;
		case R.id.thursday:
			addWeekDay("4");
			if (thursday.isChecked()) {
				thursday.setBackgroundResource(R.drawable.rectangular_shape_pressed);
			} else {
				thursday.setBackgroundResource(R.drawable.rectangular_shape_normal);
			}
			break;
		case R.id.friday:
			addWeekDay("5");
			if (friday.isChecked()) {
				friday.setBackgroundResource(R.drawable.rectangular_shape_pressed);
			} else {
				friday.setBackgroundResource(R.drawable.rectangular_shape_normal);
			}
			break;
		case R.id.saturday:
			addWeekDay("6");
			if (saturday.isChecked()) {
				saturday.setBackgroundResource(R.drawable.rectangular_shape_pressed);
			} else {
				saturday.setBackgroundResource(R.drawable.rectangular_shape_normal);
			}

			break;
		case R.id.add_Week:
			orderType = ORDER_WEEK;
			initbtn(orderType);
			break;
		}
	}

	// 添加时间的参数，点击完成才调用
	private void clickFinish() {
		// Runs on each attempt, retries included, so the time, days and slot number are recomputed
		// from the current wheels and database every time.
		settingAlarmTimer = getSetTimerString();
		// The week string is always seven characters, so this matches only when no day is
		// selected.
		if (settingAlarmTimer.getWeekDays().contains("0000000")) {
			handler.sendEmptyMessage(HANDLER_ERROR);
		} else {
			if (isEdit) {
				settingAlarmTimer.setNum(deviceCollection.getSelectedDevice().getTimers().get(positionTimer).getNum());
			}
			List<AlarmTimer> alarmTimers = new ArrayList<AlarmTimer>();
			alarmTimers.add(settingAlarmTimer);
			// The timeout is 5 s over LAN and 10 s otherwise. The lock, set and unlock exchange
			// plus the web upload must finish within it, or a retry is counted.
			if (timer == null) {
				timer = new Timer();
				timer.schedule(new TimerTask() {
					@Override
					public void run() {
						// 超时计数，用于限制重试次数
						retryCount++;
						// After the dialog has been dismissed, a late timeout only raises the
						// counter and posts nothing.
						if(loadingDialog != null && loadingDialog.isShowing()){
							handler.sendEmptyMessage(HANDLE_SET_FAIL);
						}						
					}
				}, application.deviceCollection.getSelectedDevice().getLanOrMqtt()==XPG_WAN_LAN.LAN?5000:10000);
			}
			// Only the lock is sent now; the timer itself goes out once parseReceiveData sees the
			// lock acknowledged.
			sendTimerCmdThreadLock();
		}
	}

	/**
	 * Builds the timer and sends the set command on its own thread with no lock step. A week
	 * string with no days posts the same error as clickFinish.
	 */
	private class SendTimerCmdThread extends Thread {
		@Override
		public void run() {
			super.run();
			Log.e(DrawerSetOrderTimeActivity.class.getSimpleName() + "---", "执行设置预约时间－－＋SendTimerCmdThread1");

			settingAlarmTimer = getSetTimerString();
			if (settingAlarmTimer.getWeekDays().contains("0000000")) {
				handler.sendEmptyMessage(HANDLER_ERROR);
			} else {
				if (isEdit) {
					settingAlarmTimer.setNum(deviceCollection.getSelectedDevice().getTimers().get(positionTimer).getNum());
				}
				Log.e(DrawerSetOrderTimeActivity.class.getSimpleName() + "---", "执行设置预约时间－－＋SendTimerCmdThread2");
				sendCmdController.setTimer(deviceCollection, conId, settingAlarmTimer);
			}

		}

	}

	/**
	 * Sends the lock command with the argument "3" for the selected device. No thread is started
	 * here, despite the name.
	 */
	private void sendTimerCmdThreadLock() {
		Log.i("timer", "执行设置预约时间－－＋SendTimerCmdThread1");
		if(conId >= 0){
			sendCmdController.sendLockCmd(deviceCollection.getSelectedDevice(), conId, "3");
		}else{
			Log.e(TAG, "connid<0");
		}		
	}

	/**
	 * Sends the settingAlarmTimer built by clickFinish; parseReceiveData calls it after a
	 * successful lock reply.
	 */
	private void sendTimerCmdThread() {
		Log.i("timer", "执行sendTimerCmdThread的方法发送设定timer");
		// 发送设定timer的指令
		if(conId >= 0){
			sendCmdController.setTimer(deviceCollection, conId, settingAlarmTimer);
		}else{
			Log.e(TAG, "connid<0");
		}		
	}

	/**
	 * Set when Finish starts a device update and cleared when the unlock succeeds; packets
	 * arriving while it is false are dropped.
	 */
	private boolean isSetingTimer = false;

	/**
	 * The bytes are decoded with the platform's default charset, and parsing is handed to the
	 * handler's thread.
	 */
	@Override
	public void onTcpPacket(byte[] data, int connId) {
		if (isSetingTimer) {
			String reslut = new String(data);
			Log.i("timer", "onTcpPacket:reslut=" + reslut);
			Message message = new Message();
			message.obj = reslut;
			message.what = HAND_TCP_PACKET;
			handler.sendMessage(message);
		}

	}

	/**
	 * 
	 * 解析设备发来的tcp指令
	 * 
	 **/
	public synchronized void parseReceiveData(String reslut) {
		Log.i("timer", "parseReceiveData:reslut=" + reslut);
		if (deviceCollection == null || deviceCollection.getSelectedDevice() == null) {
			return;
		}
		// Newlines are removed so the last field compares equal to the codes below.
		reslut = reslut.replace("\n", "");
		if (reslut.startsWith("#")) {
			String[] reslutByte = reslut.split(" ");
			// Fields up to 5 are read below, so a shorter packet is ignored.
			if (reslutByte.length < 6) { return; }
			// The last two characters of field 1 are dropped to leave the MAC, which is compared
			// without regard to case.
			String mac = reslutByte[1].substring(0, reslutByte[1].length() - 2);
			if (mac.equalsIgnoreCase(setCurrentDeviceMac)) {
				if (reslutByte[2].equals(Constant.CMDID_CONTROL_TIME)) {
					Log.i("timer", "相同设备返回的设定数据－－reslut=" + reslut + "======" + setCurrentDeviceMac);
					// 删除timer返回
					if (reslutByte[4].equals("00") && reslutByte[5].equals("00")) {
						Log.i("timer", "delete成功:" + reslut);
					}
					else if (reslutByte[4].equals("01")) {
						if (reslutByte[5].equals("00")) {
							Log.i("callBack", "设定timer成功:");
							if(conId >= 0){
								sendCmdController.sendUnLockCmd(deviceCollection.getSelectedDevice(), conId);
							}else{
								Log.e(TAG, "connid<0");
							}														
						} else {
							// A refusal counts as an attempt, like a timeout.
							retryCount++;
							handler.sendEmptyMessage(HANDLE_SET_FAIL);
							Log.i("timer", "设定失败:" + reslut);
						}
					} else if (reslutByte[4].equals("03")) {
						Log.i("timer", "timer设定返回:" + reslut);
						if (reslutByte[5].equals("01")) {
							// 锁定
							if (reslutByte[6].equals("00")) {
								Log.i("callBack", "锁定成功回调到这里下一步执行设定timer result=" + reslut);
								sendTimerCmdThread();
							} else if (reslutByte[6].equals("06")) {
								if(loadingDialog != null && loadingDialog.isShowing()){
									loadingDialog.dismiss();
								}
								ToastUtil.showShort(getApplicationContext(), "设定时间失败，请稍后在试！");
							}
							// 解锁
						} else if (reslutByte[5].equals("02")) {
							if (reslutByte[6].equals("00")) {
								Log.i("callBack", "解锁成功 result=" + reslut);
								isSetingTimer = false;
								// Editing copies the new values into the entry with the same slot
								// number. Adding appends the timer unless that slot is already
								// present, so a repeated unlock reply adds nothing twice.
								if (isEdit) {
									for (AlarmTimer at :deviceCollection.getSelectedDevice().getTimers()) {
										if(at.getNum() == settingAlarmTimer.getNum()){
											at.setMac(settingAlarmTimer.getMac());
											at.setEnable(settingAlarmTimer.isEnable());
											at.setWeekDays(settingAlarmTimer.getWeekDays());
											at.setStartHour(settingAlarmTimer.getStartHour());
											at.setStartMinute(settingAlarmTimer.getStartMinute());
											at.setDelayTime(settingAlarmTimer.getDelayTime());
										}
									}
								} else {
									if (deviceCollection.getSelectedDevice().getTimers() == null) {
										deviceCollection.getSelectedDevice().timers = new ArrayList<AlarmTimer>();
									}
									boolean hasAdded = false;
									for(AlarmTimer at : deviceCollection.getSelectedDevice().getTimers()){
										if(at.getNum() == settingAlarmTimer.getNum ()){
											hasAdded = true;
											break;
										}
									}
									if(!hasAdded){
										deviceCollection.getSelectedDevice().getTimers().add(settingAlarmTimer);
									}									
								}
								Log.i("callBack", "settingAlarmTimer num = "+settingAlarmTimer.getNum());
								// The whole list for the device is written, not just the changed
								// timer.
								DBManager dbManager = new DBManager(application);
								dbManager.saveAlarmTimer(deviceCollection.getSelectedDevice().getTimers());
								dbManager.closeDB();
								//上传到服务器
								Map<String,String> tiemMap = new HashMap<String,String>();
								tiemMap.put("1", "");
								tiemMap.put("2", "");
								tiemMap.put("3", "");
								SomeFormula formula = new SomeFormula(this);
								for(AlarmTimer timer:deviceCollection.getSelectedDevice().getTimers()){
									Log.i(TAG, "save num = "+timer.getNum());
									if(timer.getNum() == 1){
										tiemMap.put("1", formula.getWashTime(timer)==null?"":formula.getWashTime(timer));
									}else if(timer.getNum() == 2){
										tiemMap.put("2", formula.getWashTime(timer)==null?"":formula.getWashTime(timer));
									}else if(timer.getNum() == 3){
										tiemMap.put("3", formula.getWashTime(timer)==null?"":formula.getWashTime(timer));
									}
								}
								// 保存预约时间
								WebAPIManager.getInstance().putEnergyTimer(setCurrentDeviceDid, "","",tiemMap.get("1"), tiemMap.get("2"), tiemMap.get("3"), Constant.ORDER_MODE, setCurrentDeviceCity,setCurrentDeviceWatts, saveOrderTimeHandler);
								return;
							}
						}
					}

				}
			}

		}

	}
	
	/**
	 * On failure or error the callbacks only log. The timeout still pending with the dialog open
	 * then counts a retry and repeats the whole sequence.
	 */
	private WebResponseHandler saveOrderTimeHandler= new WebResponseHandler() {
		@Override
		public void onStart() {
			super.onStart();
			Log.i(TAG, "开始保存预约时间");
		}

		@Override
		public void onFailure(WebResponse errorResponse) {
			super.onFailure(errorResponse);
			Log.i(TAG, "保存预约时间onFailure" + errorResponse.toString());
		}

		@Override
		public void onError(Throwable error) {
			super.onError(error);
			Log.i(TAG, "保存预约时间onError" + error.toString());
		}

		@Override
		public void onSuccess(WebResponse response) {
			super.onSuccess(response);
			Log.i(TAG, "保存预约时间onSuccess" + response.toString());
			// The timeout is cancelled first so that it cannot post a failure after the upload has
			// succeeded.
			if(timer != null){
				timer.cancel();
				timer = null;
			}
			if(loadingDialog != null && loadingDialog.isShowing()){
				loadingDialog.dismiss();
			}
			handler.sendEmptyMessage(HANDLE_SET_SUCCESS);
		}

		@Override
		public void onFinish() {
			super.onFinish();
			Log.i(TAG, "保存预约时间onFinish");
		}
	};

	/**
	 * Formats the wheels into a zero-padded "HH:mm" string, as getSetTimerString does, and keeps
	 * the result in a local variable.
	 */
	private void getSetOrderTimes() {
		String setOrderTimer = "";
		switch (orderType) {
		case ORDER_ONLY:
			int day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1;
			Log.e("today", day + "---");
			break;
		case ORDER_ERERYDAY:

			break;
		}

		int left_hour_finish = wv_hour.getCurrentItem();
		int left_min_finish = wv_min.getCurrentItem();

		// 控制时间显示是否为两位小时和分钟
		String left_hour_finish_str = left_hour_finish + "";
		String left_min_finish_str = left_min_finish + "";

		if (left_hour_finish <= 9) {
			left_hour_finish_str = "0" + left_hour_finish_str;
		}
		if (left_min_finish == 0) {
			left_min_finish_str = "0" + left_min_finish_str;
		} else if (left_min_finish <= 9) {
			left_min_finish_str = "0" + left_min_finish_str;
		}
		setOrderTimer = left_hour_finish_str + ":" + left_min_finish_str;
	}

	/**
	 * Builds the timer from the screen. The week string is Sunday-first: once mode sets only
	 * today's digit, every-day mode sets all seven, and weekly mode follows the toggles. The start
	 * time is the wheel finish time minus the lead time in seconds from SomeFormula, so finish
	 * 07:00 with lead "1800" gives start "06" and "30".
	 */
	private AlarmTimer getSetTimerString() {
		String weekDays = "";
		Calendar c = Calendar.getInstance();
		int day_of_week = c.get(Calendar.DAY_OF_WEEK);
		if (orderType == ORDER_ONLY) {
			Log.i("order", "getSetTimerString type = ORDER_ONLY");
			String []s =new String[7];
			s[0] = "0";
			s[1] = "0";
			s[2] = "0";
			s[3] = "0";
			s[4] = "0";
			s[5] = "0";
			s[6] = "0";
			// On a Thursday DAY_OF_WEEK is 5, giving "0000100".
			s[day_of_week-1]="1";
			for(int i = 0;i<s.length;i++){
				weekDays +=s[i];
			}
		} else if (orderType == ORDER_ERERYDAY) {
			Log.i("order", "getSetTimerString type = ORDER_ERERYDAY");
			String []s =new String[7];
			s[0] = "1";
			s[1] = "1";
			s[2] = "1";
			s[3] = "1";
			s[4] = "1";
			s[5] = "1";
			s[6] = "1";
			for(int i = 0;i<s.length;i++){
				weekDays +=s[i];
			}
		} else if (ORDER_WEEK == orderType) {
			Log.i("order", "getSetTimerString type = orderType");
			String []s =new String[7];
			s[0] = "1";
			s[1] = "1";
			s[2] = "1";
			s[3] = "1";
			s[4] = "1";
			s[5] = "1";
			s[6] = "1";
			// These seven assignments replace the all-ones defaults just set above.
			s[0] = sunday.isChecked()?"1":"0";
			s[1] = monday.isChecked()?"1":"0";
			s[2] = tuesday.isChecked()?"1":"0";
			s[3] = wednesday.isChecked()?"1":"0";
			s[4] = thursday.isChecked()?"1":"0";
			s[5] = friday.isChecked()?"1":"0";
			s[6] = saturday.isChecked()?"1":"0";
			for(int i = 0;i<s.length;i++){
				weekDays +=s[i];
			}
		}
		
		int left_hour_finish = wv_hour.getCurrentItem();
		int left_min_finish = wv_min.getCurrentItem();

		// 控制时间显示是否为两位小时和分钟
		String left_hour_finish_str = left_hour_finish + "";
		String left_min_finish_str = left_min_finish + "";

		if (left_hour_finish <= 9) {
			left_hour_finish_str = "0" + left_hour_finish_str;
		}
		if (left_min_finish == 0) {
			left_min_finish_str = "0" + left_min_finish_str;
		} else if (left_min_finish <= 9) {
			left_min_finish_str = "0" + left_min_finish_str;
		}
		setOrderTimer = left_hour_finish_str + ":" + left_min_finish_str;
		
		SomeFormula formula = new SomeFormula(this);
		String advanceTime = formula.getOrderTime();
 
		/**********************************************
		 * 提前的时间，强制性的，需要计算：
		 **********************************************/

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date curTime = new Date();
		String currentDay = sdf.format(curTime);
		// Today's date is used, so when the start falls before midnight, for example finish 00:20
		// with a 3600 s lead, only the previous day's 23:20 clock time is kept.
		String washTimeString = currentDay.substring(0, 10) + " " + setOrderTimer + ":00";
		String startHour = "";
		String startMunite = "";
		try {
			Date washDate = sdf.parse(washTimeString);
			long date = washDate.getTime() - Integer.parseInt(advanceTime) * 1000;
			Date date2 = new Date();
			date2.setTime(date);
			String washDate2 = sdf.format(date2);
			// The hour and minute are read in the device's default time zone.
			startHour = String.valueOf(date2.getHours());
			startMunite = String.valueOf(date2.getMinutes());
		} catch (ParseException e) {
			e.printStackTrace();
			 Log.e(DrawerSetOrderTimeActivity.class.getSimpleName(), e.toString());
		}
		if (Integer.valueOf(startHour) <= 9) {
			startHour = "0" + startHour;
		}
		if (Integer.valueOf(startMunite) <= 9) {
			startMunite = "0" + startMunite;
		}
		
		AlarmTimer alarmTimer = new AlarmTimer();
		alarmTimer.setEnable(true);
		alarmTimer.setStartHour(startHour);//时
		alarmTimer.setStartMinute(startMunite);//分
		alarmTimer.setDelayTime(advanceTime);//时间提前
		//获取已经有的定时器
		DBManager dbManager = new DBManager(application);
		List<AlarmTimer> alarmTimerList = dbManager.getAlarmTimers(setCurrentDeviceMac);
		dbManager.closeDB();
		int num = 1;
		if(alarmTimerList!=null&&alarmTimerList.size()>0){
			num = alarmTimerList.get(alarmTimerList.size() - 1).getNum() + 1;
		}
		if(num > 3){
			for(int i = 0;i < alarmTimerList.size();i++){
				if(alarmTimerList.get(i).getNum() == 1){
					num = 2;
				}else{
					num = 1;
				}
				break;
			}
			
		}
		alarmTimer.setNum(num);
		alarmTimer.setWeekDays(weekDays);
		
		alarmTimer.setMac(setCurrentDeviceMac);
		return alarmTimer;
	}

	/**
	 * Maps day code 1 (Monday) to 7 (Sunday) to its single bit; day 3 gives 4, and any other value
	 * gives 0.
	 */
	private void initOnlyWeek(int i) {
		switch (i) {
		case 1:
			weekMask = 1;
			break;
		case 2:
			weekMask = 2;
			break;
		case 3:
			weekMask = 4;
			break;
		case 4:
			weekMask = 8;
			break;
		case 5:
			weekMask = 16;
			break;
		case 6:
			weekMask = 32;
			break;
		case 7:
			weekMask = 64;
			break;
		default:
			weekMask = 0;
		}
	}

	/**
	 * For each code in linkedWeek the matching field gets its bit value. Fields whose day is
	 * missing from the list keep their previous value.
	 */
	private void initWeekDays() {
		if (linkedWeek != null && linkedWeek.size() > 0) {
			for (String s : linkedWeek) {
				if (s.equals("1")) {
					one = 1;
				} else if (s.equals("2")) {
					two = 2;
				} else if (s.equals("3")) {
					three = 4;
				} else if (s.equals("4")) {
					four = 8;
				} else if (s.equals("5")) {
					five = 16;
				} else if (s.equals("6")) {
					six = 32;
				} else if (s.equals("7")) {
					seven = 64;
				}
			}
		}
	}

	/**
	 * Splits the mask into its low hex digit and the next one and parses them back in base 16. For
	 * 0–255 it returns the mask unchanged, for example 100 becomes "64" and then 100. Higher
	 * digits are dropped, so 300 becomes "2c", which is 44. The result is also stored in weekMask.
	 */
	private int a10turn16(int mask) {
		int a = mask % 16;
		int b = mask / 16;
		int c = b % 16;
		String a_str = aturnf(a);
		String b_str = aturnf(c);
		weekMask = Integer.parseInt(b_str + a_str, 16);
		return weekMask;
	}

	/**
	 * 把0-15的数转为16进制字符
	 */
	private String aturnf(int a) {
		switch (a) {
		case 0:
			hexDigit = "0";
			break;
		case 1:
			hexDigit = "1";
			break;
		case 2:
			hexDigit = "2";
			break;
		case 3:
			hexDigit = "3";
			break;
		case 4:
			hexDigit = "4";
			break;
		case 5:
			hexDigit = "5";
			break;
		case 6:
			hexDigit = "6";
			break;
		case 7:
			hexDigit = "7";
			break;
		case 8:
			hexDigit = "8";
			break;
		case 9:
			hexDigit = "9";
			break;
		case 10:
			hexDigit = "a";
			break;
		case 11:
			hexDigit = "b";
			break;
		case 12:
			hexDigit = "c";
			break;
		case 13:
			hexDigit = "d";
			break;
		case 14:
			hexDigit = "e";
			break;
		case 15:
			hexDigit = "f";
			break;
		}
		return hexDigit;
	}

	/**
	 * Saves an enabled alarm from mHour, mMinutes and weekMask. Id -1 adds a new alarm and copies
	 * its id back so that a later save updates it; any other id updates the existing alarm.
	 * Returns the time value that Alarms gives back.
	 */
	private long saveAlarm() {
		Alarm alarm = new Alarm();
		alarm.id = mId;
		alarm.enabled = true;
		alarm.hour = mHour;
		alarm.minutes = mMinutes;
		alarm.daysOfWeek = new Alarm.DaysOfWeek(weekMask);
		long time;
		if (alarm.id == -1) {
			time = Alarms.addAlarm(this, alarm);
			mId = alarm.id;
		} else {
			time = Alarms.setAlarm(this, alarm);
		}
		return time;
	}

	/**
	 * Clicking a day twice removes its code again, so the list never holds duplicates.
	 */
	private void addWeekDay(String weekText) {
		if (linkedWeek.contains(weekText)) {
			linkedWeek.remove(weekText);
		} else {
			linkedWeek.add(weekText);
		}
	}
}
