package com.solroto.activity.drawer;
import android.content.Intent;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import com.solroto.HaierApplication;
import com.solroto.object.DeviceStatus;
import com.solroto.object.SendCmdController;
import com.solroto.update.UpdateOTAVersionDialog;
import com.solroto.utils.PreferenceUtil;
import com.solroto.utils.ToastUtil;
import com.slidingmenu.lib.app.SlidingFragmentActivity;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class DrawerHomeActivity extends SlidingFragmentActivity implements View.OnClickListener{

	@SuppressWarnings("unused")
	private int conId = -1;
	private Timer timerPrice;

	private PreferenceUtil userInfoLocation;
	@SuppressWarnings("unused")
	private int home_device_current_status = 6;
	private boolean isFirst = true;

	private HaierApplication application;
	private HashMap<String, Boolean> connCheckMap;

	private boolean isChangingModel = false;
	private HashMap<String, String> orderDeviceStatusMap = new HashMap<String, String>();
	
    private int type = -1;
	private SendCmdController sendCmdController;

	private LinearLayout ll_progressbar;

	String devId  = "";
	
	/**
	 * Cloud login for one device. The connection id is looked up from the MAC. If the MAC is not
	 * in the map, no commands go out, but message 9 is still posted to handlerHome.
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
		// A value of -1 means the MAC had no connection id, so the whole command sequence is
		// skipped.
		if (nConnId >= 0) {
			// "0" marks this device as not yet ready for orders. A later 251 packet sets it back
			// to "1".
			orderDeviceStatusMap.put(mac, "0");
			setOrderStatusTimeOut();
			sendCmdController.getAllTimer(application.deviceCollection, nConnId);
			if (application.deviceCollection.getSelectedDevice() != null) {
				if (this.getCurrentDeviceLocationOnOffAccordMac()) {
					Log.i(DrawerHomeActivity.class.getSimpleName() + "----",
							this.getCurrentDeviceLocationOnOffAccordMac()
									+ "------------");
					if (this.application.deviceCollection.getSelectedDevice().selectedModel.equals("1")) {
						this.sendCmdController.powerOnImmediate(this.application.deviceCollection, nConnId);
					}
					this.sendSynchroCmd();
				}
				
			}
			this.sendCmdController.getOrderStatus(this.application.deviceCollection, nConnId);
			
			// Both login paths share isFirst and timerPrice, so only the first successful login
			// creates the power-info timer. A cloud login starts it after 10 s and repeats every
			// 120 s.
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
				// After this flip isFirst stays false, so later logins never reschedule the timer.
				this.isFirst = (!this.isFirst);
			}
		}
		if(this.handlerHome!=null){
			this.handlerHome.sendEmptyMessage(9);
		}
	
	}

	/**
	 * LAN login. The MAC is found by a reverse lookup of nConnId in the MAC-to-connection map. If
	 * no entry matches, devId keeps whatever value it held before.
	 */
	private void loginSuccess(int nConnId) {
		Log.i("DrawerHomeActivity—receive", "lanloginSuccess::::::: " + nConnId);
		Log.i("ConnId", "lanloginSuccess::::::: " + nConnId);
		HashMap<String, Integer> macConnIdMap = this.sendCmdController.getMacConidMap();
		for (String key : macConnIdMap.keySet()) {
			// The map value is an Integer, so equals compares it with the boxed nConnId by value.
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
				// If selectedModel is not a number, parseInt throws. The catch block then treats
				// the device as model 1 and powers it on.
				try {
					if (this.application.deviceCollection.getSelectedDevice().selectedModel.equals("1")) {
						initMiddleItemData(Integer.parseInt("1"));
						Log.i("check", "powerOnImmediate");
						this.sendCmdController.powerOnImmediate(this.application.deviceCollection, nConnId);
						this.sendSynchroCmd();
					} else {
						initMiddleItemData(Integer.parseInt(this.application.deviceCollection.getSelectedDevice().selectedModel));
					}
				} catch (Exception e) {
					initMiddleItemData(Integer.parseInt("1"));
					this.sendCmdController.powerOnImmediate(this.application.deviceCollection, nConnId);
					this.sendSynchroCmd();
				}
				if (this.application.deviceCollection.getSelectedDevice().selectedModel.equals("1")) {
					this.sendCmdController.powerOnImmediate(this.application.deviceCollection, nConnId);
				}
				this.sendSynchroCmd();
			}
			
		}
		this.sendCmdController.getOrderStatus(this.application.deviceCollection, nConnId);
		
		// Same one-time timer as the cloud path. A LAN login that comes first starts it after 5 s
		// and repeats every 90 s.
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
		// The progress bar is hidden only here, after a LAN login.
		if(this.ll_progressbar!=null){
			this.ll_progressbar.setVisibility(View.GONE);
		}
	}

	@Override
	public void onTcpPacket(byte[] data, int conId) {
		
		// Packets that are null or shorter than 3 bytes are dropped. So are packets of 4 or more
		// bytes that start with 0, 0, 0, 3. A 3-byte packet passes, because the prefix test needs
		// 4 bytes.
		if(data == null || data.length < 3 || (data.length>=4 && data[0]==0 && data[1]==0 && data[2]==0 && data[3]==3) ){
			Log.i("rec_result", "过滤了");
		}else{
			String reslut = new String(data);
			Log.i("rec_result_string", reslut);
			// The text is not parsed here. It goes to handlerHome as what=1, and nothing is sent
			// if the handler is null.
			Message msg = new Message();
			msg.obj = reslut;
			msg.what = 1 ;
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
		Log.i(DrawerHomeActivity.class.getSimpleName(),
				"打印返回的解析数据parseReceiveData--:" + reslut);
		
		// Nothing is parsed until a device is selected and the collection is non-empty.
		if (this.application.deviceCollection.getSelectedDevice() == null || this.application.deviceCollection.devices.size() == 0) { return; }
		String appMac = SendCmdController.getMacAddress(this);
		String s = reslut.replace("\n", "");
		if (s.startsWith("#")) {
			String[] reslutByte = s.split(" ");
			// The first token is '#' plus the sender MAC plus two trailing characters. For
			// example, "#AABBCC01" becomes "AABBCC" after the substring below.
			String receiveMac = reslutByte[0].replace("#", "");
			if(receiveMac == null || receiveMac.length() <=2){ return; }
			receiveMac = receiveMac.substring(0,
					receiveMac.length() - 2);

			// Token 3 holds the command serial, so at least 4 tokens are required. Token 1 must
			// also be at least 14 characters long.
			if (reslutByte.length < 4 || reslutByte[1].length() < 14) { return; }
			String cmdsnReceive = reslutByte[3];
			if (reslutByte[2].equals("252")) {// status

				Log.i("DrawerHomeActivity", "252主页面" + s);
				
				DeviceStatus status = new DeviceStatus(s);
				this.application.deviceCollection.setUpdateStatus(status);
				// The device MAC is token 1 without its last two characters, the same trimming
				// used for the sender.
				String mac = reslutByte[1].substring(0, reslutByte[1].length() - 2);
				// While isChangingModel is true, status packets still update the collection, but
				// the UI is not synchronized.
				if (!this.isChangingModel) {
					// Token 19 carries the status string. Shorter packets are synchronized with
					// "0".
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
			} else if (reslutByte[2].equals("251")) {
				String mac = reslutByte[1].substring(0, reslutByte[1].length() - 2);
				this.orderDeviceStatusMap.put(mac, "1");//ready can be order
				
				Log.i("DrawerHomeActivity", "setGetDeviceStatusTimer callBack");
			} else if (reslutByte[2].equals("254")) {// powerswitch
				// Command replies are handled only when the sender MAC equals this app's MAC, so
				// replies to other clients are ignored.
				if(appMac.equals(receiveMac)){
					Log.i("DrawerHomeActivity", "254主页面" + s);
					this.application.updateCmdIsSucess(cmdsnReceive);
					if(this.handlerHome!=null && this.application.isHavaCmdDevice()){
						this.handlerHome.sendEmptyMessage(9);
					}
					Message msg = new Message();
					msg.what = 0;
					
					// This check comes after the command is marked successful and message 9 is
					// posted. A short packet therefore still counts as acknowledged.
					if (reslutByte.length < 5) { return; }
					Log.i("powerswitch", reslutByte[4]);
					if (reslutByte[4].equals("00")) {
						// type selects which pending action this reply confirms. "00" runs that
						// action's success step and "01" shows its failure toast.
						if (this.type == 0) {
							if(!this.getCurrentDeviceLocationOnOffAccordMac()){
								this.home_device_current_status = 4;
								this.initCurrentDeviceData(4);
								if (this.application.deviceCollection
										.getSelectedDevice().getDeviceStatus() != null) {
									this.application.deviceCollection
											.getSelectedDevice().getDeviceStatus()
											.setPowerStatus(false);
								}
							}else{
								this.home_device_current_status = 5;
								// A current below 0.1 is treated as idle and selects state 6.
								// Otherwise state 5 is used. A null status also selects 6.
								if (this.application.deviceCollection.getSelectedDevice().getDeviceStatus() != null
										&& !(this.application.deviceCollection.getSelectedDevice().getDeviceStatus().getElectricCurrent() < 0.1) ) {
									this.initCurrentDeviceData(5);
								}else{
									this.initCurrentDeviceData(6);
								}
								if (this.application.deviceCollection
										.getSelectedDevice().getDeviceStatus() != null) {
									this.application.deviceCollection
											.getSelectedDevice().getDeviceStatus()
											.setPowerStatus(true);
								}
							}
						} else if (this.type == 1) {
							this.setAddHeading();
						} else if (this.type == 2) {
							this.setOrderTimerSuccess();
						} else if (this.type == 3) {
							this.setFengGuSuccess();
						} else if (this.type == 4) {
							this.toZhiHuiChange();
						}
						msg.obj = "开关设置成功";
						if(this.handlerHome!=null)
							this.handlerHome.sendMessage(msg);
					} else if (reslutByte[4].equals("01")) {
						if (this.type == 0) {
							ToastUtil.showLong(getApplicationContext(), "开关设定失败，请重试！");
						} else if (this.type == 1) {
							ToastUtil.showLong(getApplicationContext(), "设定失败，请重试！");
						} else if (this.type == 2) {
							ToastUtil.showLong(getApplicationContext(), "设定失败，请重试！");
						} else if (this.type == 3) {
							ToastUtil.showLong(getApplicationContext(), "设定失败，请重试！");
						} else if (this.type == 4) {
							ToastUtil.showLong(getApplicationContext(), "设定失败，请重试！");
						}
						msg.obj = "开关设置失败";
						if(this.handlerHome!=null)
							this.handlerHome.sendMessage(msg);
					}
				}
			} else if (reslutByte[2].equals("260")) {
				if(appMac.equals(receiveMac)){
					Log.i("DrawerHomeActivity", "260主页面" + s);
					this.application.updateCmdIsSucess(cmdsnReceive);
					if(this.handlerHome!=null && this.application.isHavaCmdDevice()){
						this.handlerHome.sendEmptyMessage(9);
					}
				}
			} else if (reslutByte[2].equals("259")) { // timer callback
				Log.i("DrawerHomeActivity", "259主页面" + s);
				if(appMac.equals(receiveMac)){
					this.application.updateCmdIsSucess(cmdsnReceive);
					if(this.handlerHome!=null && this.application.isHavaCmdDevice()){
						this.handlerHome.sendEmptyMessage(9);
					}
					// Tokens 4 and 5 are both read, so at least 6 tokens are needed.
					if (reslutByte.length < 6) { return; }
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
							// Timer data is saved on its own thread, keeping parsing from blocking
							// on the save.
							SaveTimerThread t = new SaveTimerThread(s, mac);
							t.start();
						}
					}
				}
			} else if (reslutByte[2].equals("001")) {
				Log.i("DrawerHomeActivity", "001主页面：" + s);

			} else if (reslutByte[2].equals("291")) {
				if(appMac.equals(receiveMac)){
					Log.i("DrawerHomeActivity", "291主页面：" + s);
					this.application.updateCmdIsSucess(cmdsnReceive);
					if(this.handlerHome!=null && this.application.isHavaCmdDevice()){
						this.handlerHome.sendEmptyMessage(9);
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
			} else if (reslutByte[2].equals("300")) {
				Log.i("DrawerHomeActivity", "300主页面：" + s);
				if (reslutByte.length < 5) { return; }
				if (reslutByte[4].equals("01")) {
					String mac = reslutByte[1].substring(0, reslutByte[1].length() - 2);
					if(this.application.deviceCollection.getSelectedDevice()!=null){
						// Tokens 5 and 6 are read only when token 6 is "1". Token 5 set to "0"
						// stores force-off for the MAC, and "1" stores force-on.
						if (reslutByte.length > 6 && reslutByte[6].equals("1")) {
							if (reslutByte[5].equals("0")) {
								if (this.application.deviceCollection.getSelectedDevice().mac
										.equals(mac)) {
									this.home_device_current_status = 4;
								}
								this.userInfoLocation.setUserIsForceOnOff(mac, false);
							} else if (reslutByte[5].equals("1")) {
								if (this.application.deviceCollection.getSelectedDevice().mac
										.equals(mac)) {
									this.home_device_current_status = 5;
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
								// It uses the force flag just stored and uses conId, not a
								// connection id looked up from the MAC.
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
					this.sendCmdController.getAllTimer(this.application.deviceCollection,
							this.conId);
				}else if (reslutByte[4].equals("03") && reslutByte.length > 5) {
					Log.i("DrawerHomeActivity", "user data " + reslutByte[5]);
					String statusString = reslutByte[5];
					String mac = reslutByte[1].substring(0, reslutByte[1].length() - 2);
					synchronizedAllUI(statusString, mac);
				}
			}else if (reslutByte[2].equals("258")){         //version
				if (reslutByte.length < 5) { return; }
				String mac = reslutByte[1].substring(0, reslutByte[1].length() - 2);
				Log.i("DrawerHomeActivity—receive", "258主页面：" + s+"-mac-"+mac+"--version--"+reslutByte[4]);
				
				// The version is stored for every device that reports one, before any update
				// check.
				this.application.setVersionMap(mac, reslutByte[4]);
				
				if( this.application.getVersionmap().containsKey(this.application.deviceCollection.getSelectedDevice().mac)){
					String version = reslutByte[4];
				
					// The last 8 characters of the version are compared as text, ignoring case,
					// with VersionMessage64 or VersionMessage65. This is a lexical comparison, so
					// both values must have the same width to order correctly. An update dialog
					// opens only when the device value sorts lower.
					if(version!=null && version.length()>8){
						// No check runs until both update file names are present in the version
						// map.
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
	
}
