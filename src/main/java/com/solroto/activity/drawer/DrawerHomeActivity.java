package com.solroto.activity.drawer;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.solroto.HaierApplication;
import com.solroto.object.Device;
import com.solroto.object.Price;
import com.solroto.object.SendCmdController;
import com.solroto.utils.AppUtil;
import com.solroto.utils.DialogUtile;
import com.solroto.utils.PreferenceUtil;
import com.solroto.utils.ToastUtil;
import com.solroto.web.WebResponse;
import com.solroto.web.WebResponseHandler;
import com.slidingmenu.lib.app.SlidingFragmentActivity;
import com.landatia.xpgconnect.XPGConnectClient;
import com.landatia.xpgconnect.generated.LanLoginResp_t;
import com.landatia.xpgconnect.generated.PasscodeResp_t;
import com.landatia.xpgconnect.generated.XPG_CONN_TYPE;
import com.landatia.xpgconnect.generated.XPG_WAN_LAN;
import com.landatia.xpgconnect.generated.XpgEndpoint;
import java.util.HashMap;
import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Home screen of the sliding-drawer activity; all SDK callbacks and timers are funnelled into
 * handlerHome so views are only touched on the main thread.
 */
public class DrawerHomeActivity extends SlidingFragmentActivity implements View.OnClickListener{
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
	private int home_device_current_status=6;
	private Timer retryTimer;

	private DialogUtile dialogUtile;
	private int retryCount=0;

	private TextView tv_top_title;//标题

	// 热水器开关
	private TextView tv_current_device_status;//当前状态
	private Button btn_device_on;
	private Button btn_device_off;

	private Button btn_logout;
	private Button drawer_contactus_b, drawer_information_b, drawer_tips_b,
			drawer_version_b,drawer_restore_b;
	private ImageView drawer_notification_iv;
	private boolean notification = true;
	private AnimationDrawable animationDrawable;
	private int conId = -1;
	private Timer timerPrice;

	private boolean hasInitMidView = false;
	// 选择模式之后，device_current_item_status等于选择的模式
	private int device_current_item_status = 1;

	private boolean isFirst = true;//判断是否是第一次进入主页面
	private HaierApplication application;
	private ImageView iv_all_bg;
	//显示电流电压
	private TextView tv_current_a;
	private TextView tv_current_i;
	private Thread thread;

	private RelativeLayout rl_device_turn_off;
	private ImageView iv_device_is_off;

	private LinearLayout ll_is_view_ai;

	/**
	 * 左边的进度条
	 */
	private ImageView iv_loading_add_hot; // 加热动画
	private TextView tv_view_progressbar; // 上面的文字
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
	private TextView tv_home_order_warm_time;
	private TextView tv_home_save_energy_time;

	//数据储存的文件
	private SharedPreferences usrSharedPreferences;
	//主页面中间部分下放显示各个控件部分
	private LinearLayout right_ll_help;

//根据设备state展示布局
	private LinearLayout ll_back_home;
	private LinearLayout controlView;
	private HashMap<String, String> macAddrMap;// 连接ID的信息
	private SendCmdController sendCmdController;
	private HashMap<String, Boolean> connCheckMap;
	private TextView tv_save_today_yuan;
	private TextView tv_save_today_jiao;
	private TextView tv_save_month_money;
	private TextView tv_save_total_money;
	private boolean isNetActiv=true;
	private PreferenceUtil userInfoLocation;
	private boolean isuserlogin=false;
	private boolean isChangingModel=false;
	private SharedPreferences modelSharedPreferences;
	/**
	 * 查询设备是否返回的Timer
	 */
	private Timer setGetDeviceStatusTimer = null;
	private HashMap<String, String> orderDeviceStatusMap = new HashMap<>();

	/**
	 * Created with the no-argument Handler constructor, so it binds to the looper of the thread
	 * that builds the activity, which is the main thread; posting from SDK or timer threads is
	 * therefore the way to reach the views.
	 */
	private Handler handlerHome = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
		case HAND_TCP_PACKET:
			String string=(String)msg.obj;
			parseReceiveData(string);

			break;
		case HAND_LANLOGIN_RESP:
			LanLoginResp_t lanLoginResp=(LanLoginResp_t)msg.obj;

