package com.solroto.activity.drawer;

import android.app.Dialog;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.norlerio.R;
import com.solroto.HaierApplication;
import com.solroto.object.AlarmTimer;
import com.solroto.object.Device;
import com.solroto.object.DeviceStatus;
import com.solroto.object.SendCmdController;
import com.solroto.utils.AcquirePhoneInfoManager;
import com.solroto.utils.DBManager;
import com.solroto.utils.DialogUtile;
import com.solroto.utils.PreferenceUtil;
import com.solroto.utils.SomeFormula;
import com.slidingmenu.lib.app.SlidingFragmentActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Home screen for the selected device. It keeps the on/off display, the mode's middle items,
 * current, voltage and timer texts in step with device reports and local storage. Where the
 * device's power state disagrees with the selected mode's schedule, it also sends power commands.
 */
public class DrawerHomeActivity extends SlidingFragmentActivity implements View.OnClickListener{

	/*dialog*/
	private DialogUtile dialogUtile;
	
	private SendCmdController sendCmdController;
    private PreferenceUtil userInfoLocation;
    
	/*布头*/
	private TextView tv_top_title;
	
    /*订热时间*/
    private TextView tv_home_order_warm_time;
    
    /*当前电流*/
    private TextView tv_current_i;
    
    /*当前电压*/
    private TextView tv_current_a;
    
    /*省电时间*/
    private TextView tv_home_save_energy_time;
    private HaierApplication application;
    
    /**
     * -1 means no connection id. Each path re-reads it with reSetConId() just before sending a
     * command.
     */
    private int conId=-1;
    
    /**
     * 中部item是否已经初始化
     */
    private boolean hasInitMidView=false;
    
    /**
     * Display state passed to initOnOff: 5 is shown as on, 4 as off, and 6 is the value before any
     * sync.
     */
    private int home_device_current_status=6;
    
    /**
     * 是否在切换模式
     */
    private boolean isChangingModel=false;
    

    private int type=-1;
    
