/*
 * Builds newline-terminated text command frames that go from this phone's Wi-Fi MAC to a device
 * MAC. The frames are written asynchronously over an XPG connection id, or queued on the
 * application under a caller-supplied serial so that sendCmdSnMap can write them later. One shared
 * instance is built from the HaierApplication context and registers itself with XPGConnectClient
 * and the generated JNI layer, so SDK callbacks land here. Most senders act on the
 * DeviceCollection's selected device and do nothing when none is selected. Device-found and
 * online-state callbacks are filtered by the current activity name, and found endpoints pass
 * through a Handler that updates cloud online flags in the application's device collection.
 */
package com.solroto.object;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.solroto.HaierApplication;
import com.solroto.activity.drawer.DrawerHomeActivity;
import com.solroto.enumutil.Constant;
import com.solroto.utils.DBManager;
import com.landatia.xpgconnect.XPGConnectClient;
import com.landatia.xpgconnect.generated.BindingDelResp_t;
import com.landatia.xpgconnect.generated.BindingGetResp_t;
import com.landatia.xpgconnect.generated.BindingGetV2Resp_t;
import com.landatia.xpgconnect.generated.BindingSetResp_t;
import com.landatia.xpgconnect.generated.BootstrapResp_t;
import com.landatia.xpgconnect.generated.DeviceOnlineStateResp_t;
import com.landatia.xpgconnect.generated.DiscoveryV1Resp_t;
import com.landatia.xpgconnect.generated.DiscoveryV3Resp_t;
import com.landatia.xpgconnect.generated.EasylinkResp_t;
import com.landatia.xpgconnect.generated.GeneratedJniJava;
import com.landatia.xpgconnect.generated.GeneratedJniListener;
import com.landatia.xpgconnect.generated.LanLoginResp_t;
import com.landatia.xpgconnect.generated.ModuleVersionResp_t;
import com.landatia.xpgconnect.generated.OnboardingSetResp_t;
import com.landatia.xpgconnect.generated.PasscodeResp_t;
import com.landatia.xpgconnect.generated.ReadWifiConfigResp_t;
import com.landatia.xpgconnect.generated.SerialPortConfigResp_t;
import com.landatia.xpgconnect.generated.UserPwdChangeResp_t;
import com.landatia.xpgconnect.generated.UserRegisterResp_t;
import com.landatia.xpgconnect.generated.WifiListResp_t;
import com.landatia.xpgconnect.generated.WriteWifiConfigResp_t;
import com.landatia.xpgconnect.generated.XPG_WAN_LAN;
import com.landatia.xpgconnect.generated.XpgEndpoint;
import com.landatia.xpgconnect.generated.generated;
import com.landatia.xpgconnect.listener.ClientListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;

public class SendCmdController implements ClientListener, GeneratedJniListener {

	private HaierApplication application;
	private HashMap<String, Integer> macConidMap;
	private HashMap<String, Integer> macConidMapTemp;
	private Context context;
	private static SendCmdController instance;
	private DeviceCollection deviceCollection;
	public String cmdSN = "FF";
	/**
	 * Defaults to true, which stops onDeviceFound from forwarding endpoints; it must be set false
	 * before cloud online updates reach the handler.
	 */
	public boolean isLanFoundDevice = true;
	/**
	 * Message what-codes that route SDK callbacks to the matching case in handler.
	 */
	private static final int DEAL_INIT = 404;
	private static final int DEVICEFOUNDONOROFFLINE = 405;
	public List<CloudOnLineDevice> bindingGetV2List;
	public static interface ICallBack {
		void showIsOnLine(boolean isOnline);
	}
	/**
	 * Holds one listener only: addCallBackListener replaces any previous one rather than adding to
	 * it.
	 */
	ICallBack iCallBack = null;
	public void addCallBackListener(ICallBack iBack) {
		iCallBack = iBack;
	}

