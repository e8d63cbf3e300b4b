package com.solroto.activity.drawer;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norlerio.R;
import com.solroto.HaierApplication;
import com.solroto.activity.drawer.menu.DrawerMenuContactusActivity;
import com.solroto.activity.drawer.menu.DrawerMenuDeviceInfoActivity;
import com.solroto.activity.drawer.menu.DrawerMenuRecoveryActivity;
import com.solroto.activity.drawer.menu.DrawerMenuTipsActivity;
import com.solroto.activity.drawer.menu.DrawerMenuVersionActivity;
import com.solroto.activity.user.LoginActivity;
import com.solroto.object.AlarmTimer;
import com.solroto.object.Device;
import com.solroto.object.SendCmdController;
import com.solroto.object.UserAccount;
import com.solroto.utils.ActivityUtils;
import com.solroto.utils.DBManager;
import com.solroto.utils.PreferenceUtil;
import com.solroto.utils.ToastUtil;
import com.slidingmenu.lib.app.SlidingFragmentActivity;
import com.landatia.xpgconnect.XPGConnectClient;
import com.landatia.xpgconnect.generated.XPG_CONN_TYPE;
import com.landatia.xpgconnect.generated.XPG_WAN_LAN;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;

public class DrawerHomeActivity extends SlidingFragmentActivity implements View.OnClickListener {
	private RelativeLayout rl_home_save_wisdom, rl_home_immediate, rl_home_order_warm, rl_home_save_energy, rl_home_save_energy_item, rl_home_order_warm_item;
	private RelativeLayout rl_device_turn_off;
	private RelativeLayout rl_home_to_chart;
	private TextView tv_top_title, tv_current_a, tv_current_i, tv_save_today_yuan, tv_save_today_jiao, tv_save_month_money, tv_save_total_money, tv_view_progressbar, tv_home_order_warm_time, tv_home_save_energy_time, tv_current_device_status;
	private Button btn_device_on, btn_logout, btn_device_off, btn_home_save_wisdom, btn_home_immediate, btn_home_order_warm, btn_home_save_energy;
	private LinearLayout right_ll_help, controlView, ll_is_view_ai, ll_back_home, ll_view_current;
	private LinearLayout ll_progressbar;
	private PreferenceUtil userInfoLocation;
	private ImageView iv_device_is_off, drawer_notification_iv, iv_all_bg, iv_loading_add_hot;
	private Button drawer_information_b, drawer_restore_b, drawer_tips_b, drawer_contactus_b, drawer_version_b;
	private SendCmdController sendCmdController;
	private HaierApplication application;
	private boolean notification = true;
	private int conId = -1;
	private boolean isFirst = true;
	private boolean isuserlogin = false;
	private boolean isToChart = true;
	private long startTime = 0, endTime = 0;
	private int type = -1;
	private Timer timerPrice, retryTimer;
	private SharedPreferences usrSharedPreferences;

	private void infoBehindContentView() {
		drawer_notification_iv = (ImageView) findViewById(R.id.drawer_notification_iv);
		// The stored notification flag decides both the field value and which radio icon is shown,
		// so the two start out in agreement.
		if (userInfoLocation.getOpenNotifyLocationChange()) {
			notification = userInfoLocation.getOpenNotifyLocationChange();
			drawer_notification_iv.setImageResource(R.drawable.btn_radio_on);
		} else {
			notification = userInfoLocation.getOpenNotifyLocationChange();
			drawer_notification_iv.setImageResource((R.drawable.btn_radio_off));
		}
		drawer_information_b = (Button) findViewById(R.id.drawer_information_b);
		drawer_restore_b = (Button) findViewById(R.id.drawer_restore_b);
		drawer_tips_b = (Button) findViewById(R.id.drawer_tips_b);
		drawer_contactus_b = (Button) findViewById(R.id.drawer_contactus_b);
		drawer_version_b = (Button) findViewById(R.id.drawer_version_b);
		btn_logout = (Button) findViewById(R.id.btn_loginout);

		btn_logout.setOnClickListener(this);
		drawer_notification_iv.setOnClickListener(this);
		drawer_information_b.setOnClickListener(this);
		drawer_restore_b.setOnClickListener(this);
		drawer_tips_b.setOnClickListener(this);
		drawer_contactus_b.setOnClickListener(this);
		drawer_version_b.setOnClickListener(this);
	}