			if (lanLoginResp.getResult() == 0) // login返回成功
			{
				int nConnId = msg.arg1; // 此连接已经建立成功
				// A negative connection id means no connection was set up, even when the login
				// result is 0.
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
		case HAND_DEVICE_FOUND:
			String mac=((XpgEndpoint)msg.obj).getSzMac();
			// Only found devices whose mac passes the qualifier and that already belong to the
			// user's collection are handled. The loop stops at the first match.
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
		case HANDLE_UPDATE_SELECT_MODEL:
			if(application.deviceCollection.getSelectedDevice()!=null){
				Log.i("DrawerHomeActivity", "handlerHome去执行HANDLE_UPDATE_SELECT_MODEL");
				toViewValleryTimer();
				String selectMac=application.deviceCollection.getSelectedDevice().mac;
				// A forced on/off flag saved for the selected mac picks status 5, and without it
				// the status is 4. The middle view is always drawn with 6 before the chosen mode
				// is applied.
				if(userInfoLocation.getUserIsForceOnOff(selectMac)){
					home_device_current_status=5;
				}else{
					home_device_current_status=4;
				}
				initOnOff( home_device_current_status );
				initCurrentDeviceData( 6 );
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
						// selectedModel must hold an integer string; null or other text makes
						// Integer.parseInt throw inside the handler.
						initMiddleItemData(Integer.parseInt(model));
						getPowerInfoSave();
					}

			//当用户进入app的时候自动登陆
			new Handler().postDelayed(new Runnable() {
				public void run() {
					Log.i("DrawerHomeActivity", "handlerHome去执行ConnectToClound();链接大循环");
					thread=null;
					ConnectToClound();
				}
			}, 10*1000);

			break;
		case HANDLE_PRICE:
			//显示节省的电费
			Price price=(Price)msg.obj;
			String rmbMoney = price.getDayPrice();
			// Amounts below one cent are shown as "0.00". Below that size Double.toString can give
			// scientific notation such as "1.0E-4", which the split on "." below would not handle.
			if(Double.valueOf(rmbMoney)<0.01){
				rmbMoney="0.00";
			}
			// Double.valueOf already accepted the string, but a value without a dot, such as "5",
			// splits into a single element, and moneyByte[1] then throws
			// ArrayIndexOutOfBoundsException.
			String[] moneyByte = rmbMoney.split("\\.");
			tv_save_today_yuan.setText(moneyByte[0]);

			// The fraction is cut, not rounded, to two digits: "12.345" shows as "12" and ".34",
			// and "3.5" is padded to ".50".
			if(moneyByte[1].length()>=2){
				tv_save_today_jiao.setText("."+moneyByte[1].substring(0, 2));
			}else{
				tv_save_today_jiao.setText("."+moneyByte[1]+"0");
			}
			// A null month price fails the null check and falls through to Double.valueOf(null),
			// which throws NullPointerException.
			if(price.getMonthPrice()!=null&&new Double(price.getMonthPrice())==0){

					tv_save_month_money.setText("0.00");

			}else{
					//月电费
					tv_save_month_money.setText(((int)(Double.valueOf(price.getMonthPrice())*100))/ (double)100+"");

			}
			if(price.getAllPrice()!=null&&new Double(price.getAllPrice())==0){
					tv_save_total_money.setText("0.00");

			}else{
					//总电费
					tv_save_total_money.setText(((int)(Double.valueOf(price.getAllPrice())*100))/(double)100+"");

			}
			break;
		case HANDLER_CHANGE_MODEL:
			// Confirmation that the mode changed: the retry counter and the timeout timer are
			// cleared so that a late HAND_TIME_OUT does not send the commands again.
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
			case HAND_ONACTIVITY_RUSURT:
				//ONACYIVITY的返回结果之后，转换模式成功之后，要把当前页面的控件状态改变
				if(application.deviceCollection.getSelectedDevice()!=null){
					// 如果当前选中模式
					String model = application.deviceCollection.getSelectedDevice().selectedModel;
					initMiddleItemData(Integer.parseInt( model ));
				}
				break;
		case HAND_TIME_OUT:
			isChangingModel = false;
			if(retryTimer!=null){
				retryTimer.cancel();
				retryTimer=null;
			}
			// 设置超时,重试次数为3次,并在ui上给予提示
			if (retryCount < 3) {
				sendCmdController.sendCmdSnMap( conId );
				setOutOfTimeTimer(1);
				Log.i("check", "retry");
			}else{

				retryCount=0;
				if(ll_progressbar!=null&&ll_progressbar.isShown()){
					ll_progressbar.setVisibility(View.GONE);
				}
				ToastUtil.showShort( getApplicationContext(), "设置超时" );

				// Fallback after the retries run out. A LAN device is searched for again; an MQTT
				// device gets a fresh cloud connection using its own mac, did and passcode.
				// getSelectedDevice() is used without a null check here.
				if(application.deviceCollection.getSelectedDevice().getLanOrMqtt()==XPG_WAN_LAN.LAN){
					retrySdkFoundDevice();
				}else if(application.deviceCollection.getSelectedDevice().getLanOrMqtt()==XPG_WAN_LAN.MQTT){

					Device device=application.deviceCollection.getSelectedDevice();
					XPGConnectClient.xpgcConnect2Async("m2m.gizwits.com", 1883,
							XPG_WAN_LAN.MQTT.swigValue(), XPG_CONN_TYPE.TCP.swigValue(),
							device.mac, device.did,device.passcode, 3);

				}

			}
			break;
		case HANDLER_ORDER_STATUS:
			// A "0" value marks a device whose status has not come back yet, so the query is sent
			// again. The timer is stopped only when every device in the collection has an entry
			// and none of them is "0".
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
					// Full reset when the network comes back. The SDK and the command controller
					// singleton are rebuilt and the connection map is emptied before reconnecting.
					// Without this, stale connection ids would be reused. The old user connection
					// is closed before the new anonymous MQTT connection is opened.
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
					XPGConnectClient.xpgcConnect2Async("m2m.gizwits.com", 1883,
							XPG_WAN_LAN.MQTT.swigValue(), XPG_CONN_TYPE.TCP.swigValue(), null, null, null, 3);
					break;
					case CONNECTNETRETRYTOLOGINDEVICE:
						//重新登陆
						Log.i("DrawerHomeActivity", "执行到了CONNECTNETRETRYTOLOGINDEVICE");
						if(ll_progressbar!=null){
							ll_progressbar.setVisibility(View.GONE);
						}
						// The device collection is rebuilt on a worker thread, not on the main
						// thread.
						new Thread(new InitDeviceCollection()).start();
						break;
	   }
	   }
	};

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
			// Same display rules as HANDLE_PRICE. The JSON must carry total, today and month as
			// numeric strings, since getString throws JSONException when a key is missing.
			// NumberFormatException is not caught here.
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
						String[] moneyByte = rmbMoney.split("\\.");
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

	private boolean isToChart = true;
	private long startTime = 0L;

}