	/**
	 * The context must be the HaierApplication instance because it is cast to that type, so an
	 * Activity context would throw ClassCastException; construction also registers this object for
	 * SDK and JNI callbacks.
	 */
	private SendCmdController(Context context) {
		this.context = context;
		XPGConnectClient.initClient(this);
		GeneratedJniJava.AddDelegate(this);
		application = (HaierApplication) context;
		deviceCollection = application.deviceCollection;
		macConidMap = new HashMap<String, Integer>();
		macConidMapTemp = new HashMap<String, Integer>();
		bindingGetV2List = new ArrayList<CloudOnLineDevice>();
	}

	/**
	 * Lazy singleton: the first caller's context is kept, and contexts passed on later calls are
	 * ignored.
	 */
	public static SendCmdController getInstance(Context context) {
		if (instance == null) {
			instance = new SendCmdController(context);
		}
		return instance;
	}

	/**
	 * Clears the shared reference so the next getInstance builds a fresh controller, which calls
	 * initClient and AddDelegate again; the old object is not unregistered here.
	 */
	public static void setNULL() {
		instance = null;
	}

	/**
	 * 随机生成cmdsn
	 */
	public String makeUpCmdSN() {
		// nextInt(0xFF) yields 0 to 254, so serials range from "00" to "FE"; e.g. 10 becomes "a",
		// is padded to "0a" and returned as "0A".
		Random rand = new Random();
		int seed = rand.nextInt(0xFF);
		String retStr = Integer.toHexString(seed);
		if (retStr.length() < 2) {
			retStr = "0" + retStr;
		}
		return retStr.toUpperCase();
	}

	public HashMap<String, Integer> getMacConidMap() {
		return macConidMap;
	}

	public HashMap<String, Integer> getMacConidMapTemp() {
		return macConidMapTemp;
	}

	public void setMacConidMapTemp(HashMap<String, Integer> macConidMapTemp) {
		this.macConidMapTemp = macConidMapTemp;
	}

	public void setMacConidMap(HashMap<String, Integer> macConidMap) {
		this.macConidMap = macConidMap;
	}

	/**
	 * 发送命令字符串
	 */
	public void sendCmd(int connId, String cmdString) {
		// Every sender that writes directly ends here: the frame is encoded with the platform
		// default charset and handed to the SDK's async writer, and completion comes back later
		// through onWriteEvent with the same connId.
		Log.i("sendCmdString", "connid = "+connId+" ; cmdString = "+cmdString);
		byte[] data_cmdString = cmdString.getBytes();
		XPGConnectClient.xpgcWriteAsync(data_cmdString, connId);
	}
		
	/**
	 * 发送获取设备信息的命令
	 * 
	 * @param connId
	 */
	public void sendCmdForDeviceType(int connId) {
		// Uses a fixed destination field instead of a device MAC, so no device needs to be
		// selected; only the random serial follows the command code.
		String dst = "#2FFFFFFFFFFFFF " + getMacAddress(context) + "00 001 " + makeUpCmdSN() + "\n";
		sendCmd(connId, dst);
	}
	
	/**
	 * 切换选中设备的开关机状态
	 * 
	 * @param deviceCollection
	 */

	public void switchPower(DeviceCollection deviceCollection, int connId) {
		// Sends the opposite of the cached power status: a device shown as on gets 01 0 and one
		// shown as off gets 01 1, so the choice depends on how current deviceStatus is.
		Device currentDevice = deviceCollection.getSelectedDevice();
		if (currentDevice != null) {
			if (currentDevice.deviceStatus.isPowerStatus()) {
				// Frame layout shared by the senders: '#', device MAC plus '00', a space, phone
				// MAC plus '00', command code, serial, then arguments; e.g. '#<dev>00 <phone>00
				// 254 3A 01 0' ending in a newline.
				String dst = "#" + currentDevice.mac + "00 " + getMacAddress(context) + "00 254 " + makeUpCmdSN() + " 01 0\n";
				sendCmd(connId, dst);
			} else {
				String dst = "#" + currentDevice.mac + "00 " + getMacAddress(context) + "00 254 " + makeUpCmdSN() + " 01 1\n";
				sendCmd(connId, dst);
			}
		}

	}

