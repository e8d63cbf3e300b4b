/*
 * SDK callbacks for device discovery, connection, passcode, login and TCP packets become Messages
 * for handlerHome, which passes them to connectEvent, loginSuccess, loginSuccessForClound and
 * parseReceiveData. Devices are loaded from the database on a worker thread, looked for on the
 * LAN, and otherwise connected through the cloud. Connection ids per mac live in the two maps of
 * the shared SendCmdController, and reSetConId re-reads them into conId before commands go out. A
 * mode or power change shows the overlay, arms retryTimer and sends commands tagged with a cmdSn.
 * It ends when replies mark every command done, or after retries run out.
 */
package com.solroto.activity.drawer;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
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
import com.solroto.enumutil.Constant;
import com.solroto.object.AlarmTimer;
import com.solroto.object.Device;
import com.solroto.object.DeviceStatus;
import com.solroto.object.Price;
import com.solroto.object.SendCmdController;
import com.solroto.object.UserAccount;
import com.solroto.service.HomeLoctionService;
import com.solroto.update.UpdateOTAVersionDialog;
import com.solroto.utils.AcquirePhoneInfoManager;
import com.solroto.utils.ActivityUtils;
import com.solroto.utils.AppUtil;
import com.solroto.utils.DBManager;
import com.solroto.utils.DialogUtile;
import com.solroto.utils.PreferenceUtil;
import com.solroto.utils.SomeFormula;
import com.solroto.utils.ToastUtil;
import com.solroto.web.WebAPIManager;
import com.solroto.web.WebResponse;
import com.solroto.web.WebResponseHandler;
import com.slidingmenu.lib.SlidingMenu;
import com.slidingmenu.lib.app.SlidingFragmentActivity;
import com.umeng.analytics.MobclickAgent;
import com.landatia.xpgconnect.XPGConnectClient;
import com.landatia.xpgconnect.generated.LanLoginResp_t;
import com.landatia.xpgconnect.generated.PasscodeResp_t;
import com.landatia.xpgconnect.generated.XPG_CONFIG_KEY;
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
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Home screen of the sliding-drawer activity; all SDK callbacks and timers are funnelled into
 * handlerHome so views are only touched on the main thread.
 *
 * Home screen for the selected device. It keeps the on/off display, the mode's middle items,
 * current, voltage and timer texts in step with device reports and local storage. Where the
 * device's power state disagrees with the selected mode's schedule, it also sends power commands.
 */
public class DrawerHomeActivity extends SlidingFragmentActivity implements View.OnClickListener{
	/**
	 * Values for msg.what handled by handlerHome; each value is distinct. parseReceiveData also
	 * posts a message with what 0, which matches none of these cases.
	 */
	protected static final int HANDLER_CHANGE_MODEL=9;
	private final static int HAND_TCP_PACKET = 1; // 接收报文
	private final static int HAND_LANLOGIN_RESP = 2;
	private final static int HAND_PASSCODE_RESP = 3;
	private final static int HAND_CONNECT_EVENT = 4;
	private final static int HAND_DEVICE_FOUND=5;
	private final static int HAND_CLOUNDLOGIN_RESP=6;
	private final static int HANDLE_UPDATE_SELECT_MODEL=7;
	protected static final int HANDLE_PRICE=8;
	private final static int RE_CONNECT_NET_SUCCESS = 250;
	protected static final int HAND_TIME_OUT=10;// 超时
	protected static final int HAND_ONACTIVITY_RUSURT=11;// onactivity请求的返回结果
	private static final int CONNECTNETRETRYTOLOGINDEVICE=100;//网络重连后尝试重登陆
	protected static final int HANDLER_ORDER_STATUS=12;//定时器 获取设备状态
//	选择模式之后，设备当前的状态（默认为6）
//	获取设备状态时，用的
//	onOFF时，用的
//	模式选择时，用的
	// 记录当前设备圆频上的开关状态
	private int home_device_current_status=Constant.HOME_DEVICE_CURRENT_STANDBYING;
	/**
	 * One-shot timeout for the command batch awaiting replies. setOutOfTimeTimer arms it only
	 * while it is null. HANDLER_CHANGE_MODEL, HAND_TIME_OUT, logout, exit and onDestroy cancel it
	 * and set it to null, so at most one timeout is pending at a time.
	 */
	private Timer retryTimer;

	/*dialog*/
	private DialogUtile dialogUtile;
	/**
	 * Counts how often the timeout has been armed for the current batch. Trace: a click arms it
	 * (1). A timeout sees 1 < 3, resends and re-arms (2). Another sees 2 < 3 and re-arms (3). The
	 * next one gives up with a toast and resets it to 0. A full set of replies also resets it.
	 */
	private int retryCount=0;

	/*布头*/
	private TextView tv_top_title;//标题

	// 热水器开关
	private TextView tv_current_device_status;//当前状态
	private Button btn_device_on;
	private Button btn_device_off;

	private Button btn_logout;
	private Button drawer_contactus_b, drawer_information_b, drawer_tips_b,
			drawer_version_b,drawer_restore_b;
	private ImageView drawer_notification_iv;
	/**
	 * Mirrors the stored notify setting shown by drawer_notification_iv. It is loaded in
	 * infoBehindContentView and flipped in onClick.
	 */
	private boolean notification = true;
	/**
	 * Heating animation taken from iv_loading_add_hot the first time the ON state is shown. After
	 * that it is only restarted or stopped, never fetched again.
	 */
	private AnimationDrawable animationDrawable;
	// 连接id
	/**-- 记录下车的conId--*/
	private int conId = -1;
	/**
	 * Periodic savings refresh. It is created once, on the first successful login while isFirst is
	 * true, and cancelled on logout, exit and onDestroy.
	 */
	private Timer timerPrice;

    /**
     * 中部item是否已经初始化
     */
	private boolean hasInitMidView = false;
	// 选择模式之后，device_current_item_status等于选择的模式
	/**--记录模式具体变化--*/
	private int device_current_item_status = Constant.DEVICE_CURRENT_INSTANT;

	/**
	 * True until the first login completes. It gates creation of timerPrice and is set again on
	 * logout. onActivityResult uses it to decide whether the overlay may be hidden.
	 */
	private boolean isFirst = true;//判断是否是第一次进入主页面
	private HaierApplication application;
	private ImageView iv_all_bg;
	//显示电流电压
    /*当前电压*/
	private TextView tv_current_a;
    /*当前电流*/
	private TextView tv_current_i;
	/**
	 * Worker started by ConnectToClound; while it is non-null no second worker starts.
	 * HANDLE_UPDATE_SELECT_MODEL nulls it before each call so a fresh pass can run.
	 */
	private Thread thread;

	private RelativeLayout rl_device_turn_off;
	private ImageView iv_device_is_off;

	private LinearLayout ll_is_view_ai;

	/**
	 * 左边的进度条
	 */
	private ImageView iv_loading_add_hot; // 加热动画
	private TextView tv_view_progressbar; // 上面的文字
	/**---底部的滚动条--*/
	private LinearLayout ll_progressbar; // 整个布局
	private LinearLayout ll_view_current; // 当前状态的布局

	private Button btn_home_save_wisdom;
	private Button btn_home_immediate;
	private Button btn_home_order_warm;
	private Button btn_home_save_energy;

	//主页面中间的图标（圆圈）的图标 左 下边的字体 右边字体
	private RelativeLayout rl_home_save_wisdom;
	private RelativeLayout rl_home_order_warm;
	private RelativeLayout rl_home_immediate;
	private RelativeLayout rl_home_save_energy;
	private RelativeLayout rl_home_order_warm_item;
	private RelativeLayout rl_home_save_energy_item;
	private RelativeLayout rl_home_to_chart;

	//主页面的中间部分的iv,tv等
	/**--home中部的先关信息--*/
    /*订热时间*/
	private TextView tv_home_order_warm_time;
    /*省电时间*/
	private TextView tv_home_save_energy_time;

	//数据储存的文件
	private SharedPreferences usrSharedPreferences;
	//主页面中间部分下放显示各个控件部分
	private LinearLayout right_ll_help;

//根据设备state展示布局
	private LinearLayout ll_back_home;
	private LinearLayout controlView;
	/**
	 * Maps mac to the LAN address of devices reported by discovery; filled in findDeviceSuccess.
	 */
	private HashMap<String, String> macAddrMap;// 连接ID的信息
	private SendCmdController sendCmdController;
	/**
	 * Maps mac to whether a status report has arrived since the device was loaded or rediscovered.
	 * InitDeviceCollection and findDeviceSuccess set it false; parseReceiveData sets it true on a
	 * status report.
	 */
	private HashMap<String, Boolean> connCheckMap;
	private TextView tv_save_today_yuan;
	private TextView tv_save_today_jiao;
	private TextView tv_save_month_money;
	private TextView tv_save_total_money;
	/**
	 * Becomes false when getCurrentNetwork reports no network, and true again 2 seconds after it
	 * reports one. The reload and reconnect paths check it before acting.
	 */
	private boolean isNetActiv=true;
	/**
	 * Holds the per-mac on/off flag (getUserIsForceOnOff) that this screen treats as the power
	 * state the user wants for each device.
	 */
	private PreferenceUtil userInfoLocation;
	/**
	 * When true, the next connect event logs the user account in on that connection instead of
	 * being dispatched. The next cloud login response then triggers CONNECTNETRETRYTOLOGINDEVICE
	 * and clears the flag. reInitAccount and RE_CONNECT_NET_SUCCESS set it.
	 */
	private boolean isuserlogin=false;
    /**
     * 是否在切换模式
     */
	private boolean isChangingModel=false;
	/**
	 * The "MODEL" preferences file, mapping mac to the selectedModel string. InitDeviceCollection
	 * reads it (blank means USER_SELECT_MODEL_HEATING) and updateSelectedModel writes it.
	 */
	private SharedPreferences modelSharedPreferences;
	/**
	 * 查询设备是否返回的Timer
	 */
	private Timer setGetDeviceStatusTimer = null;
	/* 补发指令，查询设备状态 */
	private HashMap<String, String> orderDeviceStatusMap = new HashMap<>();

	/**
	 * Created during field initialization of the activity, so the no-argument Handler binds to the
	 * main thread's looper. Worker threads and timers post here instead of touching views
	 * directly.
	 */
	private Handler handlerHome = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
		case HAND_TCP_PACKET:
			parseReceiveData((String)msg.obj);

			break;
		case HAND_LANLOGIN_RESP:
			LanLoginResp_t lanLoginResp=(LanLoginResp_t)msg.obj;

			// A result of 0 means the LAN login succeeded. arg1 carries the connection id, and a
			// negative id is ignored.
			if (lanLoginResp.getResult() == 0) // login返回成功
			{
				int nConnId = msg.arg1; // 此连接已经建立成功
				if (nConnId >= 0) {
					loginSuccess( nConnId );
				}
			}
			break;
		case HAND_PASSCODE_RESP:
			getPassCodeSuccess( (PasscodeResp_t)msg.obj , msg.arg1 );
			break;
		case HAND_CONNECT_EVENT:
			int connId = msg.arg1;
			int result = msg.arg2;
			connectEvent(connId, result);
			break;
		// Only devices that pass AppUtil.isQualifiedDevice and are already in the bound device
		// list are connected. The loop stops at the first mac match, so findDeviceSuccess runs at
		// most once per report.
		case HAND_DEVICE_FOUND:
			String mac=((XpgEndpoint)msg.obj).getSzMac();
			if(AppUtil.isQualifiedDevice(mac)){	//如果是合格的设备
				if(application.deviceCollection.devices!=null&&application.deviceCollection.devices.size()>0){
					for(Device device:application.deviceCollection.devices){
						if(device.mac.equals(mac)){
							findDeviceSuccess( (XpgEndpoint)msg.obj );
							break;
						}
					}

				}
			}
			break;
		case HAND_CLOUNDLOGIN_RESP :
			if(msg.arg1==0){
				loginSuccessForClound( (String)msg.obj );
			}
			break;
		// Posted by InitDeviceCollection once the device list has been replaced. The on/off view
		// comes from the stored flag and the status area starts as standby. The middle item is
		// first drawn from device_current_item_status, then redrawn from the stored selectedModel
		// parsed as an int. A non-numeric model makes that parse throw NumberFormatException.
		case HANDLE_UPDATE_SELECT_MODEL:
			if(application.deviceCollection.getSelectedDevice()!=null){
				Log.i("DrawerHomeActivity", "handlerHome去执行HANDLE_UPDATE_SELECT_MODEL");
				toViewValleryTimer();
				String selectMac=application.deviceCollection.getSelectedDevice().mac;
				if(userInfoLocation.getUserIsForceOnOff(selectMac)){
					home_device_current_status=Constant.HOME_DEVICE_CURRENT_ON;
				}else{
					home_device_current_status=Constant.HOME_DEVICE_CURRENT_OFF;
				}
				initOnOff( home_device_current_status );
				initCurrentDeviceData( Constant.HOME_DEVICE_CURRENT_STANDBYING );
				initMiddleItemData( device_current_item_status );
				if(application.deviceCollection.getSelectedDevice().deviceName!=null&&!application.deviceCollection.getSelectedDevice().deviceName.equals("")){
					tv_top_title.setText( application.deviceCollection.getSelectedDevice().deviceName );
				}else {
					tv_top_title.setText("热水器");
				}
			}
			//去查询电费
			Log.i( "首次进入主页面", "执行到了HANDLE_UPDATE_SELECT_MODEL" );
					if(application.deviceCollection.getSelectedDevice()!=null){
						String model = application.deviceCollection.getSelectedDevice().selectedModel;
						initMiddleItemData(Integer.parseInt(model));
						getPowerInfoSave();
					}

			//当用户进入app的时候自动登陆
			new Handler().postDelayed(new Runnable() {
				public void run() {
					// Runs 10 seconds later, giving the LAN discovery started in
					// InitDeviceCollection time to mark devices as LAN. ConnectToClound then opens
					// cloud connections only for the remaining devices.
					Log.i("DrawerHomeActivity", "handlerHome去执行ConnectToClound();链接大循环");
					thread=null;
					ConnectToClound();
				}
			}, 10*1000);

			break;
		case HANDLE_PRICE:
			//显示节省的电费
			Price price=(Price)msg.obj;
			// Trace: "3.456" splits into "3" and "456" and is shown as "3" and ".45". "0.004" is
			// below 0.01 and shows as "0" and ".00". The fraction is cut, not rounded.
			String rmbMoney = price.getDayPrice();
			if(Double.valueOf(rmbMoney)<0.01){
				rmbMoney="0.00";
			}
			// A value without a dot, such as "5", is given ".00" so the split has a fraction.
			String[] moneyByte = (rmbMoney.contains(".") ? rmbMoney : rmbMoney + ".00").split("\\.");
			tv_save_today_yuan.setText(moneyByte[0]);

			if(moneyByte[1].length()>=2){
				tv_save_today_jiao.setText("."+moneyByte[1].substring(0, 2));
			}else{
				tv_save_today_jiao.setText("."+moneyByte[1]+"0");
			}
			// A null month or total price is shown as "0.00".
			if(price.getMonthPrice()==null||new Double(price.getMonthPrice())==0){

					tv_save_month_money.setText("0.00");

			}else{
					//月电费
					tv_save_month_money.setText(((int)(Double.valueOf(price.getMonthPrice())*100))/ (double)100+"");

			}
			// Month and total are cut to two decimals by scaling through an int. 12.345 becomes
			// 1234, shown as 12.34. 12.5 becomes 1250, and the double prints as "12.5", so the
			// text can have one decimal.
			if(price.getAllPrice()==null||new Double(price.getAllPrice())==0){
					tv_save_total_money.setText("0.00");

			}else{
					//总电费
					tv_save_total_money.setText(((int)(Double.valueOf(price.getAllPrice())*100))/(double)100+"");

			}
			break;
		// Ends a pending command batch. It is posted when replies show every command done, after a
		// cloud login, or when the controller reports the device offline. Clearing isChangingModel
		// lets status reports update the screen again.
		case HANDLER_CHANGE_MODEL:
			isChangingModel = false;
			retryCount = 0;
			Log.i("check", "all_feedback");
			if(retryTimer!=null){
				retryTimer.cancel();
				retryTimer=null;
			}
			if(ll_progressbar!=null&&ll_progressbar.isShown()){
				ll_progressbar.setVisibility(View.GONE);
			}
			break;
			// Posted at the end of the request-3 branch of onActivityResult, so the middle item is
			// redrawn from the selected device's model after the other refreshes there.
			case HAND_ONACTIVITY_RUSURT:
				//ONACYIVITY的返回结果之后，转换模式成功之后，要把当前页面的控件状态改变
				if(application.deviceCollection.getSelectedDevice()!=null){
					// 如果当前选中模式
					String model = application.deviceCollection.getSelectedDevice().selectedModel;
					initMiddleItemData(Integer.parseInt( model ));
				}
				break;
		// Posted by the retryTimer task while the overlay is still shown and not every command has
		// been confirmed. The arg1 set by setOutOfTimeTimer is not read here.
		case HAND_TIME_OUT:
			isChangingModel = false;
			if(retryTimer!=null){
				retryTimer.cancel();
				retryTimer=null;
			}
			// 设置超时,重试次数为3次,并在ui上给予提示
			if (retryCount < 3) {
				// Resends the current command batch on conId without clearing it, then re-arms the
				// timeout, which also raises retryCount.
				sendCmdController.sendCmdSnMap( conId );
				setOutOfTimeTimer(1);
				Log.i("check", "retry");
			}else{

				retryCount=0;
				if(ll_progressbar!=null&&ll_progressbar.isShown()){
					ll_progressbar.setVisibility(View.GONE);
				}
				ToastUtil.showShort( getApplicationContext(), "设置超时" );

				// After the last retry the connection is rebuilt by mode. A LAN device triggers a
				// new discovery; a cloud device gets a new asynchronous cloud connect with its
				// mac, did and passcode. A device whose mode is still null gets neither.
				if(application.deviceCollection.getSelectedDevice().getLanOrMqtt()==XPG_WAN_LAN.LAN){
					retrySdkFoundDevice();
				}else if(application.deviceCollection.getSelectedDevice().getLanOrMqtt()==XPG_WAN_LAN.MQTT){

					Device device=application.deviceCollection.getSelectedDevice();
					XPGConnectClient.xpgcConnect2Async(Constant.SDK_SERVER_NAME, Constant.SDK_SERVER_PORT,
							XPG_WAN_LAN.MQTT.swigValue(), XPG_CONN_TYPE.TCP.swigValue(),
							device.mac, device.did,device.passcode, 3);

				}

			}
			break;
		case HANDLER_ORDER_STATUS:
			// The status-query timer fires once. If any device still has "0" (no reply yet), the
			// query is sent again but the timer field stays set, so setOrderStatusTimeOut will not
			// schedule another check. The map is cleared and the timer released only when every
			// loaded device has an entry and none is "0".
			if(orderDeviceStatusMap!=null&&orderDeviceStatusMap.containsValue( "0" )){
				retrySendOrderStatus();
			}else if(orderDeviceStatusMap!=null&&orderDeviceStatusMap.size()==application.deviceCollection.devices.size()){
				if(setGetDeviceStatusTimer!=null){
					Log.i("DrawerHomeActivity", "setGetDeviceStatusTimer cancel");
					orderDeviceStatusMap.clear();
					setGetDeviceStatusTimer.cancel();
					setGetDeviceStatusTimer=null;
				}
			}
			break;
			//网络环境变化，足量刷新页面
				case RE_CONNECT_NET_SUCCESS:
					// Full reset after the network returns: the SDK is reset, the controller
					// singleton rebuilt, the id maps cleared and every device set to unknown mode.
					// The old user connection is closed and a cloud connection without device
					// credentials opened with isuserlogin set. onConnectEvent then logs the user
					// in, and onLoginCloudResp posts CONNECTNETRETRYTOLOGINDEVICE.
					XPGConnectClient.xpgcReset();
					sendCmdController.setSendCmdControllerNull();
					sendCmdController=SendCmdController.getInstance( getApplicationContext() );
					clearConnidMap();
					initDeviceStatus();
					int userConnId = application.haierUser.getUserConId();
					if(userConnId >= 0)
					{
						XPGConnectClient.xpgcDisconnectAsync(userConnId);
					}