	private void infoContentViews() {
		// 全屏progressbar
		ll_progressbar = (LinearLayout) this.findViewById(R.id.ll_progressbar);
		tv_view_progressbar = (TextView) findViewById(R.id.tv_view_progressbar);

		ll_progressbar.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Consuming every touch on the full-screen progress overlay stops taps from
				// reaching the controls underneath while it is shown.
				return true;
			}
		});

		ll_back_home = (LinearLayout) findViewById(R.id.ll_back_home);
		ll_back_home.setOnClickListener(this);

		tv_top_title = (TextView) this.findViewById(R.id.tv_home_top_title);
		tv_top_title.setText("热水器");
		tv_top_title.setOnClickListener(this);

		iv_loading_add_hot = (ImageView) this.findViewById(R.id.iv_is_add_hot_loding);
		tv_current_device_status = (TextView) this.findViewById(R.id.tv_add_hot_view);
		ll_is_view_ai = (LinearLayout) this.findViewById(R.id.ll_is_view_ai);
		ll_view_current = (LinearLayout) this.findViewById(R.id.ll_view_current);
		tv_current_a = (TextView) this.findViewById(R.id.tv_current_a);
		tv_current_i = (TextView) this.findViewById(R.id.tv_current_i);

		tv_save_today_yuan = (TextView) findViewById(R.id.tv_save_yuan);
		tv_save_today_jiao = (TextView) findViewById(R.id.tv_save_jiao);
		tv_save_month_money = (TextView) this.findViewById(R.id.tv_save_yuan_month);
		tv_save_total_money = (TextView) this.findViewById(R.id.tv_save_yuan_total);

		right_ll_help = (LinearLayout) this.findViewById(R.id.ll_help_home);
		right_ll_help.setOnClickListener(this);

		rl_home_to_chart = (RelativeLayout) this.findViewById(R.id.rl_home_to_chart);
		rl_home_to_chart.setOnClickListener(this);

		rl_device_turn_off = (RelativeLayout) this.findViewById(R.id.rl_device_turn_off);
		controlView = (LinearLayout) this.findViewById(R.id.control_view);
		btn_device_on = (Button) this.findViewById(R.id.btn_home_device_on);
		btn_device_off = (Button) this.findViewById(R.id.btn_home_device_off);
		btn_device_on.setOnClickListener(this);
		btn_device_off.setOnClickListener(this);
		// 智能线
		btn_home_immediate = (Button) this.findViewById(R.id.btn_home_immediate);
		btn_home_immediate.setOnClickListener(this);
		rl_home_save_wisdom = (RelativeLayout) this.findViewById(R.id.rl_home_save_wisdom_item);
		btn_home_save_wisdom = (Button) this.findViewById(R.id.btn_home_save_wisdom);
		btn_home_save_wisdom.setOnClickListener(this);
		// 速热线
		rl_home_immediate = (RelativeLayout) findViewById(R.id.rl_home_immediate_item);
		// 预约线
		rl_home_order_warm_item = (RelativeLayout) findViewById(R.id.rl_home_order_warm_item);
		rl_home_order_warm = (RelativeLayout) this.findViewById(R.id.rl_home_order_warm);
		rl_home_order_warm.setOnClickListener(this);
		btn_home_order_warm = (Button) this.findViewById(R.id.btn_home_order_warm);
		btn_home_order_warm.setOnClickListener(this);
		tv_home_order_warm_time = (TextView) this.findViewById(R.id.tv_home_order_warm_time);
		// 节能线
		rl_home_save_energy_item = (RelativeLayout) findViewById(R.id.rl_home_save_energy_item);
		rl_home_save_energy = (RelativeLayout) this.findViewById(R.id.rl_home_save_energy);
		rl_home_save_energy.setOnClickListener(this);
		btn_home_save_energy = (Button) this.findViewById(R.id.btn_home_save_energy);
		btn_home_save_energy.setOnClickListener(this);
		tv_home_save_energy_time = (TextView) findViewById(R.id.tv_home_save_energy_time);
		iv_device_is_off = (ImageView) this.findViewById(R.id.iv_device_is_off);
		iv_all_bg = (ImageView) this.findViewById(R.id.iv_all_bg);
	}


	private void reInitAccount() {
		DBManager manager = new DBManager(application);
		List<UserAccount> userAccounts = manager.queryUser();
		// Takes the first stored account only. An empty table throws here, because get(0) on an
		// empty list is out of range.
		application.haierUser = userAccounts.get(0);
		// The password is looked up in preferences under the account name; a missing entry gives
		// an empty password.
		application.haierUser.pwd = usrSharedPreferences.getString(application.haierUser.account, "");
		isuserlogin = true;
		// 重连一下
		XPGConnectClient.xpgcConnect2Async("m2m.gizwits.com", 1883, XPG_WAN_LAN.MQTT.swigValue(), XPG_CONN_TYPE.TCP.swigValue(), null, null, null, 3);
		manager.closeDB();
	}


	@Override
	public void onDestroy() {
		super.onDestroy();

		// A negative conId means no connection was opened, so there is nothing to disconnect.
		if (conId >= 0) {
			XPGConnectClient.xpgcDisconnectAsync(conId);
		}

		// Locks the shared mac-to-connection map while iterating it, so other threads that hold
		// the same lock cannot change it mid-walk. Each non-negative connection id is closed;
		// negative ids mark devices without a connection.
		synchronized (sendCmdController.getMacConidMap()) {
			Iterator<Map.Entry<String, Integer>> map = sendCmdController.getMacConidMap().entrySet().iterator();
			Map.Entry<String, Integer> entry;
			while (map.hasNext()) {
				entry = map.next();
				if (entry.getValue() >= 0) {
					XPGConnectClient.xpgcDisconnectAsync(entry.getValue());
				}
			}
		}
		// Removing this activity as a delegate stops callbacks from arriving after the connections
		// above are torn down.
		XPGConnectClient.RemoveDelegate(this);
		application.deviceCollection.devices.clear();
		// Both timers are cancelled and cleared so no scheduled task runs against a destroyed
		// activity; the same cleanup is repeated on logout.
		if (timerPrice != null) {
			timerPrice.cancel();
			timerPrice = null;
		}

		if (retryTimer != null) {
			retryTimer.cancel();
			retryTimer = null;
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
			case R.id.ll_back_home:
				// A failure while opening the sliding menu is logged and does not reach the
				// caller.
				try {
					showMenu();
				} catch (Exception e) {
					e.printStackTrace();
					Log.e(DrawerHomeActivity.class.getSimpleName(), "click menu " + e.toString());
				}
				break;
			case R.id.tv_home_top_title://设备
				intent.setClass(getApplicationContext(), DrawerHomeDeviceListActivity.class);
				// Request code 3 identifies the result returned from the device list.
				startActivityForResult(intent, 3);
				break;

			case R.id.ll_help_home:
				intent.setClass(DrawerHomeActivity.this, DrawerHomeHelpActivity.class);
				startActivity(intent);
				break;
			case R.id.rl_home_to_chart:// 跳转曲线图
				if (application.deviceCollection.getSelectedDevice() != null) {
					// endTime is taken before startTime may be overwritten below. On the tap that
					// opens the chart the two are nearly equal, so the difference check further
					// down does not release the lock.
					endTime = System.currentTimeMillis();
					if (isToChart) {
						startTime = System.currentTimeMillis();
						isToChart = false;
						intent.setClass(DrawerHomeActivity.this, DrawerHomeDeviceChartActivityNew.class);
						intent.putExtra("CurrentDeviceMac", application.deviceCollection.getSelectedDevice().mac);
						startActivity(intent);
					}
					// 1秒后恢复可点击
					new Handler().postDelayed(new Runnable() {

						@Override
						public void run() {
							isToChart = true;
						}
					}, 1 * 1000);
					// The second guard releases the lock early: when more than 500 ms have passed
					// since the last opened chart, the flag is reset right away and the next tap
					// opens the chart without waiting for the 1 s handler.
					if ((endTime - startTime) > 500)
						isToChart = true;
				}
				break;
			case R.id.btn_home_immediate:// 快速热水
				Log.e("执行按钮的点击操作－－－－－－－", "toAddHeatingTurnOn();");

				if (null != application.deviceCollection && null != application.deviceCollection.getSelectedDevice()) {
					// Any overlay still visible from an earlier command is hidden before a new one
					// is sent. The same step appears in each control branch below.
					if (ll_progressbar != null && ll_progressbar.isShown()) {
						ll_progressbar.setVisibility(View.GONE);
					}

					// An offline device gets a toast and nothing is sent. Otherwise type records
					// which mode was requested: 1 fast heat, 2 timed hot water, 3 energy saving, 4
					// smart cycle, 0 power off.
					if (checkIsNotCloudOnLine()) {
						ToastUtil.showShort(
								this.getApplicationContext(), "该设备不在线！");
					} else {
						type = 1;
						toAddHeatingTurnOn();
					}

				}

				break;
			case R.id.rl_home_order_warm:// 预约洗浴
				// The booking screens open only while the selected device's model string is "2".
				// The screen shown depends on whether timers exist: with timers, the list of
				// bookings opens; with none, a new booking opens.
				if (application.deviceCollection != null && application.deviceCollection.getSelectedDevice() != null && application.deviceCollection.getSelectedDevice().selectedModel.equals("2")) {
					List<AlarmTimer> alarmBeans = application.deviceCollection.getSelectedDevice().getTimers();
					if (alarmBeans != null && alarmBeans.size() > 0) {
						intent.setClass(DrawerHomeActivity.this, DrawerHomeViewOrderTimeActivity.class);
					} else {
						intent.setClass(DrawerHomeActivity.this, DrawerHomeOrderActivity.class);
					}
					// The extra key spelled "CURENT_DEVICE_MAC" must match the key the receiving
					// screens read, so its spelling has to stay as it is.
					intent.putExtra("CURENT_DEVICE_MAC", application.deviceCollection.getSelectedDevice().mac);
					intent.putExtra("CURRENT_DEVICE_DID", application.deviceCollection.getSelectedDevice().did);
					intent.putExtra("CURRENT_DEVICE_WATTS", application.deviceCollection.getSelectedDevice().powerValue);
					intent.putExtra("CURRENT_DEVICE_CITY", application.deviceCollection.getSelectedDevice().city);
					DrawerHomeActivity.this.startActivityForResult(intent, 700);
				}

				break;
			case R.id.btn_home_order_warm:// 预约热水
				if (null != application.deviceCollection && null != application.deviceCollection.getSelectedDevice()) {
					if (ll_progressbar != null && ll_progressbar.isShown()) {
						ll_progressbar.setVisibility(View.GONE);
					}
					if (checkIsNotCloudOnLine()) {
						ToastUtil.showShort(
								this.getApplicationContext(), "该设备不在线！");
					} else {
						type = 2;
						toWashTurnOn();
					}

				}

				break;
			case R.id.rl_home_save_energy:
				// The energy-saving settings open only while the selected model string is "3".
				if (null != application.deviceCollection && application.deviceCollection.getSelectedDevice() != null && application.deviceCollection.getSelectedDevice().selectedModel.equals("3")) {
					intent.setClass(DrawerHomeActivity.this, DrawerHomeEnergyActivity.class);
					Device device = application.deviceCollection.getSelectedDevice();
					intent.putExtra("CURRENT_DEVICE", device.mac);
					intent.putExtra("CURRENT_DEVICE_DID", device.did);
					intent.putExtra("CURRENT_DEVICE_WATTS", device.powerValue);
					intent.putExtra("OBJECTID", device.getObjectId());
					intent.putExtra("CAPACITY", device.capacity);
					intent.putExtra("DEVICENAME", device.deviceName);
					startActivityForResult(intent, 250);
				}
				break;
			case R.id.btn_home_save_energy:// 节能风谷
				if (null != application.deviceCollection && application.deviceCollection.getSelectedDevice() != null) {
					if (ll_progressbar != null && ll_progressbar.isShown()) {
						ll_progressbar.setVisibility(View.GONE);
					}
					if (checkIsNotCloudOnLine()) {
						ToastUtil.showShort(
								this.getApplicationContext(), "该设备不在线！");
					} else {
						type = 3;
						toFengGuTurnOn();
					}
				}

				break;
			case R.id.btn_home_save_wisdom:// 智能循环
				if (null != application.deviceCollection && application.deviceCollection.getSelectedDevice() != null) {
					if (ll_progressbar != null && ll_progressbar.isShown()) {
						ll_progressbar.setVisibility(View.GONE);
					}
					if (checkIsNotCloudOnLine()) {
						ToastUtil.showShort(
								this.getApplicationContext(), "该设备不在线！");
					} else {
						type = 4;
						toZhiHuiTurnOn();
					}
				}
				break;
			case R.id.btn_home_device_on:// 开机
				if (null != application.deviceCollection && application.deviceCollection.getSelectedDevice() != null) {
					if (ll_progressbar != null && ll_progressbar.isShown()) {
						ll_progressbar.setVisibility(View.GONE);
					}
					// Power-on first shows a dialog about existing bookings, while power-off sends
					// the command directly.
					alertDeletOrderDialog();
				}

				break;
			case R.id.btn_home_device_off:// 关机
				if (null != application.deviceCollection && application.deviceCollection.getSelectedDevice() != null) {
					if (ll_progressbar != null && ll_progressbar.isShown()) {
						ll_progressbar.setVisibility(View.GONE);
					}
					type = 0;
					switchPower();
				}
				break;

			case R.id.drawer_notification_iv:// 推送通知开关
				// The icon, the field and the stored preference are flipped together so all three
				// stay in agreement.
				if (notification) {
					drawer_notification_iv.setImageResource(R.drawable.btn_radio_off);
					notification = false;
					userInfoLocation.isOpenNotifyLocationChange(notification);
				} else {
					drawer_notification_iv.setImageResource(R.drawable.btn_radio_on);
					notification = true;
					userInfoLocation.isOpenNotifyLocationChange(notification);
				}
				break;
			case R.id.drawer_information_b:// 设备信息
				intent.setClass(DrawerHomeActivity.this, DrawerMenuDeviceInfoActivity.class);
				startActivity(intent);

				break;
			case R.id.drawer_restore_b:// 恢复出厂
				if (null != application.deviceCollection && application.deviceCollection.getSelectedDevice() != null) {
					intent.setClass(DrawerHomeActivity.this, DrawerMenuRecoveryActivity.class);
					startActivity(intent);
				}
				break;
			case R.id.drawer_tips_b:// 小贴士
				intent.setClass(DrawerHomeActivity.this, DrawerMenuTipsActivity.class);
				startActivity(intent);
				break;
			case R.id.drawer_contactus_b:// 联系我们
				intent.setClass(DrawerHomeActivity.this, DrawerMenuContactusActivity.class);
				startActivity(intent);
				break;
			case R.id.drawer_version_b:// 版本
				intent.setClass(DrawerHomeActivity.this, DrawerMenuVersionActivity.class);
				startActivity(intent);
				break;

			case R.id.btn_loginout:// 退出登录

				if (timerPrice != null) {
					timerPrice.cancel();
					timerPrice = null;
				}

				if (retryTimer != null) {
					retryTimer.cancel();
					retryTimer = null;
				}

				// A negative user connection id means no user connection is open.
				if (application.haierUser.getUserConId() >= 0) {
					XPGConnectClient.xpgcDisconnectAsync(application.haierUser.getUserConId());
				}

				// Logout order matters: timers stop first, then the user connection closes, then
				// the tracked activities are exited and recycled, and only then does the login
				// screen start and this activity finish.
				isFirst = true;
				ActivityUtils.exit();
				ActivityUtils.recycle();
				intent.setClass(getApplicationContext(), LoginActivity.class);
				startActivity(intent);
				application.finishActivity();
				finish();
				break;
		}
	}

}