	/** 发送解除锁定的命令 */
	public void sendUnLockCmd(Device currentDevice, int connId) {
		if (currentDevice != null) {
			// Unlock sends 03 02 under code 259 and carries no delay value, unlike sendLockCmd.
			String dst = "#" + currentDevice.mac + "00 " + getMacAddress(context) + "00 259 " + makeUpCmdSN() + " 03 02" + "\n";

			Log.i("锁定的命令", "解除锁定的指令：" + dst);
			sendCmd(connId, dst);
		}
	}

	/** 发送上锁的命令 */
	public void sendLockCmd(Device currentDevice, int connId, String delaytime) {
		if (currentDevice != null) {
			// delaytime is appended exactly as given after 03 01, with no format check.
			String dst = "#" + currentDevice.mac + "00 " + getMacAddress(context) + "00 259 " + makeUpCmdSN() + " 03 01 "+ delaytime+"\n";
			Log.i("timer", "锁定的命令sendLockCmd="+dst);
			sendCmd(connId, dst);
		}
	}

	/**
	 * 立即开机
	 * 
	 * @param deviceCollection
	 */
	public void powerOnImmediate(DeviceCollection deviceCollection, int connId) {
		Device currentDevice = deviceCollection.getSelectedDevice();
		if (currentDevice != null) {
			// Unlike switchPower, this ignores the cached status and always sends 01 1.
			String dst = "#" + currentDevice.mac + "00 " + getMacAddress(context) + "00 254 " + makeUpCmdSN() + " 01 1\n";
			sendCmd(connId, dst);
		}
	}

	/** 立即关机 */
	public void powerOffImmediate(DeviceCollection deviceCollection, int connId) {
		Device currentDevice = deviceCollection.getSelectedDevice();
		if (currentDevice != null) {
			// Always sends 01 0, whatever the cached power status is.
			String dst = "#" + currentDevice.mac + "00 " + getMacAddress(context) + "00 254 " + makeUpCmdSN() + " 01 0\n";
			sendCmd(connId, dst);
		}
	}
	
	/**
	 * 立即开机，自己做的cmdsn
	 * 
	 * @param deviceCollection
	 */
	public void powerOnImmediateCmdSn(DeviceCollection deviceCollection, int connId, String cmdsn) {
		Device currentDevice = deviceCollection.getSelectedDevice();
		if (currentDevice != null) {
			// Builds the same frame as powerOnImmediate but with the caller's serial, and queues
			// it on the application under that serial instead of writing it; sendCmdSnMap later
			// writes the application's cached command map.
			String dst = "#" + currentDevice.mac + "00 " + getMacAddress(context) + "00 254 " + cmdsn + " 01 1\n";
			this.application.addCmdsnDeviceBean(cmdsn, dst);
		}
	}

	/** 立即关机，自己做的cmdsn */
	public void powerOffImmediateSmdSn(DeviceCollection deviceCollection, int connId, String cmdsn) {
		Device currentDevice = deviceCollection.getSelectedDevice();
		if (currentDevice != null) {
			// Queued like powerOnImmediateCmdSn, but with argument 01 0.
			String dst = "#" + currentDevice.mac + "00 " + getMacAddress(context) + "00 254 " + cmdsn + " 01 0\n";
			this.application.addCmdsnDeviceBean(cmdsn, dst);
		}
	}
	
	
	/** 时间同步 */
	public void synchroTime(DeviceCollection deviceCollection, int connId) {
		Device currentDevice = deviceCollection.getSelectedDevice();
		if (currentDevice != null) {
			// Sends seconds of local wall-clock time rather than a UTC epoch; e.g. at
			// 1,000,000,000 UTC seconds in a UTC+8 zone, the device receives 1000028800.
			long time = getCurrentStandardTimer() / 1000;
			String dst = "#" + currentDevice.mac + "00 " + getMacAddress(context) + "00 260 " + makeUpCmdSN() + " " + String.valueOf(time) + "\n";
			Log.i("timer", "synchroTime = "+dst);
			sendCmd(connId, dst);
		}
	}
	