					//重连
					isuserlogin=true;
					XPGConnectClient.xpgcConnect2Async(Constant.SDK_SERVER_NAME, Constant.SDK_SERVER_PORT,
							XPG_WAN_LAN.MQTT.swigValue(), XPG_CONN_TYPE.TCP.swigValue(), null, null, null, 3);
					break;
					case CONNECTNETRETRYTOLOGINDEVICE:
						//重新登陆
						Log.i("DrawerHomeActivity", "执行到了CONNECTNETRETRYTOLOGINDEVICE");
						// After the user re-login the overlay is hidden and devices are reloaded.
						// The InitDeviceCollection constructor shows the overlay again with its
						// own text, and HANDLE_UPDATE_SELECT_MODEL follows when loading ends.
						if(ll_progressbar!=null){
							ll_progressbar.setVisibility(View.GONE);
						}
						new Thread(new InitDeviceCollection()).start();
						break;
	   }
	   }
	};

	/**
	 * Receives the savings query started by getPowerInfoSave. Only onSuccess changes views; the
	 * other callbacks only log.
	 */
	private WebResponseHandler webHandler = new WebResponseHandler() {
		@Override
		public void onStart() {
			super.onStart();
			Log.i("result—money", "开始获取节省的钱数");
		}

		@Override
		public void onFailure(WebResponse response) {
			super.onFailure(response);
			Log.i("result—money", "获取节省的钱数onFailure：" + response.toString());
		}

		@Override
		public void onError(Throwable e) {
			super.onError(e);
			Log.i("result—money", "获取节省的钱数onError：" + e.toString());
		}

		@Override
		public void onSuccess(WebResponse response) {
			super.onSuccess(response);
			// A successful, non-empty result must be a JSON object with "total", "today" and
			// "month". A missing key throws JSONException, which is logged and leaves the labels
			// unchanged. The formatting matches HANDLE_PRICE: "today" is split into yuan and a
			// two-digit fraction, and month and total are cut to two decimals.
			if(response!=null&&response.getResult()!=null&&response.getResult().length()>0){
				if(response.isSuccess()){
					Log.i("result—money", response.toString());
					try {
						JSONObject json=new JSONObject(response.getResult());
						String total=json.getString("total");
						String today=json.getString("today");
						String month=json.getString("month");
						String rmbMoney = today;
						if(Double.valueOf(rmbMoney)<0.01){
							rmbMoney="0.00";
						}
						String[] moneyByte = (rmbMoney.contains(".") ? rmbMoney : rmbMoney + ".00").split("\\.");
						tv_save_today_yuan.setText(moneyByte[0]);

						if(moneyByte[1].length()>=2){
							tv_save_today_jiao.setText("."+moneyByte[1].substring(0, 2));
						}else{
							tv_save_today_jiao.setText("."+moneyByte[1]+"0");
						}
						if(month!=null&&new Double(month)==0){
							tv_save_month_money.setText("0.00");
						}else{
							//月电费
							tv_save_month_money.setText(((int)(Double.valueOf(month)*100))/(double)100+"");
						}
						if(total!=null&&new Double(total)==0){
							tv_save_total_money.setText("0.00");
						}else{
							//总电费
							tv_save_total_money.setText(((int)(Double.valueOf(total)*100))/(double)100+"");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}else{
					Log.e("DrawerHomeActivity", "WebResponseHandler失败");
				}
			}
		}

		@Override
		public void onFinish() {
			super.onFinish();
			Log.i("result—money", "结束获取节省的钱数");
		}
	};

	/**
	 * Guard against opening the chart twice. Opening the chart clears it. The runnable posted by
	 * every chart click sets it again 1 second later, and so does a click more than 500 ms after
	 * the one that opened the chart.
	 */
	private boolean isToChart = true;
	private long startTime = 0L;

	/**
	 * Clears isExit when a message arrives, so a double-back exit check can expire once a delayed
	 * message is posted to mHandler.
	 * Resets isExit when the delayed message from exit() arrives, closing the double-press window.
	 */
	private class ExitHandler extends Handler {

		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			isExit = false;
		}
	}

	private long endTime = 0L;
	/**
	 * Which action the next power-switch reply belongs to: 0 for the on/off buttons, or a
	 * DEVICE_CURRENT_* value for a mode button. parseReceiveData reads it to pick the success
	 * handler or the failure toast. It stays -1 until a button is used.
	 */
	private int type = -1;
	/**
	 * mac of the device whose login was handled last. loginSuccess leaves it unchanged when no map
	 * entry has the login's connection id.
	 */
	String devId = "";

	// 退出应用的标识符
	protected boolean isExit = false;

	/**
	 * Receives the delayed message from exit() 2 seconds after the first back press.
	 */
	ExitHandler mHandler = new ExitHandler();

	/* 对状态为"0"的设备重新查询预约状态 */
	private void retrySendOrderStatus() {
		// Runs when the status-query timer fires. For each mac still marked "0" that has a
		// connection id in the controller's map, the order-status query is sent again. Macs
		// without an id are skipped.
		for (Iterator<String> iterator = orderDeviceStatusMap.keySet()
				.iterator(); iterator.hasNext();) {
			String mac = iterator.next();
			if (orderDeviceStatusMap.get(mac).equals("0") && mac != null
					&& sendCmdController != null
					&& sendCmdController.getMacConidMap() != null 
					&& sendCmdController.getMacConidMap().get(mac) != null) {
				int connId = sendCmdController.getMacConidMap().get(mac);
				sendCmdController.getOrderStatus(
						application.deviceCollection, connId);

			}

		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Paired with the onResume call for the analytics agent.
		MobclickAgent.onPause(DrawerHomeActivity.this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(DrawerHomeActivity.this);
		Log.i("DrawerHomeActivity", "onResume()执行DrawerHomeActivity中的onResume");

		if (application != null) {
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
		// SDK callbacks compare Constant.CURRENT_ACTIVITY with this name and drop events while
		// another screen has set it, so it is restored on every resume.
		Constant.CURRENT_ACTIVITY = "DrawerHomeActivity";
		
		/* 网络可用-设备等于空时重新搜索局域网内设备 */
		if (isNetActiv && application.deviceCollection.getSelectedDevice() == null &&  application.deviceCollection != null &&  application.deviceCollection.devices != null && application.deviceCollection.devices.size() == 0) {
			Log.i("DrawerHomeActivity", "－－－－－重新获取设备的信息－－－－");
			// Reached only when the network is up and no device is loaded. The maps are rebuilt,
			// connection ids cleared and devices reset, then the list is reloaded on a worker
			// thread.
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
			
			// The title shows the selected device's name, or the default text when no device is
			// selected or the name is empty.
			tv_top_title.setText(application.deviceCollection.getSelectedDevice().deviceName);
		} else {
			tv_top_title.setText("热水器");
		}
		
	}


	
	/** 初始化控件 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Order matters. The window feature must be requested before setContentView. Both layouts
		// must be set before views are looked up. The controller and maps must exist before the
		// offline callback, clearConnidMap and InitDeviceCollection use them.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.xpg_activity_drawer_home);
		// The second layout becomes the drawer that SlidingFragmentActivity shows behind the main
		// content.
		setBehindContentView(R.layout.xpg_activity_drawer_menu);
	
		userInfoLocation = new PreferenceUtil(
				getApplicationContext());

		usrSharedPreferences = getSharedPreferences(
				"ACCOUNT", Context.MODE_PRIVATE);
		modelSharedPreferences = getSharedPreferences(
				"MODEL", Context.MODE_PRIVATE);
		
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
				// When the controller reports the device offline, a toast is shown and
				// HANDLER_CHANGE_MODEL ends any pending command wait and hides the overlay.
				Log.i("callBack", "callBack = " + (isOnLine ? "1" : "0"));
				ToastUtil.showShort(getApplicationContext(), "该设备不在线！");
				if (handlerHome != null) {
					handlerHome.sendEmptyMessage(HANDLER_CHANGE_MODEL);
				}
				
			}
		});

		// 连接ID map
		clearConnidMap();
		
		initDeviceStatus();

		// Registers this instance on the application object.
		application.setHomeActivity(this);
		initDrawMenuView();

		dialogUtile = new DialogUtile(this, application);

		// Sets the SDK connect-timeout option to 15 before this screen opens any connection.
		XPGConnectClient
				.xpgcIoctl(XPG_CONFIG_KEY.CONNECT_TIMEOUT.swigValue(), 15);

		
		// The InitDeviceCollection constructor runs here on the main thread and shows the loading
		// overlay. Its run method then loads the devices on the new thread.
		new Thread(new InitDeviceCollection()).start();
	}
	
	/** 启动局域网设备发现，11秒后停止 */
	private void retrySdkFoundDevice() {
		// isLanFoundDevice gates onDeviceFound, so found endpoints are passed on only while this
		// window is open. Each call adds its own stop timer. The first one to fire stops discovery
		// and clears the flag, even if a later call restarted it.
		sendCmdController.isLanFoundDevice = true;
		XPGConnectClient.xpgcStartDiscovery();
		Log.i("DrawerHomeActivity", "retrySdkFoundDevice调用发现设备的方法");
		new Timer().schedule(new TimerTask() {

			@Override
			public void run() {
				XPGConnectClient.xpgcStopDiscovery();
				sendCmdController.isLanFoundDevice = false;
			}
		}, Constant.FOUNDDEVICETIMEROUT);
	}
	
	/** 初始化抽屉menu */
	private void initDrawMenuView() {
		// Worked example for a screen 1080 pixels wide: the shadow is 1080/80 = 13 pixels (integer
		// division). 1080/3 = 360 pixels of the main content stay visible while the drawer is
		// open.
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int mScreenWidth = dm.widthPixels;// 获取屏幕分辨率宽度
		// 获取SlidingMenu 对象
		SlidingMenu mSlidingMenu = getSlidingMenu();
		mSlidingMenu.setMode(SlidingMenu.LEFT);
		mSlidingMenu.setShadowWidth(mScreenWidth / 80);// SlidingMenu
														// 阴影值
		mSlidingMenu.setBehindOffset(mScreenWidth / 3);// SlidingMenu
														// 划出时主界面显示的剩余宽度
		mSlidingMenu.setShadowDrawable(R.drawable.shadow); // SlidingMenu
															// 阴影图片
		/** 设置滑动时菜单的是否有渐变效果 */
		mSlidingMenu.setFadeDegree(0.35f);

		// Opening by swipe is limited to the screen-edge margin, so swipes in the middle of the
		// home screen do not open the drawer.
		mSlidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);

		mSlidingMenu.setFadeEnabled(true);

		mSlidingMenu.setBehindScrollScale(0.35f);

	
	}


	/**
	 * 设备关机时主界面处理
	 */
	private void initOnOff(int status) {
		// OFF shows the turned-off overlay, hides the chart row and controls, and makes the mode
		// controls unclickable. ON and STANDBYING both undo all of that. Any other value leaves
		// the screen unchanged.
		switch (status) {
		case Constant.HOME_DEVICE_CURRENT_OFF: // 待机中
			iv_all_bg.setBackgroundResource(R.drawable.haier_turnoff_down);
			rl_device_turn_off.setVisibility(View.VISIBLE);
			rl_home_to_chart.setVisibility(View.GONE);
			controlView.setVisibility(View.GONE);

			rl_home_order_warm.setClickable(false);
			btn_home_order_warm.setClickable(false);
			rl_home_to_chart.setClickable(false);
			btn_home_immediate.setClickable(false);
			btn_home_save_wisdom.setClickable(false);
			rl_home_save_energy.setClickable(false);
			btn_home_save_energy.setClickable(false);
			Log.i("callBack", "initOnOff - HOME_DEVICE_CURRENT_OFF");
			break;
		case Constant.HOME_DEVICE_CURRENT_ON: // 加热中
		case Constant.HOME_DEVICE_CURRENT_STANDBYING:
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
		// Shows the reading area with the current row hidden; used for the standby display, where
		// only the voltage text is filled.
		ll_is_view_ai.setVisibility(View.VISIBLE);
		ll_view_current.setVisibility(View.GONE);
	}

	
	/** 控制台首页开关,index是屏幕显示内容 */
	private void initCurrentDeviceData(int index) {
		// Before any view changes, the index and the stored on/off flag ("1" or "0") are saved for
		// the selected mac, and the index is set on the device object. So even a display refresh
		// persists the state. OFF and STANDBYING draw the same screen but are stored as different
		// values.
		if (application.deviceCollection.getSelectedDevice() != null) {
			/* 持久化保存当前开关机DeviceCurrentStatus */
			DBManager db = new DBManager(application);
			db.updateDeviceCurrentStatus(application.deviceCollection
					.getSelectedDevice().mac,
					userInfoLocation.getUserIsForceOnOff(application.deviceCollection
							.getSelectedDevice().mac) ? "1"
							: "0", index);
			db.closeDB();
			application.deviceCollection.getSelectedDevice()
					.setDeviceCurrentStatus(index);
		}
		switch (index) {
		case Constant.HOME_DEVICE_CURRENT_OFF: // 待机中
			ll_is_view_ai.setVisibility(View.INVISIBLE);

			tv_current_device_status.setText("待机中");
			iv_loading_add_hot.setVisibility(View.GONE);
			iv_device_is_off.setVisibility(View.VISIBLE);
			if (animationDrawable != null && animationDrawable.isRunning()) {
				animationDrawable.stop();
			}
			break;

		case Constant.HOME_DEVICE_CURRENT_ON: // 加热中

			ll_is_view_ai.setVisibility(View.VISIBLE);
			ll_view_current.setVisibility(View.VISIBLE);

			tv_current_device_status.setText("加热中");
			iv_device_is_off.setVisibility(View.GONE);
			iv_loading_add_hot.setVisibility(View.VISIBLE);
			iv_loading_add_hot
					.setImageResource(R.drawable.progress_heading);
			// The drawable is taken from iv_loading_add_hot on the first ON display and kept.
			// Later ON displays only start it if it is stopped.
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
		case Constant.HOME_DEVICE_CURRENT_STANDBYING:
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
		// Two roles. Right after a network or account re-login (isuserlogin set), it clears the
		// flag and triggers a device reload. Otherwise it forwards the result and mac, so
		// loginSuccessForClound runs when the result is 0.
		if (Constant.CURRENT_ACTIVITY.equals("DrawerHomeActivity")) {
			if (isuserlogin) {
				isuserlogin = false;
				if (handlerHome != null) {
					handlerHome.sendEmptyMessage(CONNECTNETRETRYTOLOGINDEVICE);
				}
			} else {
				Message msg = new Message();
				msg.what = HAND_CLOUNDLOGIN_RESP;
				msg.obj = mac;
				msg.arg1 = result;
				if (handlerHome != null) {
					handlerHome.sendMessage(msg);
				}

			}
		}
	}

	/**
	 * Synchronized because it is called from the main thread and from timerPrice's thread. No
	 * request is made without a selected device or with an empty did; the result arrives in
	 * webHandler.
	 */
	private synchronized void getPowerInfoSave() {
		if (application.deviceCollection.getSelectedDevice() != null) {

			String did = application.deviceCollection.getSelectedDevice().did;

			Log.e("did", "did=" + did);
			if (did != null && !did.equals("")) {

				WebAPIManager.getInstance().getPowerInfoSave(did, webHandler);
			}
		} else {

			Log.e("did", "null did because no device!");
		}

	}

	/** 根据当前模式高亮对应的菜单项 */
	private void initMiddleItemData(int index) {
		// Exactly one of the four rows is highlighted and one switch drawn on. Only ORDER shows
		// the order-time text, and only PEAK the save-energy time. An index matching none of the
		// cases leaves the previous drawing in place.
		Log.i("initMiddleItemData", "initMiddleItemData = " + index);
		switch (index) {
		case Constant.DEVICE_CURRENT_INSTANT:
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
		case Constant.DEVICE_CURRENT_ORDER:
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
		case Constant.DEVICE_CURRENT_PEAK:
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
		case Constant.DEVICE_CURRENT_WISDOM:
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

	private void infoBehindContentView() {
		drawer_notification_iv = (ImageView) findViewById(R.id.drawer_notification_iv);
		// The stored notify setting decides the initial icon and the notification field.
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

		// Returning true consumes every touch, so the controls under the overlay cannot be used
		// while it is visible.
		ll_progressbar.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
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


	/**
	 * Runs on the InitDeviceCollection thread when the in-memory account is empty. It needs at
	 * least one stored account, because get(0) throws on an empty list. The password comes from
	 * the "ACCOUNT" preferences keyed by account. A cloud connection is opened with isuserlogin
	 * set, so onConnectEvent logs that account in.
	 */
	private void reInitAccount() {
		DBManager manager = new DBManager(application);
		List<UserAccount> userAccounts = manager.queryUser();
		application.haierUser = userAccounts.get(0);
		application.haierUser.pwd = usrSharedPreferences.getString(application.haierUser.account, "");
		isuserlogin = true;
		// 重连一下
		XPGConnectClient.xpgcConnect2Async(Constant.SDK_SERVER_NAME, Constant.SDK_SERVER_PORT, XPG_WAN_LAN.MQTT.swigValue(), XPG_CONN_TYPE.TCP.swigValue(), null, null, null, 3);
		manager.closeDB();
	}


	@Override
	public void onDestroy() {
		// Teardown: the current connection and every mapped connection with a non-negative id are
		// closed. The callback registration is removed, the shared device list emptied and both
		// timers cancelled. The map is locked while it is walked because worker threads also write
		// it.
		super.onDestroy();

		if (conId >= 0) {
			XPGConnectClient.xpgcDisconnectAsync(conId);
		}

		synchronized (sendCmdController.getMacConidMap()) {
			Iterator<Map.Entry<String, Integer>> iterator = sendCmdController.getMacConidMap().entrySet().iterator();
			Map.Entry<String, Integer> entry;
			while (iterator.hasNext()) {
				entry = iterator.next();
				if (entry.getValue() >= 0) {
					XPGConnectClient.xpgcDisconnectAsync(entry.getValue());
				}
			}
		}
		XPGConnectClient.RemoveDelegate(this);
		application.deviceCollection.devices.clear();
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
			// Opening the drawer is wrapped so that a failure only logs.
			case R.id.ll_back_home:
				try {
					showMenu();
				} catch (Exception e) {
					e.printStackTrace();
					Log.e(DrawerHomeActivity.class.getSimpleName(), "click menu " + e.toString());
				}
				break;
			// The device list is opened with request code 3. onActivityResult acts on it only when
			// it returns result 450.
			case R.id.tv_home_top_title://设备
				intent.setClass(getApplicationContext(), DrawerHomeDeviceListActivity.class);
				startActivityForResult(intent, 3);
				break;

			case R.id.ll_help_home:
				intent.setClass(DrawerHomeActivity.this, DrawerHomeHelpActivity.class);
				startActivity(intent);
				break;
			// Trace: a click opens the chart and records startTime. A second click 300 ms later
			// opens nothing and keeps the guard closed. A click 700 ms later also opens nothing,
			// but reopens the guard (700 > 500). The runnable posted by each click reopens it 1
			// second later anyway.
			case R.id.rl_home_to_chart:// 跳转曲线图
				if (application.deviceCollection.getSelectedDevice() != null) {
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
					if ((endTime - startTime) > 500)
						isToChart = true;
				}
				break;
			// Each mode button follows the same steps. It hides a visible overlay, checks cloud
			// reachability (which may block this thread for 500 ms), and sets type so the
			// power-switch reply reaches the matching success handler. Then it starts the mode
			// change.
			case R.id.btn_home_immediate:// 快速热水
				Log.e("执行按钮的点击操作－－－－－－－", "toAddHeatingTurnOn();");

				if (null != application.deviceCollection && null != application.deviceCollection.getSelectedDevice()) {
					if (ll_progressbar != null && ll_progressbar.isShown()) {
						ll_progressbar.setVisibility(View.GONE);
					}

					if (checkIsNotCloudOnLine()) {
						ToastUtil.showShort(
								this.getApplicationContext(), "该设备不在线！");
					} else {
						type = Constant.DEVICE_CURRENT_INSTANT;
						toAddHeatingTurnOn();
					}

				}

				break;
			// The order row opens a screen only while the device is already in order mode. It
			// opens the timer list when timers exist, otherwise the setup screen, with request
			// code 700.
			case R.id.rl_home_order_warm:// 预约洗浴
				if (application.deviceCollection != null && application.deviceCollection.getSelectedDevice() != null && application.deviceCollection.getSelectedDevice().selectedModel.equals(Constant.USER_SELECT_MODEL_ORDERHEAT)) {
					List<AlarmTimer> alarmBeans = application.deviceCollection.getSelectedDevice().getTimers();
					if (alarmBeans != null && alarmBeans.size() > 0) {
						intent.setClass(DrawerHomeActivity.this, DrawerHomeViewOrderTimeActivity.class);
					} else {
						intent.setClass(DrawerHomeActivity.this, DrawerHomeOrderActivity.class);
					}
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
						type = Constant.DEVICE_CURRENT_ORDER;
						toWashTurnOn();
					}

				}

				break;
			// The energy row opens the valley settings only in valley mode; onActivityResult
			// handles request 250 when it returns result 350.
			case R.id.rl_home_save_energy:
				if (null != application.deviceCollection && application.deviceCollection.getSelectedDevice() != null && application.deviceCollection.getSelectedDevice().selectedModel.equals(Constant.USER_SELECT_MODEL_VALLEY)) {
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
						type = Constant.DEVICE_CURRENT_PEAK;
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
						type = Constant.DEVICE_CURRENT_WISDOM;
						toZhiHuiTurnOn();
					}
				}
				break;
			// The on button asks for confirmation first. Its confirm button sets type 0 and calls
			// switchPower, which turns the device off or on depending on the stored flag.
			case R.id.btn_home_device_on:// 开机
				if (null != application.deviceCollection && application.deviceCollection.getSelectedDevice() != null) {
					if (ll_progressbar != null && ll_progressbar.isShown()) {
						ll_progressbar.setVisibility(View.GONE);
					}
					alertDeletOrderDialog();
				}

				break;
			// Unlike the on button, this calls switchPower directly with type 0.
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

				// Logout stops both timers and the user's connection, and resets isFirst so the
				// next login starts timerPrice again. It then closes the tracked activities and
				// opens the login screen.
				if (timerPrice != null) {
					timerPrice.cancel();
					timerPrice = null;
				}

				if (retryTimer != null) {
					retryTimer.cancel();
					retryTimer = null;
				}

				if (application.haierUser.getUserConId() >= 0) {
					XPGConnectClient.xpgcDisconnectAsync(application.haierUser.getUserConId());
				}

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

	/**-----------------------------------恢复只记忆上次订单类型的解决办法-----------*/
	private void remeberOrderTimer(){
		
		// Needs a selected device. In order mode the order timers are marked as remembered in the
		// database, so toWashTurnOn and selectOrderWashModel can restore them. Other modes store
		// nothing.
		if(application.deviceCollection.getSelectedDevice().selectedModel.equals(Constant.USER_SELECT_MODEL_ORDERHEAT)){
			 
			 Log.i("check_remeber", "had_remeber");
			 DBManager helper = new DBManager(application);
			 helper.remeberAlarmTimer(application.deviceCollection
						.getSelectedDevice().mac);
		 
			 helper.closeDB();
		 }else{
			 //不用更新数据库了
			 Log.i("check_remeber", "no_remeber");
		 }
	}
	/**---------上次的加热状态-------*/
	private synchronized void toAddHeatingTurnOn(){
	// Does nothing when the device is already in heating mode. Otherwise the overlay and timeout
	// are set up, and the command list cleared, before any command is built. Without a connection
	// id nothing is sent, and the timeout path takes over.
	if (application.deviceCollection.getSelectedDevice() != null
				&& !application.deviceCollection.getSelectedDevice()
				.selectedModel.equals(Constant.USER_SELECT_MODEL_HEATING)) {
			// 开启底部的progressbar
			ll_progressbar.setVisibility(View.VISIBLE);
			tv_view_progressbar.setText("正在设置...");
		    //----------------判断是否超时
			setOutOfTimeTimer(Constant.DEVICE_CURRENT_INSTANT);
			application.clearCmdSnMap();
			Log.i("---------------","synchroStatusUiView--------正在设置...-");
	        //-----------在开启之前要更新一下自己的数据库边上
			/**--之前的就恢复预约，不需要开启加热了--*/
			remeberOrderTimer();
			reSetConId();
			if (conId >= 0) {
				// isChangingModel is set before sending, so status reports that arrive meanwhile
				// do not redraw the old mode. HANDLER_CHANGE_MODEL or HAND_TIME_OUT clears it.
				isChangingModel=true;
				selectHeatingModel();
				sendCmdController.sendCmdSnMap(conId);
			}
		}
	}
	/***----在上车接拖连接的变化状况----避免重新开启加热的情况发生-----*/
		/**----在上车接拖连接获取到同步器返回的信息------*/
		private void setAddHeading(){
			// Success handler for a switch to heating. parseReceiveData runs it when the
			// power-switch reply is "00" and type is DEVICE_CURRENT_INSTANT. It redraws the middle
			// row and stores the mode in memory, the database and preferences.
			device_current_item_status=Constant.DEVICE_CURRENT_INSTANT;
			initMiddleItemData(device_current_item_status);
			application.deviceCollection.getSelectedDevice().selectedModel = Constant.USER_SELECT_MODEL_HEATING;
			DBManager helper = new DBManager(getApplicationContext());
			helper.updateUserSelectModel(application.deviceCollection
					.getSelectedDevice().mac, application.deviceCollection
					.getSelectedDevice().selectedModel);
			helper.closeDB();
			updateSelectedModel(application.deviceCollection.getSelectedDevice()
					.mac, Constant.USER_SELECT_MODEL_HEATING);
		
		}	
	/**---------上次其他状态-------*/
	private synchronized void toWashTurnOn(){
		// Does nothing when the device is already in order mode, and shows a toast when no device
		// is selected. The remembered order timers are read first, so the order-time text is
		// updated before the commands go out.
		if (application.deviceCollection!=null&&application.deviceCollection.getSelectedDevice() != null) {
			
	          if(!application.deviceCollection.getSelectedDevice()
					.selectedModel.equals(Constant.USER_SELECT_MODEL_ORDERHEAT)){
				// 开启底部的progressbar
				ll_progressbar.setVisibility(View.VISIBLE);
				tv_view_progressbar.setText("正在设置...");
			    //----------------判断是否超时
				setOutOfTimeTimer(Constant.DEVICE_CURRENT_ORDER);
				application.clearCmdSnMap();
				/**----在此主题中查询预约模式的定时器-*/
				DBManager washHelper = new DBManager(application);
				List<AlarmTimer> AlarmTimerRemeberList = washHelper
						.getAlarmTimersRemeber(application.deviceCollection
								.getSelectedDevice().mac);
				washHelper.closeDB();

				SomeFormula someFlrmula = new SomeFormula(this);

				
				String orderTips = someFlrmula.getOrderItemStringForRemeber(AlarmTimerRemeberList);
				
				tv_home_order_warm_time.setText(orderTips);
				
				
				reSetConId();
				
				if (conId >= 0) {
					isChangingModel=true;
					selectOrderModel();
					sendCmdController.sendCmdSnMap(conId);
				}
			}
		}else{
			ToastUtil.showShort(getApplicationContext(), "请先绑定设备后操作");
		}
	}
	/***----在上车接拖连接成功设置了新的状态之后----避免重新开启之前的状态设置-----*/
	/**----在上车接拖连接获取到同步器返回的信息------*/
	private void setOrderTimerSuccess(){
		// Success handler for order mode, run when type is DEVICE_CURRENT_ORDER and the reply is
		// "00".
		device_current_item_status=Constant.DEVICE_CURRENT_ORDER;
		initMiddleItemData(device_current_item_status);
		application.deviceCollection.getSelectedDevice().selectedModel = Constant.USER_SELECT_MODEL_ORDERHEAT;
		DBManager helper = new DBManager(getApplicationContext());
		helper.updateUserSelectModel(application.deviceCollection
				.getSelectedDevice().mac, application.deviceCollection
				.getSelectedDevice().selectedModel);
		helper.closeDB();
		updateSelectedModel(application.deviceCollection.getSelectedDevice()
				.mac, Constant.USER_SELECT_MODEL_ORDERHEAT);
	
	}	
	
	/**---------上次峰谷状态-------*/
	private synchronized void toFengGuTurnOn(){
		
	   // Needs a selected device. It skips when the device is already in valley mode. Otherwise it
	   // also refreshes the valley time text and remembers the order timers before switching.
	   if(!application.deviceCollection.getSelectedDevice()
				.selectedModel.equals(Constant.USER_SELECT_MODEL_VALLEY)){
		//开启底部的progressbar
		ll_progressbar.setVisibility(View.VISIBLE);
		tv_view_progressbar.setText("正在设置...");
		setOutOfTimeTimer(Constant.DEVICE_CURRENT_PEAK);
		application.clearCmdSnMap();
		toViewValleryTimer();
		remeberOrderTimer();
		reSetConId();
		if (conId >= 0) {
			isChangingModel=true;
			selectValleyModel();
			sendCmdController.sendCmdSnMap(conId);
		}
	  }
	}
	
	/**
	 * Prefers the valley timer held in memory; a failed conversion of it shows "未开通". Otherwise it
	 * reads the database, where a three-element result starting with "1" means enabled and its
	 * second element is the text. Any other result also shows "未开通".
	 */
	private void toViewValleryTimer(){
		//显示储存的峰谷定时器的详情
		if(application.deviceCollection.getSelectedDevice()!=null){
			AlarmTimer valleryTimer=application.deviceCollection.getSelectedDevice()
					.valleryTimer;
			if (valleryTimer!=null) {
				SomeFormula formal=new SomeFormula(this);
				String result= formal.changeDataFromTime(valleryTimer);
				if(result==null){
					Log.e("Exception", "home页面中的峰谷时间转化异常");
					tv_home_save_energy_time.setText("未开通");
				}else{
					tv_home_save_energy_time.setText(result);
				}
			}else{
				//这里的峰谷实在从数据库中获取的-----不会被当做默认设置
				DBManager valleryHelper = new DBManager(application);
				 
				String valleryResult[] = valleryHelper
						.getValleyTimerForDrawerHomeEnergyActivity(
								this,
								application.deviceCollection
										.getSelectedDevice().mac);
				if(valleryResult!=null&&valleryResult.length==3){
					if(valleryResult[0].equals("1")){
						tv_home_save_energy_time.setText(valleryResult[1]);
					}else{
						tv_home_save_energy_time.setText("未开通");
					}
				}else{
					tv_home_save_energy_time.setText("未开通");
				}
				valleryHelper.closeDB();
			}
		}
		
	}
	
	
	/**---------上次峰谷其他状态-------*/
	private void setFengGuSuccess(){
		// Success handler for valley mode, run when type is DEVICE_CURRENT_PEAK and the reply is
		// "00".
		device_current_item_status=Constant.DEVICE_CURRENT_PEAK;
		initMiddleItemData(device_current_item_status);
		application.deviceCollection.getSelectedDevice().selectedModel = Constant.USER_SELECT_MODEL_VALLEY;
		DBManager helper = new DBManager(getApplicationContext());
		helper.updateUserSelectModel(application.deviceCollection
				.getSelectedDevice().mac, application.deviceCollection
				.getSelectedDevice().selectedModel);
		helper.closeDB();
		updateSelectedModel(application.deviceCollection.getSelectedDevice()
				.mac, Constant.USER_SELECT_MODEL_VALLEY);
	
	}	
	
	/**---------智慧模式状态-------*/
    private synchronized void toZhiHuiTurnOn(){
	
    	// Needs a selected device and skips when it is already in wisdom mode. Otherwise it runs
    	// the same sequence as the other mode switches, ending in selectWisdomModel.
    	if(!application.deviceCollection.getSelectedDevice()
    			.selectedModel.equals(Constant.USER_SELECT_MODEL_WISDOM)){
    		//开启底部的progressbar
    		ll_progressbar.setVisibility(View.VISIBLE);
    		tv_view_progressbar.setText("正在设置...");
    		setOutOfTimeTimer(Constant.DEVICE_CURRENT_WISDOM);
    		application.clearCmdSnMap();
    		remeberOrderTimer();
    		reSetConId();
    		if (conId >= 0) {
    			isChangingModel=true;
    			selectWisdomModel();
    			sendCmdController.sendCmdSnMap(conId);
    		}
    	}
     }
	
    /**---------上次智慧模式状态-------*/
	private void toZhiHuiChange(){
		
		// Success handler for wisdom mode, run when type is DEVICE_CURRENT_WISDOM and the reply is
		// "00".
		device_current_item_status=Constant.DEVICE_CURRENT_WISDOM;
		initMiddleItemData(device_current_item_status);
		application.deviceCollection.getSelectedDevice().selectedModel = Constant.USER_SELECT_MODEL_WISDOM;
		DBManager helper = new DBManager(getApplicationContext());
		helper.updateUserSelectModel(application.deviceCollection
				.getSelectedDevice().mac, application.deviceCollection
				.getSelectedDevice().selectedModel);
		helper.closeDB();
		updateSelectedModel(application.deviceCollection.getSelectedDevice()
				.mac, Constant.USER_SELECT_MODEL_WISDOM);
		
		
	}
	
private void selectHeatingModel() {
	// selectedModel is set first because every cmdSn below is selectedModel plus a suffix, so all
	// commands in this batch carry the new mode. Heating is the only mode that powers on without
	// checking any timer. The other modes' enabled timers are disabled afterwards.
	application.deviceCollection.getSelectedDevice().selectedModel = Constant.USER_SELECT_MODEL_HEATING;
	DBManager helper = new DBManager(getApplicationContext());
	helper.updateUserSelectModel(application.deviceCollection
			.getSelectedDevice().mac, application.deviceCollection
			.getSelectedDevice().selectedModel);
	helper.closeDB();
	sendSynchroCmd();
	/**--开启加热的指令--*/
	String CmdSn = application.deviceCollection
					.getSelectedDevice()
					.selectedModel
					+ Constant.CMDSN_SWITCH_POWER;
	sendCmdController.powerOnImmediateCmdSn(
			application.deviceCollection, conId,
			CmdSn);
	
	// 同步器时间同步
	CmdSn = application.deviceCollection
					.getSelectedDevice()
					.selectedModel
					+ Constant.CMDSN_SYNCHRO_TIME;
	sendCmdController.synchroTimeCmdSn(
			application.deviceCollection, conId,
			CmdSn);
	// 关闭其他的模式
	desSelectOrderWashModel();
	desSelectWisdomModel();
	desSelectValleyModel();

}
	/**
	 * 预约洗浴模式选定
	 */

	private void selectOrderModel() {
		 
		// Order mode: enabled valley and wisdom timers are switched off and the remembered order
		// timers sent again. Power is then set on or off by judgeIsHeating over those remembered
		// timers. Order timers are not disabled first, since they are the ones being restored.
		application.deviceCollection.getSelectedDevice().selectedModel = Constant.USER_SELECT_MODEL_ORDERHEAT;
		DBManager helper = new DBManager(getApplicationContext());
		helper.updateUserSelectModel(application.deviceCollection
				.getSelectedDevice().mac, application.deviceCollection
				.getSelectedDevice().selectedModel);
		helper.closeDB();
		sendSynchroCmd();
		/**--选定UI的同时序定时间同步--*/

		String CmdSn = application.deviceCollection
						.getSelectedDevice()
						.selectedModel
						+ Constant.CMDSN_SYNCHRO_TIME;
		sendCmdController.synchroTimeCmdSn(
				application.deviceCollection, conId,
				CmdSn);
		
		desSelectValleyModel();
		desSelectWisdomModel();
		
		selectOrderWashModel();
		/**---取出当前预约洗浴的的记忆定时器*/
		DBManager washHelper = new DBManager(application);
		List<AlarmTimer> AlarmTimerRemeberList = washHelper
				.getAlarmTimersRemeber(application.deviceCollection
						.getSelectedDevice().mac);
		washHelper.closeDB();
		
		SomeFormula someFlrmula=new SomeFormula(this);
	    boolean isHeating=	someFlrmula.judgeIsHeating(AlarmTimerRemeberList);
		
		 	//判断当前预约车最近的定时器等否符合加热的场景，如果符合就发送一个开始的事件，如果不符合就发送一个关闭的时间-----
			
		    if(isHeating){
		    	/**--开启加热的指令--*/
				 CmdSn = application.deviceCollection
								.getSelectedDevice()
								.selectedModel
								+ Constant.CMDSN_SWITCH_POWER;
		    	sendCmdController.powerOnImmediateCmdSn(
		    			application.deviceCollection, conId,
		    			CmdSn);
		    }else{
		    	/**--关闭加热的指令--*/
				 CmdSn = application.deviceCollection
								.getSelectedDevice()
								.selectedModel
								+ Constant.CMDSN_SWITCH_POWER;
		    	sendCmdController.powerOffImmediateSmdSn(
		    			application.deviceCollection, conId,
		    			CmdSn);
		    }
	}
	
	/**
	 * Valley mode. A valley timer held in memory is enabled and sent, and power follows
	 * judgeValleyIsHeating. Without one, SomeFormula's default timer is used. If that timer is
	 * enabled it is sent and power follows the same check; if not, only a power-off is sent.
	 */
	private void selectValleyModel() {

		application.deviceCollection.getSelectedDevice().selectedModel = Constant.USER_SELECT_MODEL_VALLEY;
		DBManager helper = new DBManager(getApplicationContext());
		helper.updateUserSelectModel(application.deviceCollection
				.getSelectedDevice().mac, application.deviceCollection
				.getSelectedDevice().selectedModel);
		helper.closeDB();
		sendSynchroCmd();
		
		// 同步器时间同步
		String CmdSn = application.deviceCollection
						.getSelectedDevice()
						.selectedModel
						+ Constant.CMDSN_SYNCHRO_TIME;
		sendCmdController.synchroTimeCmdSn(
				application.deviceCollection, conId,
				CmdSn);
		desSelectOrderWashModel();
		desSelectWisdomModel();
		
		
		SomeFormula someFlrmula=new SomeFormula(this);
		
		List<AlarmTimer> lastWisdomTimers=new ArrayList<AlarmTimer>();
		//峰谷时间是单独一个存在的----
		if(application.deviceCollection.getSelectedDevice().valleryTimer!=null){
			
			AlarmTimer valleyTimer=application.deviceCollection.getSelectedDevice().valleryTimer;
			
			// The in-memory timer object itself is enabled here, undoing any setEnable(false) made
			// by desSelectValleyModel.
			valleyTimer.setEnable(true);
			CmdSn = application.deviceCollection
							.getSelectedDevice()
							.selectedModel
							+ Constant.CMDSN_VALLEY;
			sendCmdController.setTimerCmdSn( application.deviceCollection ,conId,valleyTimer, CmdSn);
			
			lastWisdomTimers.add(valleyTimer);
			
			boolean isHeating=	someFlrmula.judgeValleyIsHeating(lastWisdomTimers);
			Log.i(DrawerHomeActivity.class.getSimpleName(), "内存中有峰谷定时为－－"+valleyTimer.toString());
			if(isHeating){
				/**--开启加热的指令--*/
				CmdSn = application.deviceCollection
								.getSelectedDevice()
								.selectedModel
								+ Constant.CMDSN_SWITCH_POWER;
				sendCmdController.powerOnImmediateCmdSn(
						application.deviceCollection, conId,
						CmdSn);
			}else{
				/**--关闭加热的指令--*/
				CmdSn = application.deviceCollection
								.getSelectedDevice()
								.selectedModel
								+ Constant.CMDSN_SWITCH_POWER;
				sendCmdController.powerOffImmediateSmdSn(
						application.deviceCollection, conId,
						CmdSn);
			}
			
		}else{
			
			AlarmTimer valleyTimer=someFlrmula.getValleryTimer();
			Log.i(DrawerHomeActivity.class.getSimpleName(), "内存中没有峰谷定时为－－"+valleyTimer.toString());
			lastWisdomTimers.add(valleyTimer);
			if (valleyTimer.isEnable()) {// 判断定时器是否执行了
				
				boolean isHeating=	someFlrmula.judgeValleyIsHeating(lastWisdomTimers);
				
				Log.i(DrawerHomeActivity.class.getSimpleName(), "内存中没有峰谷定时为－－"+valleyTimer.toString());
				 CmdSn = application.deviceCollection
								.getSelectedDevice()
								.selectedModel
								+ Constant.CMDSN_VALLEY;
				sendCmdController.setTimerCmdSn( application.deviceCollection ,conId,valleyTimer, CmdSn);
				
				if(isHeating){
					/**--保持开启加热的指令--*/
					 CmdSn = application.deviceCollection
									.getSelectedDevice()
									.selectedModel
									+ Constant.CMDSN_SWITCH_POWER;
					sendCmdController.powerOnImmediateCmdSn(
							application.deviceCollection, conId,
							CmdSn);
				}else{
					/**--关闭加热的指令--*/
					 CmdSn = application.deviceCollection
									.getSelectedDevice()
									.selectedModel
									+ Constant.CMDSN_SWITCH_POWER;
					sendCmdController.powerOffImmediateSmdSn(
							application.deviceCollection, conId,
							CmdSn);
				}
				
			
			}else{
				
				Log.i(DrawerHomeActivity.class.getSimpleName(), "内存中没有峰谷定时为－－"+valleyTimer.toString());
				/**--关闭加热的指令--*/
				CmdSn = application.deviceCollection
									.getSelectedDevice()
									.selectedModel
									+ Constant.CMDSN_SWITCH_POWER;
				sendCmdController.powerOffImmediateSmdSn(
							application.deviceCollection, conId,
							CmdSn);
				
			}

		}
		
		
	}
/**
 * Only a valley timer held in memory is considered, and only if it has a start hour and is
 * enabled. That object is disabled in place and the change sent. Nothing is written to the
 * database here.
 */
public void desSelectValleyModel() {

		if(application.deviceCollection.getSelectedDevice().valleryTimer!=null){
			
			AlarmTimer valleyTimer=application.deviceCollection.getSelectedDevice().valleryTimer;
			
			if(valleyTimer.getStartHour()!=null){
				
				if (valleyTimer.isEnable()) {
					valleyTimer.setEnable(false);
					String CmdSn = application.deviceCollection
									.getSelectedDevice()
									.selectedModel
									+ Constant.CMDSN_VALLEY;
					sendCmdController.setTimerCmdSn( application.deviceCollection ,conId,valleyTimer, CmdSn);
				}
			}
			
			
		}
		
		
		
		
	}
	private void selectWisdomModel() {

		application.deviceCollection.getSelectedDevice().selectedModel = Constant.USER_SELECT_MODEL_WISDOM;
		DBManager helper = new DBManager(getApplicationContext());
		helper.updateUserSelectModel(application.deviceCollection
				.getSelectedDevice().mac, application.deviceCollection
				.getSelectedDevice().selectedModel);
		helper.closeDB();
		
		sendSynchroCmd();
		
		// 同步器时间同步
		String CmdSn = application.deviceCollection
						.getSelectedDevice()
						.selectedModel
						+ Constant.CMDSN_SYNCHRO_TIME;
		sendCmdController.synchroTimeCmdSn(
				application.deviceCollection, conId,
				CmdSn);
		desSelectOrderWashModel();
		desSelectValleyModel();

		didSelectWisdomModel();
	}
	/**
	 * 具体的将上次关闭的智慧模式检测出来再次加载进去
	 */
	private void didSelectWisdomModel() {

		// Each timer from getLastWisdomTimer is sent with a cmdSn chosen by its number (9 or 10).
		// Power is then set on or off by judgeIsHeating over the same list.
		SomeFormula someFlrmula=new SomeFormula(this);
		List<AlarmTimer> lastWisdomTimers=someFlrmula.getLastWisdomTimer();
		for (AlarmTimer timer : lastWisdomTimers) {
			
			String CmdSn = application.deviceCollection
							.getSelectedDevice()
							.selectedModel
							+ getWisdomCmdSn(timer.getNum());
			sendCmdController.setTimerCmdSn( application.deviceCollection ,conId,timer, CmdSn);
			
		}
		boolean isHeating=	someFlrmula.judgeIsHeating(lastWisdomTimers);
		if(isHeating){
			/**--开启加热的指令--*/
			String CmdSn = application.deviceCollection
							.getSelectedDevice()
							.selectedModel
							+ Constant.CMDSN_SWITCH_POWER;
			sendCmdController.powerOnImmediateCmdSn(
					application.deviceCollection, conId,
					CmdSn);
		
		}else{
			
			/**--关闭加热的指令--*/
			String CmdSn = application.deviceCollection
							.getSelectedDevice()
							.selectedModel
							+ Constant.CMDSN_SWITCH_POWER;
			sendCmdController.powerOffImmediateSmdSn(
					application.deviceCollection, conId,
					CmdSn);
		
		}
	}
	/**
	 * 关闭智慧模式中的定时器
	 */
	private void desSelectWisdomModel() {
		
		// Each enabled wisdom timer stored for the selected mac is disabled, sent to the device
		// and passed to deleteOldWisdomLastTimers; disabled ones are left alone. The database
		// stays open until the loop ends because the loop uses it.
		DBManager helper = new DBManager(application);
		List<AlarmTimer> previousTimers = helper
				.getWisdomTimers(application.deviceCollection
						.getSelectedDevice().mac);
		for (AlarmTimer timer : previousTimers) {
			if (timer.isEnable()) {
				timer.setEnable(false);
				String CmdSn = application.deviceCollection
								.getSelectedDevice()
								.selectedModel
								+ getWisdomCmdSn(timer.getNum());
				sendCmdController.setTimerCmdSn( application.deviceCollection ,conId,timer, CmdSn);
				
				helper.deleteOldWisdomLastTimers(timer);
			}
		}
		helper.closeDB();
	}

	/**
	 * Timer numbers 9 and 10 map to the two wisdom suffixes; SaveTimerThread uses the same numbers
	 * to pick out wisdom timers. Any other number gives "", so the cmdSn is only the model prefix.
	 */
	private String getWisdomCmdSn(int type) {

		String result="";
		
		switch (type) {
		case 9:
			result=Constant.CMDSN_WISDOM_1;
			break;
		case 10:
			result=Constant.CMDSN_WISDOM_2;
			break;
			
		default:
			break;
		}
		
		return result;
		
	}

	/**
	 * Only enabled timers numbered 1 to 3 are disabled and sent, and nothing is written back to
	 * the database. The database is closed right after reading because the loop needs only the
	 * list.
	 */
	private void desSelectOrderWashModel() {


		DBManager helper = new DBManager(application);
		List<AlarmTimer> previousTimers = helper
				.getAlarmTimers(application.deviceCollection
						.getSelectedDevice().mac);
		helper.closeDB();
		for (AlarmTimer timer : previousTimers) {
			if (timer.isEnable()) {
				if (timer.getNum() == 1 || timer.getNum() == 2
						|| timer.getNum() == 3) {
					timer.setEnable(false);
					String CmdSn = application.deviceCollection
									.getSelectedDevice()
									.selectedModel
									+ getOrderCmdSn(timer.getNum());
					sendCmdController.setTimerCmdSn( application.deviceCollection ,conId,timer, CmdSn);
				
				
				}
			}
			
		}
		
	}

	/**
	 * Sends every remembered order timer unchanged, so whatever enable state was remembered is
	 * restored. A null list sends nothing.
	 */
	private void selectOrderWashModel() {
		
		DBManager db = new DBManager(application);
		List<AlarmTimer> alarmTimers = db.getAlarmTimersRemeber(application.deviceCollection.getSelectedDevice().mac);
		db.closeDB();
		if (alarmTimers != null) {
			for (int i = 0; i < alarmTimers.size(); i++) {
				AlarmTimer alarmTimer = alarmTimers.get(i);
				Log.i("remeber", "turn on timer" + " num = " + alarmTimer.getNum());
				String cmdSn = application.deviceCollection.getSelectedDevice().selectedModel + getOrderCmdSn(alarmTimer.getNum());
				sendCmdController.setTimerCmdSn(application.deviceCollection, conId, alarmTimer, cmdSn);
			}
		}
	}
	
	/**
	 * Order timers 1 to 3 each have their own cmdSn suffix; other numbers give "".
	 */
	private String getOrderCmdSn(int num) {
		
		String cmdSn = "";
		switch (num) {
		case 1:
			cmdSn = Constant.CMDSN_ORDER_1;
			break;
		case 2:
			cmdSn = Constant.CMDSN_ORDER_2;
			break;
		case 3:
			cmdSn = Constant.CMDSN_ORDER_3;
			break;
		default:
			break;
		}
		
		return cmdSn;
	}
	
	/**
	 * The mode is written to three places that other code reads: the database, the "MODEL"
	 * preferences read by InitDeviceCollection on the next load, and every in-memory device with
	 * this mac. commit writes the preferences before returning.
	 */
	private synchronized void updateSelectedModel(String mac, String selectedModel) {
		
		//更新userSelectModel表
		DBManager db = new DBManager(application);
		db.updateUserSelectModel(mac, selectedModel);
		db.closeDB();
		
		//更新sharePreferance对象
		modelSharedPreferences.edit()
		.putString(mac, selectedModel)
		.commit();
		
		//更新内存中的collection
		if (application.deviceCollection != null && application.deviceCollection.devices != null
				&& application.deviceCollection.devices.size() > 0) {
			for (Device device : application.deviceCollection.devices) {
				if (mac.equals(device.mac)) {
					device.selectedModel = selectedModel;
				}
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		super.onActivityResult(requestCode, resultCode, data);
		// Restores the current-screen marker that the opened screen changed, so SDK callbacks are
		// handled here again.
		Constant.CURRENT_ACTIVITY = DrawerHomeActivity.class.getSimpleName();
		if (requestCode == 700) {

			// Request 700 comes from the order row. Timers are queried again, so changes made
			// there reach memory through SaveTimerThread.
			reSetConId();
			if (conId >= 0) {
				sendCmdController.getAllTimer(
						application.deviceCollection, conId);
			}
		} else if (requestCode == 250 && resultCode == 350) {

			// 重置selectModel
			reSetConId();
			// Request 250 with result 350 comes from the valley screen and must carry both extras.
			// The mode becomes valley in memory and the database, but not in preferences. With "是"
			// and a time, the timer built from that time decides, when connected, whether to power
			// on or off now. The label shows the time even without a connection. Otherwise the
			// device is powered off and the label shows "未开通".
			List<AlarmTimer> alarmTimers = new ArrayList<AlarmTimer>();
			String CurrentDeviceSaveEnergyTime = data.getStringExtra("CurrentDeviceSaveEnergyTime");
			String Is_Open_Save_Energy = data.getStringExtra("Is_Open_Save_Energy");
			
			//设置cmdSN
			String cmdSN = Constant.USER_SELECT_MODEL_VALLEY;
			
			application.deviceCollection.getSelectedDevice().selectedModel = cmdSN;
			
			//更新数据库对象
			DBManager db = new DBManager(getApplicationContext());
			db.updateUserSelectModel(application.deviceCollection.getSelectedDevice().mac, cmdSN);
			db.closeDB();
			
			if (Is_Open_Save_Energy.equals("是")) {
				
				if (CurrentDeviceSaveEnergyTime != null && !CurrentDeviceSaveEnergyTime.equals("")) {
					if (conId >= 0) {
						SomeFormula someFormula = new SomeFormula(this);
						AlarmTimer alarmTimer = someFormula.getValleryTimerDevice(CurrentDeviceSaveEnergyTime);
						Log.i(Constant.CURRENT_ACTIVITY,"设定的峰谷时间为：："+ alarmTimer.toString());
						alarmTimers.add(alarmTimer);
						
						boolean isHeating = someFormula.judgeValleyIsHeating(alarmTimers);
						if (isHeating) {
							//进入了设定的时间就应该开机
							sendCmdController.powerOnImmediate(application.deviceCollection, conId);
						} else {
							//没进入设定的时间就应该关机
							sendCmdController.powerOffImmediate(application.deviceCollection, conId);
						}
						
					} else {
						Log.e(Constant.CURRENT_ACTIVITY,"设备链接错误,请检查设备是否已经真正的链接");
					}

					tv_home_save_energy_time.setText(CurrentDeviceSaveEnergyTime);
				} else {
					Log.e(Constant.CURRENT_ACTIVITY, "设备从设置低谷时间界面返回到主页面时，出现设置的时间为null");
				}
			} else {
				
				if(conId >= 0) {
					sendCmdController.powerOffImmediate(application.deviceCollection, conId);
				}
				
				tv_home_save_energy_time.setText("未开通");
				
			}

		} else if (requestCode == 3 && resultCode == 450) {
			// Request 3 with result 450 and a device selected. Its version and timers are
			// requested and its mode re-read from the database. The on/off view is rebuilt from
			// the last status if there is one, else from the stored flag. When the flag is on,
			// hasInitMidView is cleared first so the middle row is redrawn, and heating mode also
			// sends a power-on.
			if (this.application.deviceCollection.getSelectedDevice() != null) {
				Log.i("DrawerHomeActivity", "---------"
						+ (ll_progressbar == null)+"--"+ ll_progressbar.isShown());
				if (!isFirst && ll_progressbar != null) {
					ll_progressbar.setVisibility(View.GONE);
				}

				tv_top_title.setText(this.application.deviceCollection
						.getSelectedDevice().deviceName);
				reSetConId();
				if (conId >= 0) {
					sendCmdController.getVersionDevice(
							application.deviceCollection, conId);
					sendCmdController.getAllTimer(
							application.deviceCollection, conId);
					String deviceMac = getCurrentDeviceMac();
					if (deviceMac != null) {
						String selectedModel = getCurrentDeviceSelectModelFromDB(deviceMac);
						if (selectedModel != null) {
							application.deviceCollection.getSelectedDevice().selectedModel = selectedModel;
						}
					}
					
					boolean value = getCurrentDeviceLocationOnOffAccordMac();
					if (value) {
						home_device_current_status = Constant.HOME_DEVICE_CURRENT_ON;
						if (application.deviceCollection.getSelectedDevice().getDeviceStatus() != null) {
							hasInitMidView = false ; 
							this.updateUIFromReceiveData(
									application.deviceCollection
											.getSelectedDevice()
											.getDeviceStatus()
											);
						} else {
							initOnOff(home_device_current_status);
							initCurrentDeviceData(Constant.HOME_DEVICE_CURRENT_STANDBYING);
							initViewValtage();
							tv_current_a.setText("220");
						}
						if(application.deviceCollection.getSelectedDevice().selectedModel.equals(Constant.USER_SELECT_MODEL_HEATING))
							sendCmdController.powerOnImmediate(application.deviceCollection, conId);

					} else {
						home_device_current_status = Constant.HOME_DEVICE_CURRENT_OFF;
						if (application.deviceCollection.getSelectedDevice().getDeviceStatus() != null) {
							this.updateUIFromReceiveData(
									application.deviceCollection
											.getSelectedDevice()
											.getDeviceStatus());
						} else {
							initOnOff(home_device_current_status);
						}
					}

					/**
					 * 下面主要是对峰谷用电数据进行保存的代码
					 */
					getPowerInfoSave();
					if(handlerHome != null){
						handlerHome.sendEmptyMessage(HAND_ONACTIVITY_RUSURT);
					}

				}

			} else {
					// After the first login, with the network up, no selection and an empty list,
					// devices are reloaded.
					if(!isFirst && isNetActiv){
						if (this.application.deviceCollection.getSelectedDevice() == null && this.application.deviceCollection.devices!=null && this.application.deviceCollection.devices.size() == 0) {
							new Thread(new InitDeviceCollection()).start();
						}
					}
				tv_top_title.setText("热水器");

			}
		}
	}

	/**
	 * Returns null when the stored mode is null or empty, so the caller keeps the in-memory mode.
	 */
	private String getCurrentDeviceSelectModelFromDB(String mac) {
		
		DBManager db = new DBManager(application);
		Device device = db.queryDeviceAccodMac(mac);
		db.closeDB();
		if (device.selectedModel != null && !device.selectedModel.equals("")) {
			return device.selectedModel;
		}
		
		return null;
	}
	
	private String getCurrentDeviceMac() {
		String mac = null;
		if (this.application.deviceCollection != null && this.application.deviceCollection.getSelectedDevice() != null) {
			mac = this.application.deviceCollection.getSelectedDevice().mac;
		}
		
		return mac;
	}

/********************----下面是机智云回调的方法-----******************************************/
	
	
	@Override
	public void onDeviceFound(XpgEndpoint endpoint) {

		// Endpoints are forwarded only while this screen is current and LAN discovery is marked
		// active. Both mac and did must be non-empty.
		if (Constant.CURRENT_ACTIVITY
				.equals(DrawerHomeActivity.class.getSimpleName())) {
			if (sendCmdController.isLanFoundDevice) {
				String mac = endpoint.getSzMac();
				if (endpoint != null && endpoint.getSzMac() != null
						&& !endpoint.getSzMac().equals("")
						&& endpoint.getSzDid() != null
						&& !endpoint.getSzDid().equals("")) {
					Log.i(Constant.CURRENT_ACTIVITY,mac+"----设备地址");
					Message message = new Message();
					message.what = HAND_DEVICE_FOUND;
					message.obj = endpoint;
					if(handlerHome != null){
						handlerHome.sendMessage(message);
					}
				}
			}
		}
	}

	/**
	 * Runs on a new thread because xpgcConnect2 here waits for a connection id. The database gets
	 * the address, plus the did when one was reported. Under the controller map lock, a qualified
	 * mac without an id is connected over LAN. A non-negative id goes into both maps, and the
	 * device is marked LAN with its new address and did.
	 */
	public void findDeviceSuccess(XpgEndpoint endpoint) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				String did = endpoint.getSzDid();
				String mac = endpoint.getSzMac();
				String addr = endpoint.getAddr();
				endpoint.getSzProductKey();
				// 设备返回了did，那么判断mac在collection中，那么修改数据库
				// 设备返回了addr，那么判断mac在collection中，那么修改数据库
				Log.i("localmac+did", mac + "::" + did);
				if (addr != null && !addr.equals("")) {
					if (did != null && !did.equals("")) {
						DBManager dbManager = new DBManager(application);
						dbManager.updateDid(mac, did, addr);
						dbManager.closeDB();
					} else {
						DBManager dbManager = new DBManager(application);
						dbManager.updateAddr(mac, addr);
						dbManager.closeDB();
					}
				}

				synchronized (sendCmdController.getMacConidMap()) {
					HashMap<String, Integer> macConidMap = sendCmdController
							.getMacConidMap();
					HashMap<String, Integer> macConidMapTemp = sendCmdController
							.getMacConidMapTemp();
					if (AppUtil.isQualifiedDevice(mac)) {
						if (!macConidMap.containsKey(mac)) {
							Log.i("connmac", "need conn mac = " + mac + " ; addr = " + addr);
							int yourConnId = XPGConnectClient.xpgcConnect2(addr,
									12416, XPG_WAN_LAN.LAN.swigValue(),
									XPG_CONN_TYPE.TCP.swigValue(), null, null,
									null, 3);
							Log.i("ConnId", yourConnId + ":" + "findDeviceSuccess");
							if (yourConnId >= 0) {
								macConidMap.put(mac, yourConnId);
								macConidMapTemp.put(mac, yourConnId);
								Log.i("mac and id", "small = " + mac + " " + yourConnId);
								for (Device d : application.deviceCollection.devices) {
									if (d.mac.equals(mac)) {
										if (addr != null && !addr.equals("")) {
											d.addr = addr;
										}
										if (did != null && !did.equals("")) {
											d.did = did;
										}
										d.setLanOrMqtt(XPG_WAN_LAN.LAN);
									}
								}
							}
						}
					}
					
					Log.i("connmac", "do not need conn mac = " + mac);
					
					// Whether or not a connection was made, the address is recorded and the device
					// is marked as not yet reporting status.
					if (!mac.equals("") && mac != null) {
						macAddrMap.put(mac, addr);
					}
					
					connCheckMap.put(mac, false);
				}

			}

		}).start();
	}
	
	@Override
	public void onConnectEvent(int connId, int state) {
		// While isuserlogin is set, every connect event is taken as the user's connection: its id
		// is stored and the account logs in on it. The flag stays set until onLoginCloudResp
		// clears it.
		super.onConnectEvent(connId, state);
			if(Constant.CURRENT_ACTIVITY.equals(DrawerHomeActivity.class.getSimpleName())){
				if(isuserlogin){
					application.haierUser.setUserConId(connId);
					XPGConnectClient.xpgcLogin(connId, application.haierUser.account, application.haierUser.pwd);
				}else{
					Message message = new Message();
					message.what = HAND_CONNECT_EVENT;
					message.arg1 = connId;
					message.arg2 = state;
					if(handlerHome != null){
						handlerHome.sendMessage(message);
					}
				}
			}
	}
	
	/**
	 * 启动一次线程，为未连小循环的设备连大循环（MQTT）
	 */
	private void ConnectToClound() {
		Log.i("DrawerHomeActivity", "执行链接大循环的线程");
		if(thread == null){
			thread = new Thread() {
				
				@Override
				public void run() {
					Log.i("DrawerHomeActivity", "执行链接大循环的线程run方法");
					List<Device> binddeviceList = application.deviceCollection.devices;
					Log.i("callBack", "binddeviceList.size = " + binddeviceList.size());
					
					if (binddeviceList != null) {
						Log.i("DrawerHomeActivity", "执行链接大循环的线程run方法中if (binddeviceList != null)判断");
						for (Device dev : binddeviceList) {
							
							Log.i("DrawerHomeActivity", "执行链接大循环的线程run方法中for循环");
							
							// 如果在小循环,那么走小循环的，如果未走小循环，则走大循环
							if (dev.getLanOrMqtt() == XPG_WAN_LAN.LAN) {
								Log.i("DrawerHomeActivity", "执行链接大循环的线程run方法中for循环中判断设备在小循环"+dev.mac);
								Log.i("callBack", "该设备已连小循环:" + dev.mac);
								continue;
							}
							
							Log.i("DrawerHomeActivity", "执行链接大循环的线程run方法中for循环中判断设备在大循环"+dev.mac);
							HashMap<String, Integer> macConnIdMap = sendCmdController
									.getMacConidMap();
							sendCmdController.getMacConidMapTemp();

							String mac = dev.mac;
							String passcod = dev.passcode;
							String did = dev.did;
							Log.i("callBack", "该设备准备连大循环mac = " + mac + " ; passcode = "
									+ passcod + " ; did = " + did);
							Log.i("DrawerHomeActivity", "执行链接大循环的线程="
									+ !macConnIdMap.containsKey(mac));
								if (did != null && !did.equals("")&& passcod != null&& !passcod.equals("")) {
									Log.i("callBack", mac + " " + passcod + " " + did);
									Log.i("DrawerHomeActivity", mac + " " + passcod + " " + did);
									XPGConnectClient.xpgcConnect2(
											Constant.SDK_SERVER_NAME, Constant.SDK_SERVER_PORT,
											XPG_WAN_LAN.MQTT.swigValue(),
											XPG_CONN_TYPE.TCP.swigValue(), mac, did,
											passcod, 3);
									try {
										Thread.sleep(100);
									} catch (InterruptedException e) {
										e.printStackTrace();
									}
								}
						}
						
					}
				}
			
			};
			thread.start();
			
		}
	}

	@Override
	public void OnPasscodeResp(PasscodeResp_t passcodeResp, int nConnId) {
		if(Constant.CURRENT_ACTIVITY.equals(DrawerHomeActivity.class.getSimpleName())){
			Log.i("ConnId", nConnId + ":" + "OnPasscodeResp");
			Message message = new Message();
			message.what = HAND_PASSCODE_RESP;
			message.arg1 = nConnId;
			message.obj = passcodeResp;
			if(handlerHome != null){
				handlerHome.sendMessage(message);
			}
		}
	}
	
	/**
	 * The passcode login and the database write run on a separate thread, keeping them off the
	 * main thread.
	 */
	public synchronized void getPassCodeSuccess(PasscodeResp_t passcodeResp,int nConnId) {
		new SavePassCodeTherad(nConnId, passcodeResp).start();
	}

	@Override
	public void OnLanLoginResp(LanLoginResp_t rsp, int nConnId) {
		Log.e("登录回调的数据", rsp.toString() + "---" + nConnId);
		Message message = new Message();
		message.what = HAND_LANLOGIN_RESP;
		message.arg1 = nConnId;
		message.obj = rsp;
		if(handlerHome != null){
			handlerHome.sendMessage(message);
		}
	}

	/**
	 * Looks up the connection id of the logged-in mac. If found, the mac is marked as awaiting
	 * order status, the query timer armed, and timers and order status requested. A heating device
	 * with the flag on is powered on, and with the flag on the synchro status is sent. On first
	 * login timerPrice starts (first run after 10 s, then every 120 s). HANDLER_CHANGE_MODEL is
	 * posted in every case.
	 */
	private void loginSuccessForClound(String mac) {
		Log.i("callBack", "loginSuccessForClound---------mac = " + mac);
		int nConnId = -1;
		HashMap<String, Integer> macConnIdMap = sendCmdController.getMacConidMap();
		if (macConnIdMap != null && macConnIdMap.size() > 0) {
			if (macConnIdMap.containsKey(mac)) {
				devId = mac;
				nConnId = macConnIdMap.get(mac);
			}
		}
		if (nConnId >= 0) {
			orderDeviceStatusMap.put(mac, "0");
			setOrderStatusTimeOut();
			sendCmdController.getAllTimer(application.deviceCollection, nConnId);
			if (application.deviceCollection.getSelectedDevice() != null) {
				if (this.getCurrentDeviceLocationOnOffAccordMac()) {
					Log.i(DrawerHomeActivity.class.getSimpleName() + "----",
							this.getCurrentDeviceLocationOnOffAccordMac()
									+ "------------");
					if (this.application.deviceCollection.getSelectedDevice().selectedModel.equals(Constant.USER_SELECT_MODEL_HEATING)) {
						this.sendCmdController.powerOnImmediate(this.application.deviceCollection, nConnId);
					}
					this.sendSynchroCmd();
				}
				
			}
			this.sendCmdController.getOrderStatus(this.application.deviceCollection, nConnId);
			
			if (this.isFirst) {
				if(this.timerPrice == null)
				{
					this.timerPrice = new Timer();
					this.timerPrice.schedule(new TimerTask() {
	
						@Override
						public void run() {
							getPowerInfoSave();
						}
					},10*1000, 120*1000);
				}
				this.isFirst = (!this.isFirst);
			}
		}
		if(this.handlerHome!=null){
			this.handlerHome.sendEmptyMessage(HANDLER_CHANGE_MODEL);
		}
	
	}

	/**
	 * LAN variant of the cloud login handler; the mac is found by searching the map for this
	 * connection id. It also requests the version and redraws the middle row from the stored mode.
	 * If that fails, for example on a non-numeric mode, it falls back to the heating display and a
	 * power-on. On first login timerPrice starts at 5 s, then every 90 s. The overlay is hidden at
	 * the end.
	 */
	private void loginSuccess(int nConnId) {
		Log.i("DrawerHomeActivity—receive", "lanloginSuccess::::::: " + nConnId);
		Log.i("ConnId", "lanloginSuccess::::::: " + nConnId);
		HashMap<String, Integer> macConnIdMap = this.sendCmdController.getMacConidMap();
		for (String key : macConnIdMap.keySet()) {
			if (macConnIdMap.get(key).equals(nConnId)) {
				this.devId = key;
				break;
			}
		}
		this.sendCmdController.getVersionDevice(this.application.deviceCollection, nConnId);
		orderDeviceStatusMap.put(devId, "0");
		setOrderStatusTimeOut();
		this.sendCmdController.getAllTimer(this.application.deviceCollection, nConnId);
		if (this.application.deviceCollection.getSelectedDevice() != null) {
			if (this.getCurrentDeviceLocationOnOffAccordMac()) {
				Log.i(DrawerHomeActivity.class.getSimpleName() + "----",
						this.getCurrentDeviceLocationOnOffAccordMac()
								+ "------------");
				try {
					if (this.application.deviceCollection.getSelectedDevice().selectedModel.equals(Constant.USER_SELECT_MODEL_HEATING)) {
						initMiddleItemData(Integer.parseInt(Constant.USER_SELECT_MODEL_HEATING));
						Log.i("check", "powerOnImmediate");
						this.sendCmdController.powerOnImmediate(this.application.deviceCollection, nConnId);
						this.sendSynchroCmd();
					} else {
						initMiddleItemData(Integer.parseInt(this.application.deviceCollection.getSelectedDevice().selectedModel));
					}
				} catch (Exception e) {
					initMiddleItemData(Integer.parseInt(Constant.USER_SELECT_MODEL_HEATING));
					this.sendCmdController.powerOnImmediate(this.application.deviceCollection, nConnId);
					this.sendSynchroCmd();
				}
				if (this.application.deviceCollection.getSelectedDevice().selectedModel.equals(Constant.USER_SELECT_MODEL_HEATING)) {
					this.sendCmdController.powerOnImmediate(this.application.deviceCollection, nConnId);
				}
				this.sendSynchroCmd();
			}
			
		}
		this.sendCmdController.getOrderStatus(this.application.deviceCollection, nConnId);
		
		if (this.isFirst) {
			if(this.timerPrice == null)
			{
				this.timerPrice = new Timer();
				this.timerPrice.schedule(new TimerTask() {

					@Override
					public void run() {
						getPowerInfoSave();
					}
				},5*1000 , 90 * 1000);
			}
			this.isFirst = (!this.isFirst);
		}
		if(this.ll_progressbar!=null){
			this.ll_progressbar.setVisibility(View.GONE);
		}
	}

	@Override
	public void onTcpPacket(byte[] data, int conId) {
		
		// Drops null packets, packets shorter than 3 bytes and those starting with bytes 0, 0, 0,
		// 3. The rest are decoded with the platform default charset and handed to handlerHome.
		if(data == null || data.length < 3 || (data.length>=4 && data[0]==0 && data[1]==0 && data[2]==0 && data[3]==3) ){
			Log.i("rec_result", "过滤了");
		}else{
			String reslut = new String(data);
			Log.i("rec_result_string", reslut);
			Message msg = new Message();
			msg.obj = reslut;
			msg.what = HAND_TCP_PACKET;
			if(this.handlerHome!=null){
				this.handlerHome.sendMessage(msg);
			}
		}
	}

	/**
	 * 解析app收到指令返回的数据
	 * 
	 * @param reslut
	 *            需要解析的指令数据
	 */
	public synchronized void parseReceiveData(String reslut) {
		// Expected form, given how the fields are cut: "#" plus the mac from
		// SendCmdController.getMacAddress plus 2 characters; the device mac plus 2 characters (14
		// or more in all); a command id; a cmdSn; then payload fields, separated by single spaces.
		// Example: a first field "#AABBCCDDEEFF01" yields "AABBCCDDEEFF". Nothing is parsed while
		// no device is selected or the list is empty.
		Log.i(DrawerHomeActivity.class.getSimpleName(),
				"打印返回的解析数据parseReceiveData--:" + reslut);
		
		if (this.application.deviceCollection.getSelectedDevice() == null || this.application.deviceCollection.devices.size() == 0) { return; }
		String appMac = SendCmdController.getMacAddress(this);
		String s = reslut.replace("\n", "");
		if (s.startsWith("#")) {
			String[] reslutByte = s.split(" ");
			String receiveMac = reslutByte[0].replace("#", "");
			if(receiveMac == null || receiveMac.length() <=2){ return; }
			receiveMac = receiveMac.substring(0,
					receiveMac.length() - 2);

			if (reslutByte.length < 4 || reslutByte[1].length() < 14) { return; }
			String cmdsnReceive = reslutByte[3];
			// Status report: it is stored in the collection every time, but screen sync is skipped
			// while a mode change is pending. Field 19, when present, is the on/off-plus-mode
			// string passed to synchronizedAllUI; "0" is used otherwise.
			if (reslutByte[2].equals(Constant.CMDID_MESSAGE_RECEIVE)) {// status

				Log.i("DrawerHomeActivity", "252主页面" + s);
				
				DeviceStatus status = new DeviceStatus(s);
				this.application.deviceCollection.setUpdateStatus(status);
				String mac = reslutByte[1].substring(0, reslutByte[1].length() - 2);
				if (!this.isChangingModel) {
					if (reslutByte.length > 19) {
						String statusString = reslutByte[19];
						synchronizedAllUI(statusString, mac);
					} else {
						synchronizedAllUI("0", mac);
					}
					if (mac.equalsIgnoreCase(this.application.deviceCollection.getSelectedDevice().mac)) {
						updateUIFromReceiveData(status);
					}
					Log.i("true_mac", "true_mac = " + mac);
					this.connCheckMap.put(mac, true);
					if (reslutByte.length > 12 && !reslutByte[12].equals(0)) {
						if (reslutByte[12].equals(1)) {
							
						}
					}
				}
			} else if (reslutByte[2].equals(Constant.CMDID_GET_STATUS_ORDER)) {
				// Order-status reply: the device is marked "1", which HANDLER_ORDER_STATUS treats
				// as answered.
				String mac = reslutByte[1].substring(0, reslutByte[1].length() - 2);
				this.orderDeviceStatusMap.put(mac, "1");//ready can be order
				
				Log.i("DrawerHomeActivity", "setGetDeviceStatusTimer callBack");
			} else if (reslutByte[2].equals(Constant.CMDID_POWER_SWITCH)) {// powerswitch
				// Replies are acted on only when their first field carries this app's mac, so they
				// answer commands sent from here. The cmdSn marks one command done, and when
				// isHavaCmdDevice reports true the wait ends.
				if(appMac.equals(receiveMac)){
					Log.i("DrawerHomeActivity", "254主页面" + s);
					this.application.updateCmdIsSucess(cmdsnReceive);
					if(this.handlerHome!=null && this.application.isHavaCmdDevice()){
						this.handlerHome.sendEmptyMessage(HANDLER_CHANGE_MODEL);
					}
					Message msg = new Message();
					msg.what = 0;
					
					if (reslutByte.length < 5) { return; }
					Log.i("powerswitch", reslutByte[4]);
					// "00" is success. With type 0 the power state is redrawn from the stored
					// flag, which switchPower already flipped; a current of 0.1 or more shows
					// heating. With a mode type, that mode's success handler runs. "01" only shows
					// a failure toast.
					if (reslutByte[4].equals("00")) {
						if (this.type == 0) {
							if(!this.getCurrentDeviceLocationOnOffAccordMac()){
								this.home_device_current_status = Constant.HOME_DEVICE_CURRENT_OFF;
								this.initCurrentDeviceData(Constant.HOME_DEVICE_CURRENT_OFF);
								if (this.application.deviceCollection
										.getSelectedDevice().getDeviceStatus() != null) {
									this.application.deviceCollection
											.getSelectedDevice().getDeviceStatus()
											.setPowerStatus(false);
								}
							}else{
								this.home_device_current_status = Constant.HOME_DEVICE_CURRENT_ON;
								if (this.application.deviceCollection.getSelectedDevice().getDeviceStatus() != null
										&& !(this.application.deviceCollection.getSelectedDevice().getDeviceStatus().getElectricCurrent() < 0.1) ) {
									this.initCurrentDeviceData(Constant.HOME_DEVICE_CURRENT_ON);
								}else{
									this.initCurrentDeviceData(Constant.HOME_DEVICE_CURRENT_STANDBYING);
								}
								if (this.application.deviceCollection
										.getSelectedDevice().getDeviceStatus() != null) {
									this.application.deviceCollection
											.getSelectedDevice().getDeviceStatus()
											.setPowerStatus(true);
								}
							}
						} else if (this.type == Constant.DEVICE_CURRENT_INSTANT) {
							this.setAddHeading();
						} else if (this.type == Constant.DEVICE_CURRENT_ORDER) {
							this.setOrderTimerSuccess();
						} else if (this.type == Constant.DEVICE_CURRENT_PEAK) {
							this.setFengGuSuccess();
						} else if (this.type == Constant.DEVICE_CURRENT_WISDOM) {
							this.toZhiHuiChange();
						}
						msg.obj = "开关设置成功";
						if(this.handlerHome!=null)
							this.handlerHome.sendMessage(msg);
					} else if (reslutByte[4].equals("01")) {
						if (this.type == 0) {
							ToastUtil.showLong(getApplicationContext(), "开关设定失败，请重试！");
						} else if (this.type == Constant.DEVICE_CURRENT_INSTANT) {
							ToastUtil.showLong(getApplicationContext(), "设定失败，请重试！");
						} else if (this.type == Constant.DEVICE_CURRENT_ORDER) {
							ToastUtil.showLong(getApplicationContext(), "设定失败，请重试！");
						} else if (this.type == Constant.DEVICE_CURRENT_PEAK) {
							ToastUtil.showLong(getApplicationContext(), "设定失败，请重试！");
						} else if (this.type == Constant.DEVICE_CURRENT_WISDOM) {
							ToastUtil.showLong(getApplicationContext(), "设定失败，请重试！");
						}
						msg.obj = "开关设置失败";
						if(this.handlerHome!=null)
							this.handlerHome.sendMessage(msg);
					}
				}
			} else if (reslutByte[2].equals(Constant.CMDID_SYNCHRO_TIME)) {
				if(appMac.equals(receiveMac)){
					Log.i("DrawerHomeActivity", "260主页面" + s);
					this.application.updateCmdIsSucess(cmdsnReceive);
					if(this.handlerHome!=null && this.application.isHavaCmdDevice()){
						this.handlerHome.sendEmptyMessage(HANDLER_CHANGE_MODEL);
					}
				}
			} else if (reslutByte[2].equals(Constant.CMDID_CONTROL_TIME)) { // timer callback
				Log.i("DrawerHomeActivity", "259主页面" + s);
				if(appMac.equals(receiveMac)){
					this.application.updateCmdIsSucess(cmdsnReceive);
					if(this.handlerHome!=null && this.application.isHavaCmdDevice()){
						this.handlerHome.sendEmptyMessage(HANDLER_CHANGE_MODEL);
					}
					if (reslutByte.length < 6) { return; }
					// Timer reply: field 4 "02" with field 5 other than "00" carries timer
					// entries. SaveTimerThread parses and stores them off the main thread.
					if (reslutByte[4].equals("00")
							&& reslutByte[5].equals("00")) {
						Log.i("timer", "home_delete成功:" + s);
					} else if (reslutByte[4].equals("01")) {
						if (!reslutByte[5].equals("00")
								&& reslutByte[5].equals("06")) {
							Log.i("timer", "设定失败:" + s);
						}
					} else if (reslutByte[4].equals("02")) {
						if (reslutByte[5].equals("00")) {
							Log.i("timer", "home_没timer:" + s);
						} else {
							Log.i("timer", "DrawerHomeActivity中home_有timer:" + s);
							String mac = reslutByte[1].substring(0,
									reslutByte[1].length() - 2);
							SaveTimerThread t = new SaveTimerThread(s, mac);
							t.start();
						}
					}
				}
			} else if (reslutByte[2].equals(Constant.CMDID_FOR_DEVICE_TYPE)) {
				Log.i("DrawerHomeActivity", "001主页面：" + s);

			} else if (reslutByte[2].equals(Constant.CMDID_SYNCHRO_STATUS)) {
				if(appMac.equals(receiveMac)){
					Log.i("DrawerHomeActivity", "291主页面：" + s);
					this.application.updateCmdIsSucess(cmdsnReceive);
					if(this.handlerHome!=null && this.application.isHavaCmdDevice()){
						this.handlerHome.sendEmptyMessage(HANDLER_CHANGE_MODEL);
					}
					if (reslutByte.length < 5) { return; }
					if (reslutByte[4].equals("00")) {
						Log.i("synchro", "同步状态设定成功:" + s);
					} else if (reslutByte[4].equals("01")) {
						Log.i("synchro", "获取同步状态： " + s);
						String[] r = s.split(" ");
						String isWorkStatus = r[1];
					}
				}
			} else if (reslutByte[2].equals(Constant.CMDID_ACTIVE_RETURN)) {
				Log.i("DrawerHomeActivity", "300主页面：" + s);
				if (reslutByte.length < 5) { return; }
				// Active report "01": when field 6 is "1", field 5 "0" or "1" sets the stored flag
				// off or on for that mac, and for the selected device the on/off view follows.
				// "02" re-queries all timers. "03" passes field 5 to synchronizedAllUI.
				if (reslutByte[4].equals("01")) {
					String mac = reslutByte[1].substring(0, reslutByte[1].length() - 2);
					if(this.application.deviceCollection.getSelectedDevice()!=null){
						if (reslutByte.length > 6 && reslutByte[6].equals("1")) {
							if (reslutByte[5].equals("0")) {
								if (this.application.deviceCollection.getSelectedDevice().mac
										.equals(mac)) {
									this.home_device_current_status = Constant.HOME_DEVICE_CURRENT_OFF;
								}
								this.userInfoLocation.setUserIsForceOnOff(mac, false);
							} else if (reslutByte[5].equals("1")) {
								if (this.application.deviceCollection.getSelectedDevice().mac
										.equals(mac)) {
									this.home_device_current_status = Constant.HOME_DEVICE_CURRENT_ON;
								}
								this.userInfoLocation.setUserIsForceOnOff(mac, true);
							}
							Log.i("check",
									"this.mac = "
											+ this.application.deviceCollection.getSelectedDevice().mac
											+ " ; mac = " + mac);
							if (this.application.deviceCollection.getSelectedDevice().mac
									.equals(mac)) {
								Log.i("check", "go to synchro status");
								// A synchronization command is sent only for the selected device.
								// It uses the force flag just stored and the selected device's
								// connection id, re-read before sending.
								this.reSetConId();
								this.sendCmdController
										.setSynchroStatus(
												this.application.deviceCollection,
												this.userInfoLocation
														.getUserIsForceOnOff(mac),
												this.application.deviceCollection
														.getSelectedDevice().selectedModel,
												this.conId);
								this.initOnOff(this.home_device_current_status);
							}
						}
					}
				} else if (reslutByte[4].equals("02")) {
					Log.i("DrawerHomeActivity", "300返回返回重新获取全部的时间");
					this.reSetConId();
					this.sendCmdController.getAllTimer(this.application.deviceCollection,
							this.conId);
				}else if (reslutByte[4].equals("03") && reslutByte.length > 5) {
					Log.i("DrawerHomeActivity", "user data " + reslutByte[5]);
					String statusString = reslutByte[5];
					String mac = reslutByte[1].substring(0, reslutByte[1].length() - 2);
					synchronizedAllUI(statusString, mac);
				}
			}else if (reslutByte[2].equals(Constant.CMDID_GET_DEVICE_VERSION)){         //version
				if (reslutByte.length < 5) { return; }
				String mac = reslutByte[1].substring(0, reslutByte[1].length() - 2);
				Log.i("DrawerHomeActivity—receive", "258主页面：" + s+"-mac-"+mac+"--version--"+reslutByte[4]);
				
				// Versions are stored per mac. An update dialog is offered only for the selected
				// device, and only when file names for both device families are known. Example:
				// last 8 characters "00000105" compared with "00000110" give a negative result, so
				// the dialog opens. The comparison is lexicographic and ignores case.
				this.application.setVersionMap(mac, reslutByte[4]);
				
				if( this.application.getVersionmap().containsKey(this.application.deviceCollection.getSelectedDevice().mac)){
					String version = reslutByte[4];
				
					if(version!=null && version.length()>8){
						if(this.application.getVersionmap().get("FileName64")!=null && this.application.getVersionmap().get("FileName65")!=null){
							Log.e("Version", "version="+version+":versionMessage="+this.application.getVersionmap().get("VersionMessage"));
							
							if(version.contains("HA-164-XPG")){
								int versionCompare = version.substring(version.length()-8, version.length()).compareToIgnoreCase(this.application.getVersionmap().get("VersionMessage64"));
								if( versionCompare < 0 ){
									alertDialogUpdateOTA(this.application.getVersionmap().get("FileName64"));
								}
							}else if(version.contains("HA-165-XPG")){
								int versionCompare = version.substring(version.length()-8, version.length()).compareToIgnoreCase(this.application.getVersionmap().get("VersionMessage65"));
								if( versionCompare < 0 ){
									alertDialogUpdateOTA(this.application.getVersionmap().get("FileName65"));
								}
							}
						}
					}
				}
			}
		}
	}
    
	/**
	 * 更新提示
	 * @param filename
	 */
	private void alertDialogUpdateOTA(String filename) {
		Intent intent = new Intent();
		intent.putExtra("OTA_FILENAME", filename);
		intent.setClass(this.getApplicationContext(), UpdateOTAVersionDialog.class);
		startActivity(intent);
	}
	
    /**
     * 单独同步每一个设备的状态
     * @param statusString
     * @param mac
     */
    private void synchronizedAllUI(String statusString,String mac){
    	
    	// For the selected device, a status string shorter than 2 means no state was reported. The
    	// device is then powered on, the flag set on and a heating synchro sent. Otherwise the
    	// first character "1" means on and the rest is the mode, so "13" is on in mode "3". Other
    	// devices only get a database update, and only for strings of exactly 2 characters.
    	if(application!=null)
    	{
	    	if(application.deviceCollection!=null)
	    	{
	    	   if(application.deviceCollection.getSelectedDevice()!=null)
	    	   {
            	   if(application.deviceCollection.getSelectedDevice().mac.equalsIgnoreCase(mac))
		           {
            		   boolean isOnOff;
            		   String selectModel;
            		   
		               if(statusString.length()<2){
		            	isOnOff=true;
		            	selectModel=application.deviceCollection.getSelectedDevice().selectedModel;
		            	if(selectModel==null)
		            		selectModel=Constant.USER_SELECT_MODEL_HEATING;
		            	reSetConId();
		            	Log.i("poweron", "synchronizedAllUI控制开关");
		    			sendCmdController.powerOnImmediate(application.deviceCollection, conId);
		    			
		    			/*将用户值开机*/
		    			userInfoLocation.setUserIsForceOnOff(application.deviceCollection.getSelectedDevice().mac, true);
						sendCmdController.setSynchroStatus(application.deviceCollection,true,Constant.USER_SELECT_MODEL_HEATING,conId);
		            	
		               }else{
		                isOnOff=statusString.substring(0,1).equals("1");
		            	selectModel=statusString.substring(1);
		             }
		              userInfoLocation.setUserIsForceOnOff(mac, isOnOff);
		              synchroStatusUiView(isOnOff,selectModel,mac);
		              synchroStatusToDB(mac,isOnOff,selectModel);
		              Log.i("synchro","mac = "+mac+" modelString = "+selectModel+":isTurnOn"+isOnOff);
		           }else{
		               if(statusString.length()==2){
		                    boolean isTurnOn=statusString.substring(0,1).equals("1");
		                	String   modelString=statusString.substring(1);
		                   synchroStatusToDB(mac,isTurnOn,modelString);
		               }
		           }
	    	   }
	     	  }
    	   }
    }
    
    /**
     * 更新峰谷时间
     * @param timerItem
     */
    private synchronized void updateFengGuDB(AlarmTimer timerItem,boolean isHavaFengGuTimer,final String deviceMac){
    	  
   
           			// Runs on SaveTimerThread. A valley timer with mac and start time is stored as
           			// enabled, and for the selected mac the label shows the stored text through
           			// runOnUiThread. Without a timer, the valley timer for deviceMac is disabled
           			// in the database. The label is then set to "未开通" for any mac passed.
           			if(application.deviceCollection.getSelectedDevice()!=null)
          	   		{
                   		if(timerItem!=null&&isHavaFengGuTimer){
				          Log.i("DrawerHomeActivity", "执行同步有峰谷时间:start hour="+timerItem.getStartHour()+":start minute="+timerItem.getStartMinute()+":delaytimer="+timerItem.getDelayTime()+":mac="+timerItem.getMac());
				          if(timerItem.getMac()!=null&&timerItem.getStartHour()!=null&&timerItem.getStartMinute()!=null){
				        	  Log.i("DrawerHomeActivity", "峰谷时间＝"+timerItem.toString());
				        	  final DBManager manager=new DBManager(application);
					          manager.updateValleyTimer(timerItem, 1);
					          final SomeFormula someFormula=new SomeFormula(DrawerHomeActivity.this);
					          Device device=application.deviceCollection.getSelectedDevice();
					          if(device!=null){
					        	  if(device.mac.equals(deviceMac)){
					        		 final  String[] vallerytimer = manager.getValleyTimerForSomeFormula(someFormula,deviceMac);
					        		 if(vallerytimer!=null&&vallerytimer.length>2)
							    	  {	
						     			 DrawerHomeActivity.this.runOnUiThread(new Runnable() {
											
											@Override
											public void run() {
								     			tv_home_save_energy_time.setText(vallerytimer[1]);
											}
										});
					        		 }
					        	  }
					          }
					          manager.closeDB();
				          }
				          }else{
				        	  Log.i("DrawerHomeActivity", "执行同步峰谷时间的时候没有峰谷时间");
				        	  if(application.deviceCollection.getSelectedDevice()!=null){
					        		final DBManager manager=new DBManager(application);
									manager.disValleyTimer(deviceMac);
									manager.closeDB();
									runOnUiThread(new Runnable() {
										public void run() {
											tv_home_save_energy_time.setText("未开通");
										}
									});
				        	  }
				        		
				          }
			    	   }
    }
    
    /**
     * Stores both the on/off flag and the mode for any mac. Does nothing when the preferences
     * helper is missing.
     */
    private void synchroStatusToDB(String whichMac,boolean isTurnOn,String selectedModel) {	

    	if(userInfoLocation!=null){
    		userInfoLocation.setUserIsForceOnOff(whichMac, isTurnOn);
    	
    		updateSelectedModel(whichMac,selectedModel);
    	}
	}
    
    
    /**
     * On: the status becomes ON and the middle row is drawn from the reported mode, which must be
     * numeric. Off: the status becomes OFF, and if the last report says the device is powered, a
     * power-off is sent. The on/off view is redrawn in both cases.
     */
    private synchronized void synchroStatusUiView(boolean isTurnOnOff,String selectModel,String mac) {
    	
			   if(isTurnOnOff){
				    home_device_current_status=Constant.HOME_DEVICE_CURRENT_ON;
				    Log.i("-------同步执行--------","synchroStatusUiView---------"+application.deviceCollection.getSelectedDevice().selectedModel+"----"+selectModel);
					if(!selectModel.equals(application.deviceCollection.getSelectedDevice().selectedModel)){
					  if(selectModel.equals(Constant.USER_SELECT_MODEL_HEATING)){
						   if(application.deviceCollection.getSelectedDevice().getDeviceStatus()!=null){
							   if(!application.deviceCollection.getSelectedDevice().getDeviceStatus().isPowerStatus()){
							    Log.i("poweron", "synchroStatusUiView控制开关1");
							   }
						   }
					  }else if(selectModel.equals(Constant.USER_SELECT_MODEL_ORDERHEAT)||selectModel.equals(Constant.USER_SELECT_MODEL_VALLEY)){
					    		
					  }else if(selectModel.equals(Constant.USER_SELECT_MODEL_WISDOM)){/*跟设置*/
					  
					  }
					  Log.i("-------同步执行--------","synchroStatusUiView---------"+Integer.parseInt(selectModel));
					  initMiddleItemData(Integer.parseInt(selectModel));
				  }else {
					   
				       if(application.deviceCollection!=null)
			    	   {
			    		   if(application.deviceCollection.getSelectedDevice()!=null)
			    		   {
				    		   if(application.deviceCollection.getSelectedDevice().getDeviceStatus()!=null)
				    		   {
				    			   if(!application.deviceCollection.getSelectedDevice().getDeviceStatus().isPowerStatus())
				    			   {
				    				   if(selectModel.equals(Constant.USER_SELECT_MODEL_HEATING))
				    				   {
						    			   if(application.deviceCollection!=null)
						    			   {
	    									 if(application.deviceCollection.getSelectedDevice()!=null)
	    									 {
	    										if(application.deviceCollection.getSelectedDevice().getDeviceStatus()!=null)
	    										{
	    											if(!isChangingModel){
	    												Log.i("poweron", "synchroStatusUiView控制开关2");
	    											}
	    										}
	    									 }
						    			   }
				    				   }
				    			   }
				    		   }
			    		   }
			    	   }
				  }
				  initMiddleItemData(Integer.parseInt(selectModel));
			   }else{
			        home_device_current_status=Constant.HOME_DEVICE_CURRENT_OFF;
			        if(application.deviceCollection.getSelectedDevice()!=null)
			        {
				        if(application.deviceCollection.getSelectedDevice().getDeviceStatus()!=null)
				        {
					        if(application.deviceCollection.getSelectedDevice().getDeviceStatus().isPowerStatus())
					        {
					        	reSetConId();
					        	sendCmdController.powerOffImmediate(application.deviceCollection, conId);
					        }
				        }
			        }
		       }
	   initOnOff(home_device_current_status);
    }
    
    
	/**
     * 同步主题信息
     */
    public synchronized void sendSynchroCmd(){
    	 
    	// A blank or single-space mode is replaced with heating first. The braced block after the
    	// if is a plain block, so the synchro status (stored flag, mode, conId) is sent whenever a
    	// device is selected.
    	if(application.deviceCollection.getSelectedDevice()!=null){
    		final Device device=application.deviceCollection.getSelectedDevice();
    		if(device.selectedModel==null||device.selectedModel.equals("")||device.selectedModel.equals(" "))
    		device.selectedModel = Constant.USER_SELECT_MODEL_HEATING;
			{
				   String cmdSn=application.deviceCollection.getSelectedDevice().selectedModel+Constant.CMDSN_SYNCHRO_STATUS;
		    	  Log.i("callBack", "cmdSn = "+cmdSn +" ; "+application.deviceCollection.getSelectedDevice().selectedModel +" ; 1"); 
		    	  sendCmdController.setSynchroStatusCmdSn(application.deviceCollection, userInfoLocation.getUserIsForceOnOff(device.mac), device.selectedModel, conId,cmdSn);
			}
		}
    }
    
    /**
     * 收到设备数据时更新UI方法
     * @param status
     */
    public synchronized void updateUIFromReceiveData(DeviceStatus status){
    	
    	// Without a connection id only the stored flag is shown, with "220" as placeholder
    	// voltage. Otherwise, with the flag on, the mode's schedule decides whether the device
    	// should heat. A power command is sent when the report disagrees. Current above 0.1 shows
    	// heating, else standby.
    	if(application.deviceCollection.getSelectedDevice()!=null&&status!=null){
			 reSetConId();
			 if(conId==-1){
				 if(getCurrentDeviceLocationOnOffAccordMac()){
					 home_device_current_status=Constant.HOME_DEVICE_CURRENT_ON;
					 initOnOff(home_device_current_status);
					 initCurrentDeviceData(Constant.HOME_DEVICE_CURRENT_STANDBYING);
					 initViewValtage();
				     tv_current_a.setText("220");
				 }else{
				   home_device_current_status=Constant.HOME_DEVICE_CURRENT_OFF;
				   initOnOff(home_device_current_status);
				 }
				 Log.e("DrawerHomeActivity", "重新获取connid为－1");
			 }else{ 
				     
				     /*初始化开关机状态*/
					 /* 先拿到本地中该设备的开关机数据*/
					 if(getCurrentDeviceLocationOnOffAccordMac()){
						 home_device_current_status=Constant.HOME_DEVICE_CURRENT_ON;
						 initOnOff(home_device_current_status);
						 if(application.deviceCollection.getSelectedDevice().getDeviceStatus()!=null){
							 if(application.deviceCollection.getSelectedDevice().mac.equalsIgnoreCase(status.getDeviceMac())){
							 String whichModel=application.deviceCollection.getSelectedDevice().selectedModel;
							 float electricCurrent = status.getElectricCurrent();
						 		 if(Constant.USER_SELECT_MODEL_HEATING.equals(whichModel)){
						 			 if(electricCurrent>0.1){
						 				 initCurrentDeviceData(Constant.HOME_DEVICE_CURRENT_ON);
						 			 }else{
						 				 initCurrentDeviceData(Constant.HOME_DEVICE_CURRENT_STANDBYING);
						 				 initViewValtage();
						 			 }
						 		 }else if(Constant.USER_SELECT_MODEL_ORDERHEAT.equals(whichModel)){
						 			Log.i("poweroff", "order");
						 			// Order mode uses the in-memory timers. With none, a powered
						 			// device is switched off and standby is shown.
						 			if(application.deviceCollection.getSelectedDevice().timers!=null)
						 			{
						 				if(application.deviceCollection.getSelectedDevice().getTimers().size()!=0)
						 				{
									 		List<AlarmTimer> timers=application.deviceCollection.getSelectedDevice().timers;
									 		SomeFormula someFlrmula=new SomeFormula(DrawerHomeActivity.this);
									 		boolean isHeating=someFlrmula.judgeIsHeating(timers);
									 		if(isHeating){
									 			Log.i("poweroff", "order on");
									 			if(!status.isPowerStatus()){
									 				Log.i("poweroff", "order on device为off，设置为on");
										 			sendCmdController.powerOnImmediate(application.deviceCollection, conId);
									 			}
									 			if(electricCurrent>0.1){
						 							 initCurrentDeviceData(Constant.HOME_DEVICE_CURRENT_ON);
									 		    }else{
			 									 initCurrentDeviceData(Constant.HOME_DEVICE_CURRENT_STANDBYING);
									 		    }
									 		}else{
									 			
									 			/*如果状态为true=不加热。就设为off*/
									 			if(status.isPowerStatus()){
									 				Log.i("poweroff", "order on device为on，设置为off");
									 				sendCmdController.powerOffImmediate(application.deviceCollection, conId);
									 			}
									 			initCurrentDeviceData(Constant.HOME_DEVICE_CURRENT_STANDBYING);
									 		}
						 				}else{
						 					if(status.isPowerStatus()){
									 			Log.i("poweroff", "order off device为on，设置为off");
									 			sendCmdController.powerOffImmediate(application.deviceCollection, conId);
									 		}
						 					initCurrentDeviceData(Constant.HOME_DEVICE_CURRENT_STANDBYING);
						 				}
						 			}else{
						 				if(status.isPowerStatus()){
								 			Log.i("poweroff", "order off device为on，设置为off");
								 			sendCmdController.powerOffImmediate(application.deviceCollection, conId);
								 		}
						 				initCurrentDeviceData(Constant.HOME_DEVICE_CURRENT_STANDBYING);
						 			}
						 		 }else if(Constant.USER_SELECT_MODEL_VALLEY.equals(whichModel)){
						 			 Log.i("poweroff", "valley");
						 			 // Valley mode uses the in-memory valley timer, or
						 			 // SomeFormula's default when none is held. A disabled timer
						 			 // means valley is off, so a powered device is switched off
						 			 // and the status area is left as it was.
						 			 SomeFormula someFlrmula=new SomeFormula(DrawerHomeActivity.this);
						 			 List<AlarmTimer> valleyTimers=new ArrayList<AlarmTimer>(); 
						 				AlarmTimer valleryTimer=null;
						 				if(application.deviceCollection.getSelectedDevice().valleryTimer!=null){
						 					valleryTimer=application.deviceCollection.getSelectedDevice().valleryTimer;
						 				}else{
						 					valleryTimer=someFlrmula.getValleryTimer();
						 				}
						 			Log.i("valley", "valleryTimer.isEnable() ＝ "+valleryTimer.isEnable());
							 		if(valleryTimer.isEnable()){
								 		valleyTimers.add(valleryTimer);
								 		boolean isHeating=someFlrmula.judgeValleyIsHeating(valleyTimers);
								 		if(isHeating){
								 			Log.i("poweroff", "isHeating=true");
								 			if(!status.isPowerStatus()){
								 				Log.i("poweroff", "插座处于关机，执行发送开机的指令");
								 				sendCmdController.powerOnImmediate(application.deviceCollection, conId);
								 			}
								 			if(electricCurrent>0.1){
					 							 initCurrentDeviceData(Constant.HOME_DEVICE_CURRENT_ON);
							 		         }else{
							 						 initCurrentDeviceData(Constant.HOME_DEVICE_CURRENT_STANDBYING);
							 		         }
								 		}else{
								 			if(status.isPowerStatus()){
								 				Log.i("poweroff", "插座处于开机，执行发送关机的指令");
									 			sendCmdController.powerOffImmediate(application.deviceCollection, conId);
								 			}
								 			initCurrentDeviceData(Constant.HOME_DEVICE_CURRENT_STANDBYING);
								 		}
								 		
							 		}else{
							 			Log.i("poweroff", "未开通峰谷");
							 			if(status.isPowerStatus()){
							 			sendCmdController.powerOffImmediate(application.deviceCollection, conId);
							 			}
							 		}
							 		
						 		 }else if(Constant.USER_SELECT_MODEL_WISDOM.equals(whichModel)){
						 			
						 			 // Wisdom mode judges the timers from getLastWisdomTimer, the
						 			 // same list that selectWisdomModel sends.
						 			 SomeFormula someFlrmula=new SomeFormula(DrawerHomeActivity.this);
							 		 /*比较设置各时间段的参数*/
							 		 List<AlarmTimer> timers=someFlrmula.getLastWisdomTimer();
							 		 boolean isHeating=someFlrmula.judgeIsHeating(timers);
							 		 Log.i("check", "wisdom isheating = "+isHeating);
							 		 if(isHeating){
										 if(!status.isPowerStatus()){
										   sendCmdController.powerOnImmediate(application.deviceCollection, conId);
										 }
										 if(electricCurrent>0.1){
										     initCurrentDeviceData(Constant.HOME_DEVICE_CURRENT_ON);
											 }else{
											 initCurrentDeviceData(Constant.HOME_DEVICE_CURRENT_STANDBYING);
										 }
									 }else{
										 if(status.isPowerStatus()){
											sendCmdController.powerOffImmediate(application.deviceCollection, conId);
										 }
										initCurrentDeviceData(Constant.HOME_DEVICE_CURRENT_STANDBYING);
									 }
						 		}
					         }
						}
					 }else{
						 home_device_current_status=Constant.HOME_DEVICE_CURRENT_OFF;
						 initOnOff(home_device_current_status);
					 }
				  
				  if(status!=null){
					 // The first report after start-up, or after hasInitMidView is cleared, draws
					 // the middle row from the stored mode (heating when blank). It also sets the
					 // stored flag on for the selected mac.
					 if(!hasInitMidView){
						   String whichModel=application.deviceCollection.getSelectedDevice().selectedModel;
						   // No stored mode yet is shown as "1", as sendSynchroCmd sends it.
						   if(whichModel==null||whichModel.trim().equals("")) whichModel=Constant.USER_SELECT_MODEL_HEATING;
						   initMiddleItemData(Integer.parseInt(whichModel));
						   userInfoLocation.setUserIsForceOnOff(application.deviceCollection.getSelectedDevice().mac, true);
						   hasInitMidView=true;
					 }
				     
					 /*订热时间*/
				    SomeFormula someFormula=new SomeFormula(DrawerHomeActivity.this);
				    String  orderTips = someFormula.getOrderItemString();
				    tv_home_order_warm_time.setText(orderTips);
				    
				    /*布头*/
				    if(application.deviceCollection!=null&&application.deviceCollection.getSelectedDevice()!=null)	
				       tv_top_title.setText(application.deviceCollection.getSelectedDevice().deviceName);
				    else
				       tv_top_title.setText("热水器");
				    
			    	// Current and voltage are written only while the report says power is on. An
			    	// off report leaves the last readings on screen.
			    	if(status.isPowerStatus()){
			    		
				
				        float scaledVoltage = Float.valueOf(status.getVoltage())*10;
				    	float voltage=scaledVoltage/10;
				    	
			    		tv_current_i.setText(status.getElectricCurrent()+"");
			    	    tv_current_a.setText(voltage+"");
			    		
			    	}else{
			    		float scaledVoltage = Float.valueOf(status.getVoltage())*100;
				    	float voltage=scaledVoltage/100;
				        AcquirePhoneInfoManager.changeFloat(Float.valueOf(status.getElectricCurrent()),2);
			    	}
			    	Log.i("DrawerHomeActivity", "-252回来的信息-"+status.toString());
			     }
			}
    	}else{
    		Log.e("DrawerHomeActivity", "------主页面中被选择的设备为null或者status为null");
    	}
    	
    }

	/**
	 * Asks for confirmation before switchPower. Confirming sets type 0 first, so the power-switch
	 * reply is treated as an on/off toggle. Touching outside the dialog does not close it.
	 */
	public void alertDeletOrderDialog() {
		
		final Dialog dialog = dialogUtile.createAppDialog(R.layout.xpg_home_dialog);
		TextView tv_dialog_title = (TextView) dialog.findViewById(R.id.tv_dialog_title);
		tv_dialog_title.setText("温馨提示");
		TextView tv_dialog_context = (TextView) dialog.findViewById(R.id.tv_dialog_context);
		tv_dialog_context.setText("确定要关机吗？");
		Button btn_dialog_dismiss = (Button) dialog.findViewById(R.id.btn_dialog_dismiss);
		Button btn_dialog_sure = (Button) dialog.findViewById(R.id.btn_dialog_sure);
		btn_dialog_dismiss.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		
		btn_dialog_sure.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				type = 0;
				switchPower();
				dialog.dismiss();
			}
		});
		
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	/**
	 * 开关机
	 */
	private void switchPower() {
		// Toggles power based on the stored flag. On: the current mode's timers are disabled
		// (order timers remembered first) and a power-off sent. Off: heating powers on. Other
		// modes resend their timers (valley only when it would heat) and power on only when judged
		// heating. Example: flag on in valley mode disables the valley timer, powers off and
		// stores the flag as off.
		if (checkIsNotCloudOnLine()) {
			// 故障提示
			ToastUtil.showShort(getApplicationContext(), "该设备不在线！");
		} else {
			ll_progressbar.setVisibility(View.VISIBLE);
			tv_view_progressbar.setText("正在设置...");
			setOutOfTimeTimer(Constant.DEVICE_SWITCH_POWER);
			// 开始之前先把缓存命令队列清空
			application.clearCmdSnMap();
			reSetConId();
			if (conId >= 0) {
				if (getCurrentDeviceLocationOnOffAccordMac()) {

					String currentSelectedModel = application.deviceCollection
							.getSelectedDevice().selectedModel;

					if (currentSelectedModel
							.equals(Constant.USER_SELECT_MODEL_HEATING)) {
						// 直接关机
					} else {
						// 1,记住定时器，
						if (currentSelectedModel
								.equals(Constant.USER_SELECT_MODEL_ORDERHEAT)) {
							remeberOrderTimer();
							// 2,然后清除本地
							desSelectOrderWashModel();
						} else if (currentSelectedModel
								.equals(Constant.USER_SELECT_MODEL_VALLEY)) {
							desSelectValleyModel();
						} else if (currentSelectedModel
								.equals(Constant.USER_SELECT_MODEL_WISDOM)) {
							desSelectWisdomModel();
						}
					}

					// 关机
					String cmdSn = application.deviceCollection
							.getSelectedDevice().selectedModel
							+ Constant.CMDSN_SWITCH_POWER;
					sendCmdController.powerOffImmediateSmdSn(
							application.deviceCollection, conId, cmdSn);
				} else {
					String currentSelectedModel = application.deviceCollection
							.getSelectedDevice().selectedModel;

					if (currentSelectedModel
							.equals(Constant.USER_SELECT_MODEL_HEATING)) {
						// 开机
						String cmdSn = application.deviceCollection
								.getSelectedDevice().selectedModel
								+ Constant.CMDSN_SWITCH_POWER;
						sendCmdController.powerOnImmediateCmdSn(
								application.deviceCollection, conId, cmdSn);
					} else {
						if (currentSelectedModel
								.equals(Constant.USER_SELECT_MODEL_ORDERHEAT)) {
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
										+ Constant.CMDSN_SWITCH_POWER;
								sendCmdController.powerOnImmediateCmdSn(
										application.deviceCollection, conId,
										cmdSn);

							}
						} else if (currentSelectedModel
								.equals(Constant.USER_SELECT_MODEL_VALLEY)) {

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

								valleryTimer.setEnable(true);
								valleryTimers.add(valleryTimer);
								boolean isHeating = someFormula
										.judgeValleyIsHeating(valleryTimers);

								if (isHeating) {
									// 发送开机命令
									String cmdSn = application.deviceCollection
											.getSelectedDevice().selectedModel
											+ Constant.CMDSN_SWITCH_POWER;
									sendCmdController.powerOnImmediateCmdSn(
											application.deviceCollection,
											conId, cmdSn);

									// 发送定时器命令
									cmdSn = application.deviceCollection
											.getSelectedDevice().selectedModel
											+ Constant.CMDSN_VALLEY;
									sendCmdController.setTimerCmdSn(
											application.deviceCollection,
											conId, valleryTimer, cmdSn);
								}
							}
						} else if (currentSelectedModel
								.equals(Constant.USER_SELECT_MODEL_WISDOM)) {
							SomeFormula someFormula = new SomeFormula(this);
							List<AlarmTimer> timers = someFormula
									.getLastWisdomTimer();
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
										+ Constant.CMDSN_SWITCH_POWER;
								sendCmdController.powerOnImmediateCmdSn(
										application.deviceCollection, conId,
										cmdSn);
							}
						}
					}
				}
				// The stored flag is flipped only after the commands are built, so sendSynchroCmd
				// sends the new state. All of this is skipped when there is no connection id,
				// though the overlay and timeout stay armed.
				isChangingModel = true;
				userInfoLocation
						.setUserIsForceOnOff(
								application.deviceCollection
										.getSelectedDevice().mac,
								!getCurrentDeviceLocationOnOffAccordMac());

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
		// Needs a selected device.
		return userInfoLocation
				.getUserIsForceOnOff(application.deviceCollection
						.getSelectedDevice().mac);
	}

	/**
	 * 重新连接更新conid
	 */
	public void reSetConId() {
		// Reads the selected mac's id when both maps are non-empty and the main map has the mac.
		// It then forces -1 if the temp map has no value for that mac. Trace: main {A:3}, temp
		// {A:3} gives 3. Main {A:3}, temp {B:5} gives -1. An empty map leaves conId unchanged. Any
		// exception sets -1.
		try {
			synchronized (sendCmdController.getMacConidMap()) {
				HashMap<String, Integer> macConnIdMap = sendCmdController
						.getMacConidMap();
				HashMap<String, Integer> macConnIdMapTemp = sendCmdController
						.getMacConidMapTemp();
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
			conId = -1;
			Log.e(DrawerHomeActivity.class.getSimpleName(), "reSetConId出现异常"
					+ e.toString());
		}
	}

	// 连上云端
	private void connectCloudEvent(XpgEndpoint endpoint, int conId) {
		// 建立联系
		String endMac = endpoint.getSzMac();
		// Marks the device as a cloud device and, when the user connection exists, asks for the
		// user's binding list. It stores the id in both maps under the lock, then logs in with the
		// user's account on that connection.
		HashMap<String, Integer> macConnIdMap = sendCmdController
				.getMacConidMap();
		HashMap<String, Integer> macConnIdMapTemp = sendCmdController
				.getMacConidMapTemp();
		Log.i("callBack", "connectCloudEvent--1 :" + endMac + " ; " + conId);
		// 模式解析用
		for (Device device : application.deviceCollection.devices) {
			if (endMac.equals(device.mac)) {
				device.setLanOrMqtt(XPG_WAN_LAN.MQTT);
			}
		}

		UserAccount user = application.haierUser;
		if (user.userConId >= 0) {
			// 请求用户绑定的设备列表
			sendCmdController.getBindingGetV2Req(user.userConId);
		}

		if (conId >= 0) {
			if (endMac != null) {
				synchronized (macConnIdMap) {
					macConnIdMap.put(endMac, conId);
					macConnIdMapTemp.put(endMac, conId);
					Log.i("callBack", "map put - mac = " + endMac + " ; conId = " + conId);
				}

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
		// Runs on a new thread. It finds the mac of the first map entry with this id and opens a
		// new cloud connection for it when did and passcode are known.
		new Thread(new Runnable() {

			@Override
			public void run() {
				if (sendCmdController.getMacConidMap() != null) {
					Set<Map.Entry<String, Integer>> entrySet = sendCmdController
							.getMacConidMap().entrySet();
					Iterator<Map.Entry<String, Integer>> iterator = entrySet
							.iterator();
					while (iterator.hasNext()) {

						Map.Entry<String, Integer> entry = iterator.next();
						if (entry.getValue() == connId) {
							String mac = entry.getKey();

							for (Device device : application.deviceCollection.devices) {
								if (device.mac.equals(mac)) {
									String passcod = device.passcode;
									String did = device.did;
									if (did != null && !did.equals("")
											&& passcod != null
											&& !passcod.equals("")) {
										XPGConnectClient.xpgcConnect2(
												Constant.SDK_SERVER_NAME, Constant.SDK_SERVER_PORT,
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
		// LAN counterpart of resConnectToClound. It reconnects the mac of the first map entry with
		// this id to its stored address and, on a non-negative id, replaces both map entries under
		// the lock.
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

						Map.Entry<String, Integer> entry = iterator.next();
						if (entry.getValue() == connId) {
							String mac = entry.getKey();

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
									if (conId >= 0) {
										synchronized (sendCmdController.getMacConidMap()) {
											sendCmdController.getMacConidMap().put(
													mac, conId);
											sendCmdController
													.getMacConidMapTemp().put(mac,
															conId);
										}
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
		// On success the endpoint is read on this thread and the login runs on a new one. A LAN
		// endpoint without a did first requests a passcode (OnPasscodeResp then logs in); with a
		// did it logs in with its passcode. Cloud endpoints go through connectCloudEvent.
		if (connId >= 0 && result == XPG_RESULT.ERROR_NONE.swigValue()) {
			final XpgEndpoint endpoint = XPGConnectClient.GetEndpoint(connId);

			new Thread(new Runnable() {
				@Override
				public void run() {
					// 局域网
					if (XPG_WAN_LAN.LAN == endpoint.getMode()) {
						// 判断有没有did passcode
						Log.i("ConnId", connId + ":connectEvent");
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
			// A closed connection is rebuilt only while this screen is current and the network is
			// up. LAN devices get a new discovery; cloud devices go through resConnectToClound.
			Log.i("callBack", "ERROR_CONNECTION_CLOSED-0 : " + (isTopActivity(this) ? "0" : "1") + " ; connid = " + connId);
			if (Constant.CURRENT_ACTIVITY.equals("DrawerHomeActivity")
					&& isNetActiv) {
				// 设备端因该有个对应的conId
				if (sendCmdController.getMacConidMap() != null) {
					Set<Map.Entry<String, Integer>> entrySet = sendCmdController
							.getMacConidMap().entrySet();
					Iterator<Map.Entry<String, Integer>> iterator = entrySet
							.iterator();
					while (iterator.hasNext()) {

						Map.Entry<String, Integer> entry = iterator.next();
						if (entry.getValue() == connId) {
							String mac = entry.getKey();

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

			// Same recovery as for a closed connection, except it is skipped only while the
			// configuration screen is current.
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

						Map.Entry<String, Integer> entry = iterator.next();
						if (entry.getValue() == connId) {
							String mac = entry.getKey();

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

				// Any other result triggers a rebuild by endpoint mode. A failed lookup, for
				// example for an unknown id, is logged.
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
		// Back never closes the screen directly; exit() waits for a second press.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exit();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * The first press shows a toast and schedules isExit to clear after 2000 ms. A second press
	 * within that time tears everything down in order: timers, user and device connections, SDK
	 * reset, location service, activities and maps. Then the process ends. alertExitDialog sets
	 * isExit first to go straight to teardown.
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
				int userConId = application.haierUser.getUserConId();
				if (userConId >= 0) {
					XPGConnectClient.xpgcDisconnectAsync(userConId);
				}
			}
			if (conId >= 0) {
				XPGConnectClient.xpgcDisconnectAsync(conId);
			}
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
			XPGConnectClient.xpgcReset();
			Intent service = new Intent();
			service.setClass(getApplicationContext(), HomeLoctionService.class);
			this.stopService(service);
			application.finishActivity();
			if(sendCmdController != null){
				sendCmdController.getMacConidMap().clear();
				sendCmdController.getMacConidMapTemp().clear();
				sendCmdController = null;
			}
			ActivityUtils.exit();
			ActivityUtils.recycle();
			System.exit(0); 
		}
	}

	/**
	 * Compares the short class name of the top running task's top activity with the full
	 * class-name string.
	 */
	protected static boolean isTopActivity(Activity activity) {
		String className = "com.solroto.activity.drawer.DrawerHomeActivity";
		ActivityManager activityManager = (ActivityManager) activity
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> tasksInfo = activityManager.getRunningTasks(1);
		if (tasksInfo.size() > 0) {
			return className.equals(tasksInfo.get(0).topActivity
					.getShortClassName());
		}
		return false;
	}

	/**
	 * Does nothing while a timeout is armed. LAN devices wait 4000 ms; others, cloud or unknown
	 * mode, wait 10000 ms. The task posts HAND_TIME_OUT only if the overlay is still shown and not
	 * every command is done. It does not null retryTimer, so new arming stays blocked until
	 * another path clears it.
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
							msg.what = HAND_TIME_OUT;
							handlerHome.sendMessage(msg);
						}
					}
				}
			}, delay);
		}
	}

	/**
	 * Arms a one-shot check after ORDER_STATUS_TIMEROUT unless one is already pending.
	 */
	private void setOrderStatusTimeOut() {
		if (setGetDeviceStatusTimer == null) {
			setGetDeviceStatusTimer = new Timer();
			setGetDeviceStatusTimer.schedule(new TimerTask() {

				@Override
				public void run() {
					handlerHome.sendEmptyMessage(HANDLER_ORDER_STATUS);
				}
			}, Constant.ORDER_STATUS_TIMEROUT);
		}

	}

	/**
	 * Only a cloud device that reports offline is checked further. The binding list is requested,
	 * the calling thread sleeps 500 ms, and the online flag is read again. LAN devices and devices
	 * with unknown mode count as online.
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

	/**
	 * Can be closed only through its button, which exits right away.
	 */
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
				isExit = true;
				exit();
				dialog.dismiss();
			}
		});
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
			Timer timer = new Timer();
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					isNetActiv = true;
					handlerHome.sendEmptyMessage(RE_CONNECT_NET_SUCCESS);
				}
			}, 2000);
		}
	}

	/**
	 * Empties both id maps of the shared controller, each under its own lock.
	 */
	private void clearConnidMap() {
		HashMap<String, Integer> macConidMap = sendCmdController
				.getMacConidMap();
		HashMap<String, Integer> macConidMapTemp = sendCmdController
				.getMacConidMapTemp();
		synchronized (macConidMap) {
			if (macConidMap != null) {
				macConidMap.clear();
			}
		}
		synchronized (macConidMapTemp) {
			if (macConidMapTemp != null) {
				macConidMapTemp.clear();
			}
		}
	}
	/**
	 * Every device goes back to unknown mode and online, so checkIsNotCloudOnLine passes until a
	 * connection marks the device as cloud.
	 */
	private void initDeviceStatus() {
		for (Device device : application.deviceCollection.devices) {
			device.setLanOrMqtt(null);
			device.setCloudOnLine(true);
		}
	}

	/**
	 * The constructor shows the overlay and so must run on the main thread; run loads the devices
	 * on a worker.
	 */
	private class InitDeviceCollection implements Runnable {
		public InitDeviceCollection() {
			Log.i("DrawerHomeActivity",
					"执行到了InitDeviceCollection线程构造函数");
			ll_progressbar.setVisibility(View.VISIBLE);
			tv_view_progressbar.setText("正在加载设备的信息...");
		}

		/**
		 * If no account is in memory it is reloaded first. Devices bound to the account are read,
		 * and the one matching the stored selected mac is marked selected. Each gets its mode from
		 * preferences (heating when blank). The list then replaces the shared one, every device is
		 * marked as not yet reporting, LAN discovery starts and HANDLE_UPDATE_SELECT_MODEL is
		 * posted.
		 */
		public void run() {
			DBManager db = new DBManager(application);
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
					device.selectedModel = (modelSharedPreferences.getString(
							device.mac, "")).equals("") ? Constant.USER_SELECT_MODEL_HEATING : modelSharedPreferences
							.getString(device.mac, "");
					Log.i("check", "home_activity selectedmodel = "
							+ device.selectedModel);
				}
			} else {
				devices = new ArrayList<Device>();
			}
			db.closeDB();
			application.deviceCollection.devices = devices;
			for (Device device : devices) {
				connCheckMap.put(device.mac, false);
			}
			retrySdkFoundDevice();
			Log.i("DrawerHomeActivity",
					"InitDeviceCollection线程发送到handlerHome去执行");
			if (handlerHome != null) {
				handlerHome.sendEmptyMessage(HANDLE_UPDATE_SELECT_MODEL);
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

		/**
		 * The passcode is used to log in right away, then saved for every mac whose map id equals
		 * this connection. Errors during saving are logged.
		 */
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
						if (macConidMap.get(mac) == nConnId) {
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

		/**
		 * Sorts the timer reply by number. Example: numbers 1, 3, 8, 9 give order timers 1 and 3,
		 * wisdom timer 9 and valley timer 8, and the valley timer is stored at once. Any number
		 * below 4 counts as an order timer. Without an 8, the valley timer is cleared. The order
		 * timers replace the device's in memory and are saved, or deleted when there are none;
		 * wisdom timers are always saved.
		 */
		public void run() {
			boolean isHavaFengGuTimer = false;
			AlarmTimer reply = new AlarmTimer(reslut);
			List<AlarmTimer> timers = new ArrayList<AlarmTimer>();
			List<AlarmTimer> wisdoms = new ArrayList<AlarmTimer>();
			for (AlarmTimer timer : reply.getTimerList()) {
				if (timer.getNum() < 4) {
					timers.add(timer);
				}
				if (timer.getNum() == 9 || timer.getNum() == 10) {
					wisdoms.add(timer);
				}
				if (timer.getNum() == 8) {
					isHavaFengGuTimer = true;
					Log.i("DrawerHomeActivity", "修改手机的峰谷时间----"
							+ timer.toString());
					application.deviceCollection.setUpdateValleyTimer(
							timer,
									isHavaFengGuTimer, deviceMac);
							updateFengGuDB(timer, isHavaFengGuTimer, deviceMac);
				}
			}

			if (!isHavaFengGuTimer) {
				application.deviceCollection.setUpdateValleyTimer(null,
						isHavaFengGuTimer, deviceMac);
				updateFengGuDB(null, isHavaFengGuTimer, deviceMac);
			}

			if (application.deviceCollection != null && application.deviceCollection.getSelectedDevice() != null) {
				application.deviceCollection.setUpdateTimers(timers);
				DBManager db = new DBManager(application);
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
