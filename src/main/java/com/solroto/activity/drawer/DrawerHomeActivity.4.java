package com.solroto.activity.drawer;

import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.solroto.HaierApplication;
import com.solroto.object.AlarmTimer;
import com.solroto.object.SendCmdController;
import com.solroto.utils.DBManager;
import com.solroto.utils.SomeFormula;
import com.solroto.utils.ToastUtil;
import com.slidingmenu.lib.app.SlidingFragmentActivity;

import java.util.ArrayList;
import java.util.List;

public class DrawerHomeActivity extends SlidingFragmentActivity implements
		View.OnClickListener {
	private HaierApplication application;
	private SendCmdController sendCmdController;
	/**-- 记录下车的conId--*/
	private int conId=-1;
	/**---底部的滚动条--*/
	private LinearLayout ll_progressbar;
	private TextView tv_view_progressbar;
	/**--home中部的先关信息--*/
	
	private TextView tv_home_order_warm_time,tv_home_save_energy_time;
	/**--记录模式具体变化--*/
	private int device_current_item_status=1;
	
	private boolean isChangingModel=false;

	/**-----------------------------------恢复只记忆上次订单类型的解决办法-----------*/
	private void remeberOrderTimer(){
		
		// Only runs when the device is leaving order mode ("2"). It must run before reSetConId and
		// the select call, because those overwrite selectedModel.
		if(application.deviceCollection.getSelectedDevice().selectedModel.equals("2")){
			 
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
	// Heating is model "1". If heating is already selected, nothing is sent and the progress bar
	// stays hidden.
	if (application.deviceCollection.getSelectedDevice() != null
				&& !application.deviceCollection.getSelectedDevice()
				.selectedModel.equals("1")) {
			// 开启底部的progressbar
			ll_progressbar.setVisibility(View.VISIBLE);
			tv_view_progressbar.setText("正在设置...");
		    //----------------判断是否超时
			setOutOfTimeTimer(1);
			// The command map is cleared first, so that sendCmdSnMap later only carries the
			// commands queued by this switch.
			application.clearCmdSnMap();
			Log.i("---------------","synchroStatusUiView--------正在设置...-");
	        //-----------在开启之前要更新一下自己的数据库边上
			/**--之前的就恢复预约，不需要开启加热了--*/
			remeberOrderTimer();
			reSetConId();
			// A conId below zero (the initial -1) means there is no connection. In that case the
			// UI shows "setting" but nothing is queued or sent.
			if (conId >= 0) {
				// This flag is set before the queue is flushed, so replies that arrive during the
				// switch can be told apart from plain status updates.
				isChangingModel=true;
				selectHeatingModel();
				sendCmdController.sendCmdSnMap(conId);
			}
		}
	}
	/***----在上车接拖连接的变化状况----避免重新开启加热的情况发生-----*/
		/**----在上车接拖连接获取到同步器返回的信息------*/
		private void setAddHeading(){
			// This is the success handler for heating. It only updates the UI and storage and
			// sends no command, so a reply cannot re-trigger heating.
			device_current_item_status=1;
			initMiddleItemData(device_current_item_status);
			application.deviceCollection.getSelectedDevice().selectedModel = "1";
			DBManager helper = new DBManager(getApplicationContext());
			helper.updateUserSelectModel(application.deviceCollection
					.getSelectedDevice().mac, application.deviceCollection
					.getSelectedDevice().selectedModel);
			helper.closeDB();
			updateSelectedModel(application.deviceCollection.getSelectedDevice()
					.mac, "1");
		
		}	
	/**---------上次其他状态-------*/
	private synchronized void toWashTurnOn(){
		// This is the only switch method that checks deviceCollection for null. It shows a "bind a
		// device first" toast instead.
		if (application.deviceCollection!=null&&application.deviceCollection.getSelectedDevice() != null) {
			
	          if(!application.deviceCollection.getSelectedDevice()
					.selectedModel.equals("2")){
				// 开启底部的progressbar
				ll_progressbar.setVisibility(View.VISIBLE);
				tv_view_progressbar.setText("正在设置...");
			    //----------------判断是否超时
				setOutOfTimeTimer(2);
				application.clearCmdSnMap();
				/**----在此主题中查询预约模式的定时器-*/
				DBManager washHelper = new DBManager(application);
				// The order timers remembered when the device last left order mode are read here
				// only to fill the order tips text before the commands go out.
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
		// This is the order-mode success handler. It mirrors setAddHeading with model "2".
		device_current_item_status=2;
		initMiddleItemData(device_current_item_status);
		application.deviceCollection.getSelectedDevice().selectedModel = "2";
		DBManager helper = new DBManager(getApplicationContext());
		helper.updateUserSelectModel(application.deviceCollection
				.getSelectedDevice().mac, application.deviceCollection
				.getSelectedDevice().selectedModel);
		helper.closeDB();
		updateSelectedModel(application.deviceCollection.getSelectedDevice()
				.mac, "2");
	
	}	
	
	/**---------上次峰谷状态-------*/
	private synchronized void toFengGuTurnOn(){
		
	   if(!application.deviceCollection.getSelectedDevice()
				.selectedModel.equals("3")){
		//开启底部的progressbar
		ll_progressbar.setVisibility(View.VISIBLE);
		tv_view_progressbar.setText("正在设置...");
		setOutOfTimeTimer(3);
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
	 * This only fills the energy-saving text. The in-memory valley timer takes priority over the
	 * database copy.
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
				// The database result must have exactly three entries. Entry 0 equal to "1" means
				// enabled and entry 1 is the display text. Any other shape shows "not enabled".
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
		// This is the valley-mode success handler, with model "3".
		device_current_item_status=3;
		initMiddleItemData(device_current_item_status);
		application.deviceCollection.getSelectedDevice().selectedModel = "3";
		DBManager helper = new DBManager(getApplicationContext());
		helper.updateUserSelectModel(application.deviceCollection
				.getSelectedDevice().mac, application.deviceCollection
				.getSelectedDevice().selectedModel);
		helper.closeDB();
		updateSelectedModel(application.deviceCollection.getSelectedDevice()
				.mac, "3");
	
	}	
	
	/**---------智慧模式状态-------*/
    private synchronized void toZhiHuiTurnOn(){
	
    	// Wisdom mode is model "4". It follows the same order as the other switches: progress,
    	// timeout, clear map, remember order timers, then queue and send.
    	if(!application.deviceCollection.getSelectedDevice()
    			.selectedModel.equals("4")){
    		//开启底部的progressbar
    		ll_progressbar.setVisibility(View.VISIBLE);
    		tv_view_progressbar.setText("正在设置...");
    		setOutOfTimeTimer(4);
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
		
		// This is the wisdom-mode success handler, with model "4".
		device_current_item_status=4;
		initMiddleItemData(device_current_item_status);
		application.deviceCollection.getSelectedDevice().selectedModel = "4";
		DBManager helper = new DBManager(getApplicationContext());
		helper.updateUserSelectModel(application.deviceCollection
				.getSelectedDevice().mac, application.deviceCollection
				.getSelectedDevice().selectedModel);
		helper.closeDB();
		updateSelectedModel(application.deviceCollection.getSelectedDevice()
				.mac, "4");
		
		
	}
	
/**
 * selectedModel is set first because every command serial below is built as selectedModel plus a
 * suffix. For heating that gives "10" for power on and "18" for time sync.
 */
private void selectHeatingModel() {
	application.deviceCollection.getSelectedDevice().selectedModel = "1";
	DBManager helper = new DBManager(getApplicationContext());
	helper.updateUserSelectModel(application.deviceCollection
			.getSelectedDevice().mac, application.deviceCollection
			.getSelectedDevice().selectedModel);
	helper.closeDB();
	sendSynchroCmd();
	/**--开启加热的指令--*/
	String CmdSn = String.valueOf
			(application.deviceCollection
					.getSelectedDevice()
					.selectedModel)
					+ "0";
	sendCmdController.powerOnImmediateCmdSn(
			application.deviceCollection, conId,
			CmdSn);
	
	// 同步器时间同步
	CmdSn = String.valueOf
			(application.deviceCollection
					.getSelectedDevice()
					.selectedModel)
					+ "8";
	sendCmdController.synchroTimeCmdSn(
			application.deviceCollection, conId,
			CmdSn);
	// 关闭其他的模式
	desSelectOrderWashModel();
	// The deselect helpers run after selectedModel has changed, so their disable commands carry
	// the new model's prefix, for example "1" plus the timer suffix.
	desSelectWisdomModel();
	desSelectValleyModel();

}
	/**
	 * 预约洗浴模式选定
	 */

	private void selectOrderModel() {
		 
		// Order mode queues a time sync ("28"), turns off the valley and wisdom timers, and then
		// re-applies the order timers. Only after that does it decide on power.
		application.deviceCollection.getSelectedDevice().selectedModel = "2";
		DBManager helper = new DBManager(getApplicationContext());
		helper.updateUserSelectModel(application.deviceCollection
				.getSelectedDevice().mac, application.deviceCollection
				.getSelectedDevice().selectedModel);
		helper.closeDB();
		sendSynchroCmd();
		/**--选定UI的同时序定时间同步--*/

		String CmdSn = String.valueOf
				(application.deviceCollection
						.getSelectedDevice()
						.selectedModel)
						+ "8";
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
	    // The remembered order timers decide the power state. Both branches reuse serial "20", and
	    // only one of power on or power off is queued.
	    boolean isHeating=	someFlrmula.judgeIsHeating(AlarmTimerRemeberList);
		
		 	//判断当前预约车最近的定时器等否符合加热的场景，如果符合就发送一个开始的事件，如果不符合就发送一个关闭的时间-----
			
		    if(isHeating){
		    	/**--开启加热的指令--*/
				 CmdSn = String.valueOf
						(application.deviceCollection
								.getSelectedDevice()
								.selectedModel)
								+ "0";
		    	sendCmdController.powerOnImmediateCmdSn(
		    			application.deviceCollection, conId,
		    			CmdSn);
		    }else{
		    	/**--关闭加热的指令--*/
				 CmdSn = String.valueOf
						(application.deviceCollection
								.getSelectedDevice()
								.selectedModel)
								+ "0";
		    	sendCmdController.powerOffImmediateSmdSn(
		    			application.deviceCollection, conId,
		    			CmdSn);
		    }
	}
	
	/**
	 * Valley mode uses suffix "5" for its single timer, giving serial "35".
	 */
	private void selectValleyModel() {

		application.deviceCollection.getSelectedDevice().selectedModel = "3";
		DBManager helper = new DBManager(getApplicationContext());
		helper.updateUserSelectModel(application.deviceCollection
				.getSelectedDevice().mac, application.deviceCollection
				.getSelectedDevice().selectedModel);
		helper.closeDB();
		sendSynchroCmd();
		
		// 同步器时间同步
		String CmdSn = String.valueOf
				(application.deviceCollection
						.getSelectedDevice()
						.selectedModel)
						+ "8";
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
			
			// The stored valley timer is always re-enabled and resent when this mode is chosen,
			// whatever its earlier state.
			valleyTimer.setEnable(true);
			CmdSn = String.valueOf
					(application.deviceCollection
							.getSelectedDevice()
							.selectedModel)
							+ "5";
			sendCmdController.setTimerCmdSn( application.deviceCollection ,conId,valleyTimer, CmdSn);
			
			lastWisdomTimers.add(valleyTimer);
			
			boolean isHeating=	someFlrmula.judgeValleyIsHeating(lastWisdomTimers);
			Log.i(DrawerHomeActivity.class.getSimpleName(), "内存中有峰谷定时为－－"+valleyTimer.toString());
			if(isHeating){
				/**--开启加热的指令--*/
				CmdSn = String.valueOf
						(application.deviceCollection
								.getSelectedDevice()
								.selectedModel)
								+ "0";
				sendCmdController.powerOnImmediateCmdSn(
						application.deviceCollection, conId,
						CmdSn);
			}else{
				/**--关闭加热的指令--*/
				CmdSn = String.valueOf
						(application.deviceCollection
								.getSelectedDevice()
								.selectedModel)
								+ "0";
				sendCmdController.powerOffImmediateSmdSn(
						application.deviceCollection, conId,
						CmdSn);
			}
			
		}else{
			
			// If no timer is held in memory, SomeFormula supplies one. When that timer is
			// disabled, no timer command is sent, only a power-off ("30").
			AlarmTimer valleyTimer=someFlrmula.getValleryTimer();
			Log.i(DrawerHomeActivity.class.getSimpleName(), "内存中没有峰谷定时为－－"+valleyTimer.toString());
			lastWisdomTimers.add(valleyTimer);
			if (valleyTimer.isEnable()) {// 判断定时器是否执行了
				
				boolean isHeating=	someFlrmula.judgeValleyIsHeating(lastWisdomTimers);
				
				Log.i(DrawerHomeActivity.class.getSimpleName(), "内存中没有峰谷定时为－－"+valleyTimer.toString());
				 CmdSn = String.valueOf
						(application.deviceCollection
								.getSelectedDevice()
								.selectedModel)
								+ "5";
				sendCmdController.setTimerCmdSn( application.deviceCollection ,conId,valleyTimer, CmdSn);
				
				if(isHeating){
					/**--保持开启加热的指令--*/
					 CmdSn = String.valueOf
							(application.deviceCollection
									.getSelectedDevice()
									.selectedModel)
									+ "0";
					sendCmdController.powerOnImmediateCmdSn(
							application.deviceCollection, conId,
							CmdSn);
				}else{
					/**--关闭加热的指令--*/
					 CmdSn = String.valueOf
							(application.deviceCollection
									.getSelectedDevice()
									.selectedModel)
									+ "0";
					sendCmdController.powerOffImmediateSmdSn(
							application.deviceCollection, conId,
							CmdSn);
				}
				
			
			}else{
				
				Log.i(DrawerHomeActivity.class.getSimpleName(), "内存中没有峰谷定时为－－"+valleyTimer.toString());
				/**--关闭加热的指令--*/
				CmdSn = String.valueOf
							(application.deviceCollection
									.getSelectedDevice()
									.selectedModel)
									+ "0";
				sendCmdController.powerOffImmediateSmdSn(
							application.deviceCollection, conId,
							CmdSn);
				
			}

		}
		
		
	}
/**
 * A disable command is sent only when the valley timer exists, has a start hour and is currently
 * enabled. Calling this twice therefore sends at most one command.
 */
public void desSelectValleyModel() {

		if(application.deviceCollection.getSelectedDevice().valleryTimer!=null){
			
			AlarmTimer valleyTimer=application.deviceCollection.getSelectedDevice().valleryTimer;
			
			if(valleyTimer.getStartHour()!=null){
				
				if (valleyTimer.isEnable()) {
					valleyTimer.setEnable(false);
					String CmdSn = String.valueOf
							(application.deviceCollection
									.getSelectedDevice()
									.selectedModel)
									+ "5";
					sendCmdController.setTimerCmdSn( application.deviceCollection ,conId,valleyTimer, CmdSn);
				}
			}
			
			
		}
		
		
		
		
	}
	/**
	 * Wisdom mode clears the order and valley timers before replaying the last wisdom timers, so
	 * the device does not keep timers from two modes at once.
	 */
	private void selectWisdomModel() {

		application.deviceCollection.getSelectedDevice().selectedModel = "4";
		DBManager helper = new DBManager(getApplicationContext());
		helper.updateUserSelectModel(application.deviceCollection
				.getSelectedDevice().mac, application.deviceCollection
				.getSelectedDevice().selectedModel);
		helper.closeDB();
		
		sendSynchroCmd();
		
		// 同步器时间同步
		String CmdSn = String.valueOf
				(application.deviceCollection
						.getSelectedDevice()
						.selectedModel)
						+ "8";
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

		SomeFormula someFlrmula=new SomeFormula(this);
		List<AlarmTimer> lastWisdomTimers=someFlrmula.getLastWisdomTimer();
		// Each timer's serial is the model plus a suffix chosen by timer number. For example,
		// number 9 in model "4" gives "46".
		for (AlarmTimer timer : lastWisdomTimers) {
			
			String CmdSn = String.valueOf
					(application.deviceCollection
							.getSelectedDevice()
							.selectedModel)
							+ getWisdomCmdSn(timer.getNum());
			sendCmdController.setTimerCmdSn( application.deviceCollection ,conId,timer, CmdSn);
			
		}
		// Power follows the replayed timers. An empty list still leads to exactly one power
		// command, decided by judgeIsHeating.
		boolean isHeating=	someFlrmula.judgeIsHeating(lastWisdomTimers);
		if(isHeating){
			/**--开启加热的指令--*/
			String CmdSn = String.valueOf
					(application.deviceCollection
							.getSelectedDevice()
							.selectedModel)
							+ "0";
			sendCmdController.powerOnImmediateCmdSn(
					application.deviceCollection, conId,
					CmdSn);
		
		}else{
			
			/**--关闭加热的指令--*/
			String CmdSn = String.valueOf
					(application.deviceCollection
							.getSelectedDevice()
							.selectedModel)
							+ "0";
			sendCmdController.powerOffImmediateSmdSn(
					application.deviceCollection, conId,
					CmdSn);
		
		}
	}
	/**
	 * 关闭智慧模式中的定时器
	 */
	private void desSelectWisdomModel() {
		
		DBManager helper = new DBManager(application);
		List<AlarmTimer> previousTimers = helper
				.getWisdomTimers(application.deviceCollection
						.getSelectedDevice().mac);
		// The helper stays open through the loop because each disabled timer is also removed from
		// the stored last-wisdom timers after its command is queued.
		for (AlarmTimer timer : previousTimers) {
			if (timer.isEnable()) {
				timer.setEnable(false);
				String CmdSn = String.valueOf
						(application.deviceCollection
								.getSelectedDevice()
								.selectedModel)
								+ getWisdomCmdSn(timer.getNum());
				sendCmdController.setTimerCmdSn( application.deviceCollection ,conId,timer, CmdSn);
				
				helper.deleteOldWisdomLastTimers(timer);
			}
		}
		helper.closeDB();
	}

	/**
	 * Wisdom timer numbers map to serial suffixes: 9 to "6" and 10 to "7". Any other number yields
	 * "", so the serial is just the model digit.
	 */
	private String getWisdomCmdSn(int type) {

		String result="";
		
		switch (type) {
		case 9:
			result="6";
			break;
		case 10:
			result="7";
			break;
			
		default:
			break;
		}
		
		return result;
		
	}

	private void desSelectOrderWashModel() {


		// The database is closed right after reading, because the loop below only queues commands.
		DBManager helper1 = new DBManager(application);
		List<AlarmTimer> previousTimers = helper1
				.getAlarmTimers(application.deviceCollection
						.getSelectedDevice().mac);
		helper1.closeDB();
		for (AlarmTimer timer : previousTimers) {
			if (timer.isEnable()) {
				// Only timer numbers 1 to 3 are treated as order-wash timers. Enabled timers with
				// other numbers are left untouched.
				if (timer.getNum() == 1 || timer.getNum() == 2
						|| timer.getNum() == 3) {
					timer.setEnable(false);
					String CmdSn = String.valueOf
							(application.deviceCollection
									.getSelectedDevice()
									.selectedModel)
									+ getOrderCmdSn(timer.getNum());
					sendCmdController.setTimerCmdSn( application.deviceCollection ,conId,timer, CmdSn);
				
				
				}
			}
			
		}
		
	}
}