	/**
	 * 获取标准时间
	 */
	private long getCurrentStandardTimer() {
		Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
		Date date = new Date(System.currentTimeMillis());
		calendar.setTime(date);
		// The calendar is set to now, so getTimeInMillis is the current epoch; only the raw zone
		// offset is added, so daylight saving is not counted, and at UTC+8 this adds 28,800,000
		// ms.
		long currentStandardTimer = calendar.getTimeInMillis()+calendar.getTimeZone().getRawOffset();
		return currentStandardTimer;
	}

	/** 时间同步，自己做的cmdsn */
	public void synchroTimeCmdSn(DeviceCollection deviceCollection, int connId, String cmdsn) {
		Device currentDevice = deviceCollection.getSelectedDevice();
		if (currentDevice != null) {
			// Uses the same timestamp as synchroTime, but the frame is queued under the caller's
			// serial rather than written.
			long time = getCurrentStandardTimer()/1000;
			String dst = "#" + currentDevice.mac + "00 " + getMacAddress(context) + "00 260 " + cmdsn + " " + String.valueOf(time) + "\n";
			Log.i("timer", "synchroTime = "+dst);
			this.application.addCmdsnDeviceBean(cmdsn, dst);
		}
	}

	/**
	 * 获取所有的定时器
	 * 
	 * @param deviceCollection
	 */
	public void getAllTimer(DeviceCollection deviceCollection, int connId) {
		Device currentDevice = deviceCollection.getSelectedDevice();
		if (currentDevice != null) {
			// Uses code 259, like the lock and timer commands, with sub-arguments 02 00.
			String dst = "#" + currentDevice.mac + "00 " + getMacAddress(context) + "00 259 " + makeUpCmdSN() + " 02 00\n";
			sendCmd(connId, dst);
		}
	}

	/**
	 * 定时指令
	 * 
	 * @param deviceCollectionFinal
	 * @param alarmTimer
	 */
	public void setTimer(DeviceCollection deviceCollectionFinal, int connIdFinal, AlarmTimer alarmTimer) {
		Log.i("timer", "setTimer－－＋SendTimerCmdThread3+setTimer1");
		// synchroTime is written before the timer frame on the same connection, and each frame
		// gets its own random serial.
		synchroTime(deviceCollectionFinal, connIdFinal);
		setTimer(deviceCollectionFinal, connIdFinal, alarmTimer.getNum(), alarmTimer.isEnable(), alarmTimer.getWeekDays(), alarmTimer.getStartHour(), alarmTimer.getStartMinute(), alarmTimer.getDelayTime());
	}

	/**
	 * 指令：定时指令
	 * 
	 * @param deviceCollectionFinal
	 * @param alarmTimer
	 * @param cmdSn
	 */
	public void setTimerCmdSn(DeviceCollection deviceCollectionFinal, int connIdFinal, AlarmTimer alarmTimer, String cmdSn) {
		Log.i("timer", "setTimer－－＋SendTimerCmdThread3+setTimer1");
			// Unlike the writing overload, this queues no time sync first; only the timer frame is
			// queued under cmdSn.
			setTimerCmdSn(deviceCollectionFinal, connIdFinal, alarmTimer.getNum(), alarmTimer.isEnable(), alarmTimer.getWeekDays(), alarmTimer.getStartHour(), alarmTimer.getStartMinute(), alarmTimer.getDelayTime(), cmdSn);
	}
	