    /**
     * 单独同步每一个设备的状态
     * @param statusString
     * @param mac
     */
    private void synchronizedAllUI(String statusString,String mac){
    	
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
            		   
		               // With no status for the selected device, it is forced on. The mode falls
		               // back to the stored one, or "1" if none, and a power-on plus a sync with
		               // "1" are sent.
		               if(statusString.length()<2){
		            	isOnOff=true;
		            	selectModel=application.deviceCollection.getSelectedDevice().selectedModel;
		            	if(selectModel==null)
		            		selectModel="1";
		            	reSetConId();
		            	Log.i("poweron", "synchronizedAllUI控制开关");
		    			sendCmdController.powerOnImmediate(application.deviceCollection, conId);
		    			
		    			/*将用户值开机*/
		    			userInfoLocation.setUserIsForceOnOff(application.deviceCollection.getSelectedDevice().mac, true);
						sendCmdController.setSynchroStatus(application.deviceCollection,true,"1",conId);
		            	
		               }else{
		                isOnOff=statusString.substring(0,1).equals("1");
		            	selectModel=statusString.substring(1);
		             }
		              // The forced-on path reaches here too, so the UI and storage always get an
		              // on/off value and a mode.
		              userInfoLocation.setUserIsForceOnOff(mac, isOnOff);
		              synchroStatusUiView(isOnOff,selectModel,mac);
		              synchroStatusToDB(mac,isOnOff,selectModel);
		              Log.i("synchro","mac = "+mac+" modelString = "+selectModel+":isTurnOn"+isOnOff);
		           }else{
		               // Other devices only have their stored state updated, and only for an exact
		               // 2-character status. The UI is left unchanged.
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
    	  
   
           			if(application.deviceCollection.getSelectedDevice()!=null)
          	   		{
                   		if(timerItem!=null&&isHavaFengGuTimer){
				          Log.i("DrawerHomeActivity", "执行同步有峰谷时间:start hour="+timerItem.getStartHour()+":start minute="+timerItem.getStartMinute()+":delaytimer="+timerItem.getDelayTime()+":mac="+timerItem.getMac());
				          // Without a mac and start time, nothing is written, not even the
				          // disabled state.
				          if(timerItem.getMac()!=null&&timerItem.getStartHour()!=null&&timerItem.getStartMinute()!=null){
				        	  Log.i("DrawerHomeActivity", "峰谷时间＝"+timerItem.toString());
				        	  final DBManager manager=new DBManager(application);
					          manager.updateValleyTimer(timerItem, 1);
					          final SomeFormula someFormula=new SomeFormula(DrawerHomeActivity.this);
					          Device device=application.deviceCollection.getSelectedDevice();
					          if(device!=null){
					        	  if(device.mac.equals(deviceMac)){
					        		 // The label is refreshed only when the timer belongs to the
					        		 // currently selected device.
					        		 final  String[] vallerytimer = manager.getValleyTimerForSomeFormula(someFormula,deviceMac);
					        		 // The label uses element 1, so at least 3 elements are
					        		 // required, for example {a, b, c} shows b.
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
					          // The manager is opened per call and closed here after use.
					          manager.closeDB();
				          }
				          }else{
				        	  Log.i("DrawerHomeActivity", "执行同步峰谷时间的时候没有峰谷时间");
				        	  // No valley timer means it is disabled in the database for this mac,
				        	  // and the label shows it as not opened.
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
     * Without preferences, neither on/off nor mode is stored.
     */
    private void synchroStatusToDB(String whichMac,boolean isTurnOn,String selectedModel) {	

    	if(userInfoLocation!=null){
    		userInfoLocation.setUserIsForceOnOff(whichMac, isTurnOn);
    	
    		updateSelectedModel(whichMac,selectedModel);
    	}
	}
    
    
    /**
     * isTurnOnOff picks display state 5 or 4. The mode string must be numeric, because
     * Integer.parseInt throws on anything else.
     */
    private synchronized void synchroStatusUiView(boolean isTurnOnOff,String selectModel,String mac) {
    	
			   if(isTurnOnOff){
				    home_device_current_status=5;
				    Log.i("-------同步执行--------","synchroStatusUiView---------"+application.deviceCollection.getSelectedDevice().selectedModel+"----"+selectModel);
					// Only a mode that differs from the stored one reaches this branch, but the
					// middle items are rebuilt for either outcome.
					if(!application.deviceCollection.getSelectedDevice().selectedModel.equals(selectModel)){
					  if(selectModel.equals("1")){
						   if(application.deviceCollection.getSelectedDevice().getDeviceStatus()!=null){
							   if(!application.deviceCollection.getSelectedDevice().getDeviceStatus().isPowerStatus()){
							    Log.i("poweron", "synchroStatusUiView控制开关1");
							   }
						   }
					  }else if(selectModel.equals("2")||selectModel.equals("3")){
					    		
					  }else if(selectModel.equals("4")){/*跟设置*/
					  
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
				    				   if(selectModel.equals("1"))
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
			        // Local state says off. If the device still reports power on, an immediate
			        // power-off is sent.
			        home_device_current_status=4;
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
	   // Runs for both on and off, after home_device_current_status has been set above.
	   initOnOff(home_device_current_status);
    }
    
    
	/**
     * 同步主题信息
     */
    public synchronized void sendSynchroCmd(){
    	 
    	if(application.deviceCollection.getSelectedDevice()!=null){
    		final Device device=application.deviceCollection.getSelectedDevice();
    		// An empty or blank mode is replaced by "1" before building the command. The braced
    		// block below has no condition and always runs.
    		if(device.selectedModel==null||device.selectedModel.equals("")||device.selectedModel.equals(" "))
    		device.selectedModel = "1";
			{
				   // Serial is the mode plus "1". For example, mode "3" gives "31".
				   String cmdSn=application.deviceCollection.getSelectedDevice().selectedModel+"1";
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
    	
    	// Does nothing but log if there is no selected device or no status.
    	if(application.deviceCollection.getSelectedDevice()!=null&&status!=null){
			 reSetConId();
			 // Without a connection, only the locally stored on/off is shown. The voltage label is
			 // set to the fixed text "220".
			 if(conId==-1){
				 if(getCurrentDeviceLocationOnOffAccordMac()){
					 home_device_current_status=5;
					 initOnOff(home_device_current_status);
					 initCurrentDeviceData(6);
					 initViewValtage();
				     tv_current_a.setText("220");
				 }else{
				   home_device_current_status=4;
				   initOnOff(home_device_current_status);
				 }
				 Log.e("DrawerHomeActivity", "重新获取connid为－1");
			 }else{ 
				     
				     /*初始化开关机状态*/
					 /* 先拿到本地中该设备的开关机数据*/
					 if(getCurrentDeviceLocationOnOffAccordMac()){
						 home_device_current_status=5;
						 initOnOff(home_device_current_status);
						 if(application.deviceCollection.getSelectedDevice().getDeviceStatus()!=null){
							 if(application.deviceCollection.getSelectedDevice().mac.equalsIgnoreCase(status.getDeviceMac())){
							 String whichModel=application.deviceCollection.getSelectedDevice().selectedModel;
							 float i = status.getElectricCurrent();
						 		 if(whichModel.equals("1")){
						 			 // A current above 0.1 is shown with data state 5, meaning it
						 			 // is drawing. Otherwise state 6 is used.
						 			 if(i>0.1){
						 				 initCurrentDeviceData(5);
						 			 }else{
						 				 initCurrentDeviceData(6);
						 				 initViewValtage();
						 			 }
						 		 }else if(whichModel.equals("2")){
						 			Log.i("poweroff", "order");
						 			// Mode "2" uses the device's own timers. With no timers, or an
						 			// empty list, the device is powered off if it reports on.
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
									 			if(i>0.1){
						 							 initCurrentDeviceData(5);
									 		    }else{
			 									 initCurrentDeviceData(6);
									 		    }
									 		}else{
									 			
									 			/*如果状态为true=不加热。就设为off*/
									 			if(status.isPowerStatus()){
									 				Log.i("poweroff", "order on device为on，设置为off");
									 				sendCmdController.powerOffImmediate(application.deviceCollection, conId);
									 			}
									 			initCurrentDeviceData(6);
									 		}
						 				}else{
						 					if(status.isPowerStatus()){
									 			Log.i("poweroff", "order off device为on，设置为off");
									 			sendCmdController.powerOffImmediate(application.deviceCollection, conId);
									 		}
						 					initCurrentDeviceData(6);
						 				}
						 			}else{
						 				if(status.isPowerStatus()){
								 			Log.i("poweroff", "order off device为on，设置为off");
								 			sendCmdController.powerOffImmediate(application.deviceCollection, conId);
								 		}
						 				initCurrentDeviceData(6);
						 			}
						 		 }else if(whichModel.equals("3")){
						 			 // Mode "3" uses the device's valley timer, or the one from
						 			 // SomeFormula when the device has none. A disabled valley
						 			 // timer powers the device off without updating the current
						 			 // data.
						 			 Log.i("poweroff", "valley");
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
								 			if(i>0.1){
					 							 initCurrentDeviceData(5);
							 		         }else{
							 						 initCurrentDeviceData(6);
							 		         }
								 		}else{
								 			if(status.isPowerStatus()){
								 				Log.i("poweroff", "插座处于开机，执行发送关机的指令");
									 			sendCmdController.powerOffImmediate(application.deviceCollection, conId);
								 			}
								 			initCurrentDeviceData(6);
								 		}
								 		
							 		}else{
							 			Log.i("poweroff", "未开通峰谷");
							 			if(status.isPowerStatus()){
							 			sendCmdController.powerOffImmediate(application.deviceCollection, conId);
							 			}
							 		}
							 		
						 		 }else if(whichModel.equals("4")){
						 			
						 			 // Mode "4" compares against the last stored wisdom timers.
						 			 SomeFormula someFlrmula=new SomeFormula(DrawerHomeActivity.this);
							 		 /*比较设置各时间段的参数*/
							 		 List<AlarmTimer> timers=someFlrmula.getLastWisdomTimer();
							 		 boolean isHeating=someFlrmula.judgeIsHeating(timers);
							 		 Log.i("check", "wisdom isheating = "+isHeating);
							 		 if(isHeating){
										 if(!status.isPowerStatus()){
										   sendCmdController.powerOnImmediate(application.deviceCollection, conId);
										 }
										 if(i>0.1){
										     initCurrentDeviceData(5);
											 }else{
											 initCurrentDeviceData(6);
										 }
									 }else{
										 if(status.isPowerStatus()){
											sendCmdController.powerOffImmediate(application.deviceCollection, conId);
										 }
										initCurrentDeviceData(6);
									 }
						 		}
					         }
						}
					 }else{
						 home_device_current_status=4;
						 initOnOff(home_device_current_status);
					 }
				  
				  if(status!=null){
					 // The middle items are built only on the first report. That first build also
					 // records the device as user-forced on.
					 if(!hasInitMidView){
						   String whichModel=application.deviceCollection.getSelectedDevice().selectedModel;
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
				    
			    	if(status.isPowerStatus()){
			    		
				
				        // Voltage is scaled by 10 and back, so the label shows the float value.
				        // For example, "220.5" gives 220.5.
				        float current_i = Float.valueOf(status.getVoltage())*10;
				    	float cur_i=current_i/10;
				    	
			    		tv_current_i.setText(status.getElectricCurrent()+"");
			    	    tv_current_a.setText(cur_i+"");
			    		
			    	}else{
			    		// When the device is off, the values are computed but no label is changed.
			    		float current_i = Float.valueOf(status.getVoltage())*100;
				    	float cur_i=current_i/100;
				        AcquirePhoneInfoManager.changeFloat(Float.valueOf(status.getElectricCurrent()),2);
			    	}
			    	Log.i("DrawerHomeActivity", "-252回来的信息-"+status.toString());
			     }
			}
    	}else{
    		Log.e("DrawerHomeActivity", "------主页面中被选择的设备为null或者status为null");
    	}
    	
    }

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
				// type 0 is set before switchPower() so the power switch runs as a power-off
				// confirmed in this dialog.
				type = 0;
				switchPower();
				dialog.dismiss();
			}
		});
		
		// Only the two buttons close the dialog.
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

}
