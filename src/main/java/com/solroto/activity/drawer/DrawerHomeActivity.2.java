package com.solroto.activity.drawer;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norlerio.R;
import com.solroto.HaierApplication;
import com.solroto.enumutil.Constant;
import com.solroto.object.SendCmdController;
import com.solroto.utils.DBManager;
import com.solroto.utils.DialogUtile;
import com.solroto.utils.PreferenceUtil;
import com.solroto.utils.ToastUtil;
import com.solroto.web.WebAPIManager;
import com.slidingmenu.lib.SlidingMenu;
import com.slidingmenu.lib.app.SlidingFragmentActivity;
import com.umeng.analytics.MobclickAgent;
import com.landatia.xpgconnect.XPGConnectClient;
import com.landatia.xpgconnect.generated.XPG_CONFIG_KEY;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;

public class DrawerHomeActivity extends SlidingFragmentActivity implements
		View.OnClickListener  {

	private AnimationDrawable animationDrawable;
	private HaierApplication application;
	private Button btn_home_immediate;
	private Button btn_home_order_warm;
	private Button btn_home_save_energy;
	private Button btn_home_save_wisdom;
	private HashMap<String, Boolean> connCheckMap;
	private LinearLayout controlView;
	private DialogUtile dialogUtile;
	private ImageView iv_all_bg;
	private ImageView iv_device_is_off;
	private ImageView iv_loading_add_hot;
	private LinearLayout ll_is_view_ai;
	private LinearLayout ll_view_current;
	private HashMap<String, String> macAddrMap;
	private SharedPreferences modelSharedPreferences;
	private RelativeLayout rl_device_turn_off;
	private RelativeLayout rl_home_immediate;
	private RelativeLayout rl_home_order_warm;
	private RelativeLayout rl_home_order_warm_item;
	private RelativeLayout rl_home_save_energy;
	private RelativeLayout rl_home_save_energy_item;
	private RelativeLayout rl_home_save_wisdom;
	private RelativeLayout rl_home_to_chart;
	private SendCmdController sendCmdController;
	private TextView tv_current_device_status;
	private TextView tv_home_order_warm_time;
	private TextView tv_home_save_energy_time;
	private TextView tv_top_title;
	private PreferenceUtil userInfoLocation;
	private SharedPreferences usrSharedPreferences;

	private boolean isFirst = true;
	private boolean isNetActiv = true;
	private boolean isuserlogin = false;
	

	/* 补发指令，查询设备状态 */
	private HashMap<String, String> orderDeviceStatusMap = new HashMap<String, String>();

	/**
	 * Clears isExit when a message arrives, so a double-back exit check can expire once a delayed
	 * message is posted to mHandler.
	 */
	private class ExitHandler extends Handler {

		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			isExit = false;
		}
	}

	private long endTime = 0L;
	private int type = -1;
	String devId = "";

	// 退出应用的标识符
	protected boolean isExit = false;

	ExitHandler mHandler = new ExitHandler();

	/* 对状态为"0"的设备重新查询预约状态 */
	private void retrySendOrderStatus() {
		for (Iterator<String> iterator = orderDeviceStatusMap.keySet()
				.iterator(); iterator.hasNext();) {
			String mac = iterator.next();
			// Keys whose status is "0" are re-queried; equals is called on the stored value first,
			// so a null value for any key throws before the null checks that follow are reached.
			if (orderDeviceStatusMap.get(mac).equals("0") && mac != null
					&& sendCmdController != null
					&& sendCmdController.getMacConidMap() != null 
					&& sendCmdController.getMacConidMap().get(mac) != null) {
				// The connection id is looked up twice; a device with no entry in the
				// mac-to-connection map is skipped rather than queried.
				int connId = sendCmdController.getMacConidMap().get(mac);
				sendCmdController.getOrderStatus(
						application.deviceCollection, connId);

			}

		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(DrawerHomeActivity.this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(DrawerHomeActivity.this);
		Log.i("DrawerHomeActivity", "onResume()执行DrawerHomeActivity中的onResume");

		if (application != null) {
			// Only the log is guarded by the null check; the checks below dereference application
			// regardless.
			Log.i("DrawerHomeActivity", "onResume()－－－－－重新获取设备的信息－－－－isFirst=" + isFirst + "---" + application.deviceCollection.getSelectedDevice());
		}
		if (application.deviceCollection != null) {
			Log.i("DrawerHomeActivity", "onResume()－－－－－重新获取设备的信息－－---application.deviceCollection=" + application.deviceCollection);
		}
			
		if (application.deviceCollection.devices != null) {
			Log.i("DrawerHomeActivity", "onResume()－－－－－重新获取设备的信息－－---application.deviceCollection.devices=" + application.deviceCollection.devices + "--");
		}
		
		if (application.deviceCollection.devices != null
				&& application.deviceCollection.devices.size() > 0) {
			Log.i("DrawerHomeActivity", "onResume()－－－－－重新获取设备的信息－－-application.deviceCollection.devices.size()=" + application.deviceCollection.devices.size());
		}
		// Set again on every resume so callbacks gated on this name, such as onLoginCloudResp, act
		// only while this screen is in front.
		Constant.CURRENT_ACTIVITY = "DrawerHomeActivity";
		
		/* 网络可用-设备等于空时重新搜索局域网内设备 */
		if (isNetActiv && application.deviceCollection.getSelectedDevice() == null &&  application.deviceCollection != null &&  application.deviceCollection.devices != null && application.deviceCollection.devices.size() == 0) {
			Log.i("DrawerHomeActivity", "－－－－－重新获取设备的信息－－－－");
			// Rebuilds the same state onCreate sets up, so a resumed activity with no devices
			// starts discovery from empty maps.
			application = (HaierApplication) getApplicationContext();
			macAddrMap = new HashMap<String, String>();
			connCheckMap = new HashMap<String, Boolean>();
			sendCmdController = SendCmdController.getInstance(getApplicationContext());
			
			// 连接ID map
			clearConnidMap();
			initDeviceStatus();
			new Thread(new InitDeviceCollection()).start();
		}
		/* 头部标题 */
		if (application.deviceCollection != null
				&& application.deviceCollection.getSelectedDevice() != null
				&& application.deviceCollection.getSelectedDevice().deviceName != null
				&& !application.deviceCollection.getSelectedDevice().deviceName.equals("")) {
			
			tv_top_title.setText(application.deviceCollection.getSelectedDevice().deviceName);
		} else {
			// Fallback title when there is no selected device or its name is null or empty.
			tv_top_title.setText("热水器");
		}
		
	}


	
	/** 初始化控件 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.xpg_activity_drawer_home);
		setBehindContentView(R.layout.xpg_activity_drawer_menu);
	
		userInfoLocation = new PreferenceUtil(
				getApplicationContext());

		usrSharedPreferences = getSharedPreferences(
				"ACCOUNT", Context.MODE_PRIVATE);
		modelSharedPreferences = getSharedPreferences(
				"MODEL", Context.MODE_PRIVATE);
		
		// Set before the views and callbacks are wired so messages arriving during setup are not
		// dropped by the activity-name check.
		Constant.CURRENT_ACTIVITY = "DrawerHomeActivity";
	
		infoContentViews();
		infoBehindContentView();
		
		application = (HaierApplication) getApplicationContext();
		macAddrMap = new HashMap<String, String>();
		connCheckMap = new HashMap<String, Boolean>();
		sendCmdController = SendCmdController.getInstance(getApplicationContext());
		
		// 设备不在线时提示并通知首页更新显示
		sendCmdController.addCallBackListener(new SendCmdController.ICallBack() {
			
			@Override
			public void showIsOnLine(boolean isOnLine) {
				Log.i("callBack", "callBack = " + (isOnLine ? "1" : "0"));
				ToastUtil.showShort(getApplicationContext(), "该设备不在线！");
				if (handlerHome != null) {
					handlerHome.sendEmptyMessage(9);
				}
				
			}
		});

		// 连接ID map
		clearConnidMap();
		
		initDeviceStatus();

		// Registered with the application before the menu and dialogs are built so the application
		// can reach this activity.
		application.setHomeActivity(this);
		initDrawMenuView();

		dialogUtile = new DialogUtile(this, application);

		// Sets the connection timeout through the SDK before the background device-collection
		// thread starts connecting.
		XPGConnectClient
				.xpgcIoctl(XPG_CONFIG_KEY.CONNECT_TIMEOUT.swigValue(), 15);

		
		new Thread(new InitDeviceCollection()).start();
	}
	
	/** 启动局域网设备发现，11秒后停止 */
	private void retrySdkFoundDevice() {
		// The flag stays true for the whole discovery window; the timer thread clears it and stops
		// discovery after 11000 ms.
		sendCmdController.isLanFoundDevice = true;
		XPGConnectClient.xpgcStartDiscovery();
		Log.i("DrawerHomeActivity", "retrySdkFoundDevice调用发现设备的方法");
		// A new Timer is created on each call, so overlapping calls each stop discovery on their
		// own schedule.
		new Timer().schedule(new TimerTask() {

			@Override
			public void run() {
				XPGConnectClient.xpgcStopDiscovery();
				sendCmdController.isLanFoundDevice = false;
			}
		}, 11000L);
	}
	
	/** 初始化抽屉menu */
	private void initDrawMenuView() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int mScreenWidth = dm.widthPixels;// 获取屏幕分辨率宽度
		// 获取SlidingMenu 对象
		SlidingMenu mSlidingMenu = getSlidingMenu();
		mSlidingMenu.setMode(SlidingMenu.LEFT);
		// For a 1080-pixel-wide screen the shadow is 1080 / 80 = 13 pixels and the behind offset
		// is 1080 / 3 = 360 pixels of main content left visible.
		mSlidingMenu.setShadowWidth(mScreenWidth / 80);// SlidingMenu
														// 阴影值
		mSlidingMenu.setBehindOffset(mScreenWidth / 3);// SlidingMenu
														// 划出时主界面显示的剩余宽度
		mSlidingMenu.setShadowDrawable(R.drawable.shadow); // SlidingMenu
															// 阴影图片
		/** 设置滑动时菜单的是否有渐变效果 */
		mSlidingMenu.setFadeDegree(0.35f);

		// The sliding menu can be dragged open only from the screen margin, not from anywhere on
		// the main content.
		mSlidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);

		mSlidingMenu.setFadeEnabled(true);

		mSlidingMenu.setBehindScrollScale(0.35f);

	
	}


	/**
	 * 设备关机时主界面处理
	 */
	private void initOnOff(int status) {
		// Status 4 greys the screen and disables every control. 5 and 6 restore them. Other values
		// leave the views as they are.
		switch (status) {
		case 4: // 待机中
			iv_all_bg.setBackgroundResource(R.drawable.haier_turnoff_down);
			rl_device_turn_off.setVisibility(View.VISIBLE);
			rl_home_to_chart.setVisibility(View.GONE);
			controlView.setVisibility(View.GONE);

			// Hiding the views alone is not enough; clickability is also turned off so hidden
			// controls cannot send commands.
			rl_home_order_warm.setClickable(false);
			btn_home_order_warm.setClickable(false);
			rl_home_to_chart.setClickable(false);
			btn_home_immediate.setClickable(false);
			btn_home_save_wisdom.setClickable(false);
			rl_home_save_energy.setClickable(false);
			btn_home_save_energy.setClickable(false);
			Log.i("callBack", "initOnOff - HOME_DEVICE_CURRENT_OFF");
			break;
		case 5: // 加热中
		case 6:
			iv_all_bg.setBackgroundResource(R.color.md__transparent);
			rl_device_turn_off.setVisibility(View.GONE);
			rl_home_to_chart.setVisibility(View.VISIBLE);
			controlView.setVisibility(View.VISIBLE);

			rl_home_order_warm.setClickable(true);
			btn_home_order_warm.setClickable(true);
			rl_home_to_chart.setClickable(true);
			btn_home_immediate.setClickable(true);
			btn_home_save_wisdom.setClickable(true);
			rl_home_save_energy.setClickable(true);
			btn_home_save_energy.setClickable(true);
			break;
		default:
			break;
		}

	}

	/** 显示ll_is_view_ai，隐藏电流视图 */
	private void initViewValtage() {
		ll_is_view_ai.setVisibility(View.VISIBLE);
		ll_view_current.setVisibility(View.GONE);
	}

	
	/** 控制台首页开关,index是屏幕显示内容 */
	private void initCurrentDeviceData(int index) {
		// The new status is written to the database and to the in-memory device before the display
		// changes; with no selected device only the display is updated.
		if (application.deviceCollection.getSelectedDevice() != null) {
			/* 持久化保存当前开关机DeviceCurrentStatus */
			DBManager db = new DBManager(application);
			// The stored force-on/off flag is "1" when the user forced the switch for this mac,
			// otherwise "0".
			db.updateDeviceCurrentStatus(application.deviceCollection
					.getSelectedDevice().mac,
					userInfoLocation.getUserIsForceOnOff(application.deviceCollection
							.getSelectedDevice().mac) ? "1"
							: "0", index);
			// Each call opens and closes its own DBManager, so no connection is held between
			// calls.
			db.closeDB();
			application.deviceCollection.getSelectedDevice()
					.setDeviceCurrentStatus(index);
		}
		switch (index) {
		case 4: // 待机中
			ll_is_view_ai.setVisibility(View.INVISIBLE);

			tv_current_device_status.setText("待机中");
			iv_loading_add_hot.setVisibility(View.GONE);
			iv_device_is_off.setVisibility(View.VISIBLE);
			if (animationDrawable != null && animationDrawable.isRunning()) {
				animationDrawable.stop();
			}
			break;

		case 5: // 加热中

			ll_is_view_ai.setVisibility(View.VISIBLE);
			ll_view_current.setVisibility(View.VISIBLE);

			tv_current_device_status.setText("加热中");
			iv_device_is_off.setVisibility(View.GONE);
			iv_loading_add_hot.setVisibility(View.VISIBLE);
			iv_loading_add_hot
					.setImageResource(R.drawable.progress_heading);
			// The animation is taken from the image view only once, after the progress drawable
			// has been set, and is restarted only if it is not already running.
			if (animationDrawable == null) {
				animationDrawable = (AnimationDrawable) iv_loading_add_hot
						.getDrawable();
				animationDrawable.start();
			} else {
				if (animationDrawable != null
						&& !animationDrawable.isRunning()) {
					animationDrawable.start();
				}
			}
			break;
		// Status 6 is shown the same as 4, as standby, but it still enables controls in initOnOff.
		case 6:
			ll_is_view_ai.setVisibility(View.INVISIBLE);

			tv_current_device_status.setText("待机中");
			iv_loading_add_hot.setVisibility(View.GONE);
			iv_device_is_off.setVisibility(View.VISIBLE);
			if (animationDrawable != null && animationDrawable.isRunning()) {
				animationDrawable.stop();
			}
			break;
		default:
			break;
		}

	}


	/** 云端登录回调 */
	@Override
	public void onLoginCloudResp(int result, String mac) {
		// Only acts while this activity is marked as current, so login replies meant for other
		// screens are ignored.
		if (Constant.CURRENT_ACTIVITY.equals("DrawerHomeActivity")) {
			// A login started by the user is answered once with message 100, and the flag is
			// reset. Any other reply is forwarded as message 6 with the mac and result code.
			if (isuserlogin) {
				isuserlogin = false;
				if (handlerHome != null) {
					handlerHome.sendEmptyMessage(100);
				}
			} else {
				Message msg = new Message();
				msg.what = 6;
				msg.obj = mac;
				msg.arg1 = result;
				if (handlerHome != null) {
					handlerHome.sendMessage(msg);
				}

			}
		}
	}

	/**
	 * Synchronized so concurrent callers do not issue overlapping power-info requests for the same
	 * activity.
	 */
	private synchronized void getPowerInfoSave() {
		if (application.deviceCollection.getSelectedDevice() != null) {

			String did = application.deviceCollection.getSelectedDevice().did;

			Log.e("did", "did=" + did);
			// The request is skipped when the device id is null or empty; the reply arrives
			// through webHandler.
			if (did != null && !did.equals("")) {

				WebAPIManager.getInstance().getPowerInfoSave(did, webHandler);
			}
		} else {

			Log.e("did", "null did because no device!");
		}

	}

	/** 根据当前模式高亮对应的菜单项 */
	private void initMiddleItemData(int index) {
		Log.i("initMiddleItemData", "initMiddleItemData = " + index);
		// Modes 1 to 4 each highlight one item and switch its button on, turning the others off.
		// Only modes 2 and 3 show their time label. Other values change nothing.
		switch (index) {
		case 1:
			rl_home_save_wisdom.setBackgroundResource(R.color.home_item_color_up);
			rl_home_immediate.setBackgroundResource(R.drawable.home_item_selected);
			rl_home_order_warm_item.setBackgroundResource(R.color.home_item_color_up);
			rl_home_save_energy_item.setBackgroundResource(R.color.home_item_color_up);

			btn_home_immediate.setBackgroundResource(R.drawable.haier_switch_on);

			btn_home_save_wisdom
					.setBackgroundResource(R.drawable.haier_switch_off);
			btn_home_order_warm
					.setBackgroundResource(R.drawable.haier_switch_off);
			btn_home_save_energy
					.setBackgroundResource(R.drawable.haier_switch_off);
			
			tv_home_save_energy_time.setVisibility(View.GONE);
			tv_home_order_warm_time.setVisibility(View.GONE);

			break;
		case 2:
			rl_home_save_wisdom.setBackgroundResource(R.color.home_item_color_up);
			rl_home_immediate.setBackgroundResource(R.color.home_item_color_up);
			rl_home_order_warm_item
					.setBackgroundResource(R.drawable.home_item_selected);
			rl_home_save_energy_item.setBackgroundResource(R.color.home_item_color_up);

			btn_home_immediate
					.setBackgroundResource(R.drawable.haier_switch_off);
			btn_home_save_wisdom
					.setBackgroundResource(R.drawable.haier_switch_off);
			btn_home_order_warm
					.setBackgroundResource(R.drawable.haier_switch_on);
			btn_home_save_energy
					.setBackgroundResource(R.drawable.haier_switch_off);

			tv_home_save_energy_time.setVisibility(View.GONE);
			tv_home_order_warm_time.setVisibility(View.VISIBLE);

			break;
		case 3:
			rl_home_save_wisdom.setBackgroundResource(R.color.home_item_color_up);
			rl_home_immediate.setBackgroundResource(R.color.home_item_color_up);
			rl_home_order_warm_item.setBackgroundResource(R.color.home_item_color_up);
			rl_home_save_energy_item.setBackgroundResource(R.drawable.home_item_selected);

			btn_home_immediate.setBackgroundResource(R.drawable.haier_switch_off);
			btn_home_save_wisdom.setBackgroundResource(R.drawable.haier_switch_off);
			btn_home_order_warm.setBackgroundResource(R.drawable.haier_switch_off);
			btn_home_save_energy.setBackgroundResource(R.drawable.haier_switch_on);


			tv_home_save_energy_time.setVisibility(View.VISIBLE);
			tv_home_order_warm_time.setVisibility(View.GONE);

			break;
		case 4:
			rl_home_save_wisdom.setBackgroundResource(R.drawable.home_item_selected);
			rl_home_immediate.setBackgroundResource(R.color.home_item_color_up);
			rl_home_order_warm_item.setBackgroundResource(R.color.home_item_color_up);
			rl_home_save_energy_item.setBackgroundResource(R.color.home_item_color_up);

			btn_home_immediate.setBackgroundResource(R.drawable.haier_switch_off);
			btn_home_save_wisdom.setBackgroundResource(R.drawable.haier_switch_on);
			btn_home_order_warm.setBackgroundResource(R.drawable.haier_switch_off);
			btn_home_save_energy.setBackgroundResource(R.drawable.haier_switch_off);


			tv_home_save_energy_time.setVisibility(View.GONE);
			tv_home_order_warm_time.setVisibility(View.GONE);

			break;
		default:
			break;
		}

	}

}