	/**
	 * 设定定时器
	 * 
	 * @param deviceCollection
	 * @param connId
	 * @param num
	 * @param isenable
	 * @param weekdays
	 * @param hours
	 * @param minute
	 * @param delay
	 */
	public void setTimer(DeviceCollection deviceCollection, int connId, int num, boolean isenable, String weekdays, String hours, String minute, String delay) {
		Device currentDevice = deviceCollection.getSelectedDevice();
		if (currentDevice != null) {
			String enableStr = isenable ? "1" : "0";
			// The timer slot gets a literal '0' prefix, so num 3 gives '03'; enable (1 or 0),
			// weekdays, hours, minute and delay follow space-separated, with the string fields
			// passed through unchanged.
			String dst = "#" + currentDevice.mac + "00 " + getMacAddress(context) + "00 259 " + makeUpCmdSN() + " 01 0" + num + " " + enableStr + " " + weekdays + " " + hours + " " + minute + " " + delay + "\n";
			Log.i("timer", "设定＝＝setTimer = cmdString＝"+dst);
			sendCmd(connId, dst);
		}
		
	}

	/**
	 * 指令：设定定时器
	 * 
	 * @param deviceCollection
	 * @param connId
	 * @param num
	 * @param isenable
	 * @param weekdays
	 * @param hours
	 * @param minute
	 * @param delay
	 * @param cmdsn
	 */
	public void setTimerCmdSn(DeviceCollection deviceCollection, int connId, int num, boolean isenable, String weekdays, String hours, String minute, String delay, String cmdsn) {
		Device currentDevice = deviceCollection.getSelectedDevice();
		if (currentDevice != null) {
			String enableStr = isenable ? "1" : "0";
			// Builds the same frame as setTimer but queues it on the application under cmdsn
			// instead of writing it.
			String dst = "#" + currentDevice.mac + "00 " + getMacAddress(context) + "00 259 " + cmdsn + " 01 0" + num + " " + enableStr + " " + weekdays + " " + hours + " " + minute + " " + delay + "\n";
			Log.i("timer", "设定＝＝setTimer = cmdString＝"+dst);
			this.application.addCmdsnDeviceBean(cmdsn, dst);
		}
		
	}

	
	/** 删除定时器 */
	public void deleteTimer(DeviceCollection deviceCollection, int connId, int num) {
		Device currentDevice = deviceCollection.getSelectedDevice();
		if (currentDevice != null) {
			// Delete uses sub-argument 00 plus the same '0'-prefixed slot; e.g. num 2 gives ' 00
			// 02'.
			String dst = "#" + currentDevice.mac + "00 " + getMacAddress(context) + "00 259 " + makeUpCmdSN() + " 00 0" + num + "\n";
			Log.i("timer", "删除定时--"+dst);
			sendCmd(connId, dst);
		}
	}
	/**
	 * 指令：删除定时器
	 * 
	 * @param deviceCollection
	 * @param connId
	 * @param num
	 * @param cmdSn
	 */
	public void deleteTimerCmdSn(DeviceCollection deviceCollection, int connId, int num, String cmdSn) {
		Device currentDevice = deviceCollection.getSelectedDevice();
		if (currentDevice != null) {
			// Queued counterpart of deleteTimer, stored under cmdSn.
			String dst = "#" + currentDevice.mac + "00 " + getMacAddress(context) + "00 259 " + cmdSn + " 00 0" + num + "\n";
			Log.i("timer", "删除定时--"+dst);
			this.application.addCmdsnDeviceBean(cmdSn, dst);
		}
	}

	/**
	 * 获取设备当前的信息
	 * 
	 * @param devId
	 */
	public void getImmediateDeviceInfo(String devId, int connId) {
		// Addresses the given devId directly rather than the selected device, so it works with
		// nothing selected.
		String getInfoCmd = "#" + devId + "00 " + getMacAddress(context) + "00 253 " + makeUpCmdSN() + " 00\n";
		sendCmd(connId, getInfoCmd);
	}

	/**
	 * 选中设备的状态
	 */
	public void getOrderStatus(DeviceCollection deviceCollection, int connId) {
		Device currentDevice = deviceCollection.getSelectedDevice();
		if (currentDevice != null) {
			// Code 251 with the fixed arguments 00 005S.
			String dst = "#" + currentDevice.mac+ "00 " + getMacAddress(context) + "00 251 " + makeUpCmdSN() + " 00 005S\n";
			sendCmd(connId, dst);
		}

	}

