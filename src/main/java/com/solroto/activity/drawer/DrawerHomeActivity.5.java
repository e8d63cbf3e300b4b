package com.solroto.activity.drawer;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.solroto.HaierApplication;
import com.solroto.enumutil.Constant;
import com.solroto.object.AlarmTimer;
import com.solroto.object.Device;
import com.solroto.object.SendCmdController;
import com.solroto.utils.AppUtil;
import com.solroto.utils.DBManager;
import com.solroto.utils.SomeFormula;
import com.slidingmenu.lib.app.SlidingFragmentActivity;
import com.landatia.xpgconnect.XPGConnectClient;
import com.landatia.xpgconnect.generated.LanLoginResp_t;
import com.landatia.xpgconnect.generated.PasscodeResp_t;
import com.landatia.xpgconnect.generated.XPG_CONN_TYPE;
import com.landatia.xpgconnect.generated.XPG_WAN_LAN;
import com.landatia.xpgconnect.generated.XpgEndpoint;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DrawerHomeActivity extends SlidingFragmentActivity implements
		View.OnClickListener {
	private HaierApplication application;
	private TextView tv_top_title;
	private TextView tv_home_save_energy_time;
	private TextView tv_current_a;
	private int home_device_current_status = 6; // 记录当前设备圆频上的开关状态
	private LinearLayout ll_progressbar;
	private int conId = -1;
	private SendCmdController sendCmdController;
	private HashMap<String, Boolean> connCheckMap;
	private boolean isFirst = true;
	private boolean isNetActiv = true;
	private HashMap<String, String> macAddrMap;
	private boolean isuserlogin = false;
	private SharedPreferences modelSharedPreferences;
	private boolean hasInitMidView = false;
	
	private void selectOrderWashModel() {
		
		DBManager db = new DBManager(application);
		List<AlarmTimer> alarmTimers = db.getAlarmTimersRemeber(application.deviceCollection.getSelectedDevice().mac);
		db.closeDB();
		if (alarmTimers != null) {
			for (int i = 0; i < alarmTimers.size(); i++) {
				AlarmTimer alarmTimer = alarmTimers.get(i);
				Log.i("remeber", "turn on timer" + " num = " + alarmTimer.getNum());
				// The command serial is the device's selected model followed by a digit for timer
				// slot 1 to 3; for example, model "3" and slot 2 give "33". Any other slot adds
				// nothing.
				String cmdSn = application.deviceCollection.getSelectedDevice().selectedModel + getOrderCmdSn(alarmTimer.getNum());
				sendCmdController.setTimerCmdSn(application.deviceCollection, conId, alarmTimer, cmdSn);
			}
		}
	}
	
	private String getOrderCmdSn(int num) {
		
		String cmdSn = "";
		// Only timer slots 1, 2 and 3 map to a digit; every other number yields an empty string.
		switch (num) {
		case 1:
			cmdSn = "2";
			break;
		case 2:
			cmdSn = "3";
			break;
		case 3:
			cmdSn = "4";
			break;
		default:
			break;
		}
		
		return cmdSn;
	}
	
	/**
	 * Synchronized so that the database, the preferences and the in-memory devices are updated as
	 * one step; all devices with a matching mac are changed.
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
		Constant.CURRENT_ACTIVITY = DrawerHomeActivity.class.getSimpleName();
		// Request 700 only reloads the timers; any result code is accepted.
		if (requestCode == 700) {

			reSetConId();
			if (conId >= 0) {
				sendCmdController.getAllTimer(
						application.deviceCollection, conId);
			}
		} else if (requestCode == 250 && resultCode == 350) {

			// 重置selectModel
			reSetConId();
			List<AlarmTimer> alarmTimers = new ArrayList<AlarmTimer>();
			String CurrentDeviceSaveEnergyTime = data.getStringExtra("CurrentDeviceSaveEnergyTime");
			String Is_Open_Save_Energy = data.getStringExtra("Is_Open_Save_Energy");
			
			//设置cmdSN
			String cmdSN = "3";
			
			application.deviceCollection.getSelectedDevice().selectedModel = cmdSN;
			
			//更新数据库对象
			DBManager db = new DBManager(getApplicationContext());
			db.updateUserSelectModel(application.deviceCollection.getSelectedDevice().mac, cmdSN);
			db.closeDB();
			
			// With valley saving on, the device is powered on if the current time falls inside the
			// valley period and powered off otherwise; with it off, the device is powered off when
			// a connection exists.
			if (Is_Open_Save_Energy.equals("是")) {
				
				if (CurrentDeviceSaveEnergyTime != null && !CurrentDeviceSaveEnergyTime.equals("")) {
					if (conId >= 0) {
						SomeFormula someFormula = new SomeFormula(this);
						AlarmTimer alarmTimer = someFormula.getValleryTimerDevice(CurrentDeviceSaveEnergyTime);
						Log.i(Constant.CURRENT_ACTIVITY,"设定的峰谷时间为：："+ alarmTimer.toString());
						alarmTimers.add(alarmTimer);
						
						// The list holds just the one timer built from the returned time string.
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
					
					// A stored "on" state gives status 5, "off" gives 4; live device status, when
					// present, takes priority over these defaults for the UI.
					boolean value = getCurrentDeviceLocationOnOffAccordMac();
					if (value) {
						home_device_current_status = 5;
						if (application.deviceCollection.getSelectedDevice().getDeviceStatus() != null) {
							// Clearing this flag makes the UI update rebuild the middle view for
							// the newly selected device.
							hasInitMidView = false ; 
							this.updateUIFromReceiveData(
									application.deviceCollection
											.getSelectedDevice()
											.getDeviceStatus()
											);
						} else {
							initOnOff(home_device_current_status);
							initCurrentDeviceData(6);
							initViewValtage();
							tv_current_a.setText("220");
						}
						// Model "1" means the device should be running, so it is powered on at
						// once.
						if(application.deviceCollection.getSelectedDevice().selectedModel.equals("1"))
							sendCmdController.powerOnImmediate(application.deviceCollection, conId);

					} else {
						home_device_current_status = 4;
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
						handlerHome.sendEmptyMessage(11);
					}

				}

			} else {
					if(!isFirst && isNetActiv){
						// The device list is reloaded in the background only when nothing is
						// selected and the list is empty, and never on the first entry or without
						// network.
						if (this.application.deviceCollection.getSelectedDevice() == null && this.application.deviceCollection.devices!=null && this.application.deviceCollection.devices.size() == 0) {
							new Thread(new InitDeviceCollection()).start();
						}
					}
				tv_top_title.setText("热水器");

			}
		}
	}

	private String getCurrentDeviceSelectModelFromDB(String mac) {
		
		DBManager db = new DBManager(application);
		Device device = db.queryDeviceAccodMac(mac);
		db.closeDB();
		// An empty stored model is treated the same as no model and returns null.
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
					message.what = 5;
					message.obj = endpoint;
					if(handlerHome != null){
						handlerHome.sendMessage(message);
					}
				}
			}
		}
	}

	public void findDeviceSuccess(XpgEndpoint endpoint) {
		// Discovery handling runs off the calling thread because it does database writes and a
		// blocking connect call.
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
				// Without an addr nothing is written to the database; with an addr, the did is
				// stored only when it is non-empty, otherwise only the addr is updated.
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

				// The lock on the shared mac-to-connection map keeps two discovery threads from
				// both seeing a mac as unconnected and opening two LAN connections for the same
				// device.
				synchronized (sendCmdController.getMacConidMap()) {
					HashMap<String, Integer> macConidMap = sendCmdController
							.getMacConidMap();
					HashMap<String, Integer> macConidMapTemp = sendCmdController
							.getMacConidMapTemp();
					if (AppUtil.isQualifiedDevice(mac)) {
						if (!macConidMap.containsKey(mac)) {
							Log.i("connmac", "need conn mac = " + mac + " ; addr = " + addr);
							// A LAN connection is opened only for a qualified mac that has no
							// entry in the connection map yet; a negative id means the connect
							// failed, and then neither map is touched.
							int yourConnId = XPGConnectClient.xpgcConnect2(addr,
									12416, XPG_WAN_LAN.LAN.swigValue(),
									XPG_CONN_TYPE.TCP.swigValue(), null, null,
									null, 3);
							Log.i("ConnId", yourConnId + ":" + "findDeviceSuccess");
							if (yourConnId >= 0) {
								macConidMap.put(mac, yourConnId);
								macConidMapTemp.put(mac, yourConnId);
								Log.i("mac and id", "small = " + mac + " " + yourConnId);
								// The in-memory device gets the new addr and did only when they
								// are non-empty, so an empty value from discovery never replaces a
								// stored one; the device is then marked as reached over LAN, which
								// makes the cloud thread skip it.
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
					
					if (!mac.equals("") && mac != null) {
						macAddrMap.put(mac, addr);
					}
					
					// Every discovered mac is reset to false in the check map, whether or not a
					// connection was opened just now.
					connCheckMap.put(mac, false);
				}

			}

		}).start();
	}
	
	@Override
	public void onConnectEvent(int connId, int state) {
		super.onConnectEvent(connId, state);
			// Callbacks are acted on only while this activity is the current one, since the SDK
			// delivers them to every registered screen.
			if(Constant.CURRENT_ACTIVITY.equals(DrawerHomeActivity.class.getSimpleName())){
				// While a user login is pending, a new connection is used at once to log in, and
				// it is not forwarded to the handler.
				if(isuserlogin){
					application.haierUser.setUserConId(connId);
					XPGConnectClient.xpgcLogin(connId, application.haierUser.account, application.haierUser.pwd);
				}else{
					Message message = new Message();
					message.what = 4;
					message.arg1 = connId;
					message.arg2 = state;
					if(handlerHome != null){
						handlerHome.sendMessage(message);
					}
				}
			}
	}
	
	private Thread thread;

	/**
	 * 启动一次线程，为未连小循环的设备连大循环（MQTT）
	 */
	private void ConnectToClound() {
		Log.i("DrawerHomeActivity", "执行链接大循环的线程");
		// The thread is created only once per activity instance; later calls do nothing, so
		// devices that appear afterwards are not connected to the cloud by this method.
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
								// A cloud connection needs both a did and a passcode; devices
								// lacking either are skipped and get no connection attempt.
								if (did != null && !did.equals("")&& passcod != null&& !passcod.equals("")) {
									Log.i("callBack", mac + " " + passcod + " " + did);
									Log.i("DrawerHomeActivity", mac + " " + passcod + " " + did);
									XPGConnectClient.xpgcConnect2(
											"m2m.gizwits.com", 1883,
											XPG_WAN_LAN.MQTT.swigValue(),
											XPG_CONN_TYPE.TCP.swigValue(), mac, did,
											passcod, 3);
									// The short pause spaces out consecutive connect calls when
									// many devices are bound.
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
			message.what = 3;
			message.arg1 = nConnId;
			message.obj = passcodeResp;
			if(handlerHome != null){
				handlerHome.sendMessage(message);
			}
		}
	}
	
	/**
	 * Saving the passcode runs on its own thread so that the database write stays off the caller's
	 * thread.
	 */
	public synchronized void getPassCodeSuccess(PasscodeResp_t passcodeResp,int nConnId) {
		new SavePassCodeTherad(nConnId, passcodeResp).start();
	}

	@Override
	public void OnLanLoginResp(LanLoginResp_t rsp, int nConnId) {
		Log.e("登录回调的数据", rsp.toString() + "---" + nConnId);
		Message message = new Message();
		message.what = 2;
		message.arg1 = nConnId;
		message.obj = rsp;
		if(handlerHome != null){
			handlerHome.sendMessage(message);
		}
	}
}