	/**
	 * 获取设备版本
	 * 
	 * @param deviceCollection
	 */
	public void getVersionDevice(DeviceCollection deviceCollection, int connId) {
		Device currentDevice = deviceCollection.getSelectedDevice();
		if (currentDevice != null) {
			// Code 258 carries no arguments after the serial.
			String dst = "#" + currentDevice.mac + "00 " + getMacAddress(context) + "00 258 " + makeUpCmdSN() + "\n";
			sendCmd(connId, dst);
		}
	}

	/**
	 * 服务器升级方式开始ota
	 * 
	 * @param connId
	 */
	public void sendOTACmd(Device device, int connId) {
		if (device != null) {
			// Appends Constant.TFTP_IP, the file name ota_ptxpg.bin and then 0 as space-separated
			// arguments.
			String dst = "#" + device.mac + "00 " + getMacAddress(context) + "00 270 " + makeUpCmdSN() + " "+Constant.TFTP_IP+" ota_ptxpg.bin 0\n";
			sendCmd(connId, dst);
		}
	}


	public void setSynchroStatus(DeviceCollection deviceCollection, boolean isTurnOn, String modelStatus, int connId) {
		// On maps to '1' and off to '2', and the result is joined to modelStatus with no space;
		// e.g. on with '05' gives ' 00 105'.
		String turnOnOff = isTurnOn ? "1" : "2";
		Device currentDevice = deviceCollection.getSelectedDevice();
		if (currentDevice != null) {
			String dst = "#" + currentDevice.mac + "00 " + getMacAddress(context) + "00 291 " + makeUpCmdSN()
					+ " 00 " + turnOnOff + modelStatus + "\n";
			sendCmd(connId, dst);
		}
	}

	public void setSynchroStatusCmdSn(DeviceCollection deviceCollection, boolean isTurnOn, String modelStatus, int connId, String cmdsn) {
		String turnOnOff = isTurnOn ? "1" : "2";
		Device currentDevice = deviceCollection.getSelectedDevice();
		if (currentDevice != null) {
			String dst = "#" + currentDevice.mac + "00 " + getMacAddress(context) + "00 291 " + cmdsn
					+ " 00 " + turnOnOff + modelStatus + "\n";
			// Queued under cmdsn like the other CmdSn variants; connId is not used for writing
			// here.
			this.application.addCmdsnDeviceBean(cmdsn, dst);
		}
	}


	/**
	 * 获取同步开关状态
	 * 
	 * @param deviceCollection
	 */
	public void getSynchroStatus(DeviceCollection deviceCollection, int connId) {
		Device currentDevice = deviceCollection.getSelectedDevice();
		if (currentDevice != null) {
			// Same code 291 as setSynchroStatus, but with argument 01 instead of 00 plus a value.
			String dst = "#" + currentDevice.mac + "00 " + getMacAddress(context) + "00 291 " + makeUpCmdSN() + " 01\n";
			sendCmd(connId, dst);
		}
	}
	
	/**
	 * Static, so any caller with a Context can build the source field. Colons are stripped and
	 * letters upper-cased, so 'aa:bb:cc:dd:ee:ff' becomes 'AABBCCDDEEFF'; if the service, the
	 * connection info or its MAC is missing, or any call throws, the initial default string is
	 * returned.
	 */
	public static String getMacAddress(Context context) {
        // 获取mac地址：
        String macAddress = "000000000000";
        try {
            WifiManager wifiMgr = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
             WifiInfo info = null;
               if (null == wifiMgr) info = null;
             else info = wifiMgr.getConnectionInfo();
             if (null != info) {
                 if (!TextUtils.isEmpty(info.getMacAddress()))
                     macAddress = info.getMacAddress().replace(":","");
                 } 
        } catch (Exception e) {
            e.printStackTrace();
         }
        macAddress=macAddress.toUpperCase();
        return macAddress;
    }
	
	/**
	 * The no-argument Handler binds to the Looper of the thread that builds the controller, so
	 * callbacks that post here have their work run on that thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case DEAL_INIT:
				Log.i("SendCmdController","SendCmdControllerSDK初始化成功！");
				break;
			case DEVICEFOUNDONOROFFLINE:
				XpgEndpoint xpgEndpoint = (XpgEndpoint)msg.obj;
				// Only MQTT-mode endpoints with a non-empty did change the cloud flag: a non-zero
				// isOnline marks that MAC and did online, zero marks them offline, and endpoints
				// in other modes are dropped.
				if(xpgEndpoint.getSzDid() != null && !xpgEndpoint.getSzDid().equals("")){
					if(xpgEndpoint.getMode() == XPG_WAN_LAN.MQTT && xpgEndpoint.getIsOnline() != 0){
						application.deviceCollection.setCloudIsOnLine(true,xpgEndpoint.getSzMac(),xpgEndpoint.getSzDid());
					}else if(xpgEndpoint.getMode() == XPG_WAN_LAN.MQTT && xpgEndpoint.getIsOnline() == 0 ){
						application.deviceCollection.setCloudIsOnLine(false,xpgEndpoint.getSzMac(),xpgEndpoint.getSzDid());
					}
				    
				}
				break;
				
			default:
				break;
			}
		};
	};

	@Override
	public void onInited(int result) {
		Log.i("TAG", "执行SendCmdControl中的onInited");
		// Posts to the handler, which only logs that init succeeded.
		Message msg = new Message();
		msg.what = DEAL_INIT;
		handler.sendMessage(msg);
	}

	/**
	 *  设备发现
	 */
	@Override
	public void onDeviceFound(XpgEndpoint xpgEndpoint) {
		Log.i("callBack", "onDeviceFound_cloud = "+xpgEndpoint.getSzMac() +" ; mode = "+xpgEndpoint.getMode()+" ; isOnline = "+(int) xpgEndpoint.getIsOnline() +" ; did = "+xpgEndpoint.getSzDid());
		// Forwards only when the drawer home screen is current, isLanFoundDevice is false, and
		// both MAC and did are non-empty; in every other case the endpoint is just logged.
		if(Constant.CURRENT_ACTIVITY.equals("DrawerHomeActivity") && !isLanFoundDevice && xpgEndpoint!=null && xpgEndpoint.getSzMac() != null && !xpgEndpoint.getSzMac().equals("") && xpgEndpoint.getSzDid() != null &&  !xpgEndpoint.getSzDid().equals("")){
			Message msg = new Message();
			msg.obj = xpgEndpoint;
			msg.what = DEVICEFOUNDONOROFFLINE;
			handler.sendMessage(msg);
		}
	}
	
	/** 
	 * 通过连接号发送application中缓存的全部命令
	 */
	public void sendCmdSnMap(int nConnId) {
		// Writes each cached command string on nConnId in map iteration order; the map is not
		// cleared here, so calling this again resends the same strings.
		Map<String, AppToDeviceCmdString> cmdStringMap = application.getCmdStringMap();
		for(String key: cmdStringMap.keySet()){
			AppToDeviceCmdString appToDeviceCmdString = cmdStringMap.get(key);
			Log.i("CmdString", "CmdString="+appToDeviceCmdString.getCmdString());
			sendCmd(nConnId, appToDeviceCmdString.getCmdString());
		}
	}

	/**
	 * The empty bodies below are there to satisfy ClientListener and GeneratedJniListener; apart
	 * from the logging in onWriteEvent and the online-state push, these SDK events are ignored.
	 */
	@Override
	public void onEasyLinkResp(XpgEndpoint xpgEndpoint) {

	}

	@Override
	public void onConnectEvent(int connId, int event) {

	}

	@Override
	public void onLoginCloudResp(int result, String mac) {
		
	}

	/**
	 * 回来的是connid不是设备特定的id
	 */
	@Override
	public void onWriteEvent(int result,int connId) {
		// Only logs the result; a failed write is not retried or passed on.
		Log.i("SendCmdController", "onWriteEvent-SDK写入成功回调：result＝"+result+":connId="+connId);
		
	}

	@Override
	public void onVersionEvent(int key, final int value,final int connId) {
	}

	@Override
	public void onTcpPacket(byte[] data, int connId) {
		
	}

	@Override
	public void OnWriteWifiConfigResp(WriteWifiConfigResp_t resp, int nConnId) {

	}

	@Override
	public void OnOnboardingSetResp(OnboardingSetResp_t resp) {

	}

	@Override
	public void OnDiscoveryV1Resp(DiscoveryV1Resp_t resps) {}

	@Override
	public void OnDiscoveryV3Resp(DiscoveryV3Resp_t resp) {}

	@Override
	public void OnEasylinkResp(EasylinkResp_t resp) {}

	@Override
	public void OnBootstrapResp(BootstrapResp_t resp) {}

	@Override
	public void OnPasscodeResp(PasscodeResp_t resp, int nConnId) {

	}

	@Override
	public void OnLanLoginResp(LanLoginResp_t resp, int nConnId) {
	}

	@Override
	public void OnModuleVersionResp(ModuleVersionResp_t resp, int nConnId) {

	}

	@Override
	public void OnWifiListResp(WifiListResp_t resp, int nConnId) {}

	@Override
	public void OnSerialPortConfigResp(SerialPortConfigResp_t resp, int nConnId) {

	}

	@Override
	public void OnUserRegisterResp(UserRegisterResp_t resp, int nConnId) {

	}

	@Override
	public void OnBindingSetResp(BindingSetResp_t resp, int nConnId) {

	}

	@Override
	public void OnBindingGetResp(BindingGetResp_t resp, int nConnId) {


	}

	@Override
	public void OnUserPwdChangeResp(UserPwdChangeResp_t resp, int nConnId) {

	}

	@Override
	public void OnBindingDelResp(BindingDelResp_t resp, int nConnId) {}

	@Override
	public void OnReadWifiConfigResp(ReadWifiConfigResp_t resp, int nConnId) {

	}

	@Override
	public void OnBindingGetV2Resp(BindingGetV2Resp_t resp, int nConnId) {
	}

	@Override
	public void OnDeviceOnlineStateResp(DeviceOnlineStateResp_t resp, int nConnId) {
		
		Log.i("callBack", "OnDeviceOnlineStateResp大循环状态改变主动推送过来");
		// Uses the user's login connection id rather than nConnId, and a negative id skips the
		// refresh.
		int connId = application.haierUser.getUserConId();
		if(connId >= 0 && Constant.CURRENT_ACTIVITY.equals(DrawerHomeActivity.class.getSimpleName())) {
			getBindingGetV2Req(connId);
		}
		
	}
	/**
	 * synchronized serialises refresh requests, and it repeats the id and screen checks so that
	 * direct callers are filtered the same way.
	 */
	public synchronized void getBindingGetV2Req(int connId) {
		Log.i("callBack", "getBindingGetV2Req");
		if(connId >= 0 && Constant.CURRENT_ACTIVITY.equals(DrawerHomeActivity.class.getSimpleName())) {
			generated.SendBindingGetV2Req(connId);
		}
		
	}

	@Override
	public void onSendPacket(byte[] data, int connId) {

	}
	
	/**
	 * Same effect as setNULL, but called on an instance.
	 */
	public void setSendCmdControllerNull() {
		if(instance != null) {
			instance = null;
		}
	}

	/**
	 * 保存定时器到本地数据库
	 */
	public class SaveTimerThread extends Thread {
		private List<AlarmTimer> timers;

		public SaveTimerThread(List<AlarmTimer> timers) {
			this.timers = timers;
		}

		@Override
		public void run() {
			// Runs on its own thread once started: it opens a DBManager on the controller's
			// context, saves the whole list and closes the database; super.run() does nothing
			// because no Runnable was given to the Thread.
			DBManager manager = new DBManager(context);
			manager.saveAlarmTimer(timers);
			manager.closeDB();
			super.run();
		}
	}

}
