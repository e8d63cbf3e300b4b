/*
 * A confirm dialog starts two server requests for the selected device; only the mHandler reply
 * drives the local work. On success, a background thread reads every stored timer and wipes the
 * database, then sends one delete per timer over that device's connection before posting
 * HANDLER_CONTROL_FINISH. That message starts a second thread that waits 3 s and posts
 * HANDLER_FINISH, which clears timers in memory, closes the loading dialog and shows a toast. The
 * threads and the TCP callback only post messages, so the UI work runs on the handler's thread.
 * They share deviceCollection, sendCmdController and loadingDialog.
 */
package com.solroto.activity.drawer.menu;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlerio.R;
import com.solroto.HaierApplication;
import com.solroto.activity.BaseActivity;
import com.solroto.enumutil.Constant;
import com.solroto.object.AlarmTimer;
import com.solroto.object.Device;
import com.solroto.object.DeviceCollection;
import com.solroto.object.SendCmdController;
import com.solroto.utils.DBManager;
import com.solroto.utils.DialogUtile;
import com.solroto.utils.LoadingUtil;
import com.solroto.utils.ToastUtil;
import com.solroto.web.WebAPIManager;
import com.solroto.web.WebResponse;
import com.solroto.web.WebResponseHandler;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;

/**
 * Factory-reset screen: after confirmation it resets the selected device on the server, clears the
 * local database, deletes each stored timer on its device over TCP and then clears the in-memory
 * timer lists.
 */
public class DrawerMenuRecoveryActivity extends BaseActivity implements View.OnClickListener{
	
	private LinearLayout ll_back_menu;
	private TextView tv_top_tile_menu;
	private Button btn_recovry_device;
	private DialogUtile dialogUtile;
	protected static final int HANDLER_FINISH = 0;
	private SendCmdController sendCmdController;
	protected static final int HANDLER_CONTROL_FINISH = 2;
	private DeviceCollection deviceCollection;
	private int conId;
	private Dialog loadingDialog;
	private HaierApplication application;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xpg_activity_drawer_menu_recovery);
		initView();
		initEvent();
		// The application object owns the shared device list read here and cleared later by the
		// handler.
		application = (HaierApplication) this.getApplicationContext();
		deviceCollection = application.deviceCollection;
		sendCmdController = SendCmdController.getInstance(getApplicationContext());
		HashMap<String, Integer> macConnIdMap = sendCmdController.getMacConidMap();
		// conId stays 0 when no device is selected or the map has no entry for its mac.
		if (deviceCollection.getSelectedDevice() != null && macConnIdMap != null && macConnIdMap.size() > 0 && macConnIdMap.get(deviceCollection.getSelectedDevice().mac) != null) {
			conId = macConnIdMap.get(deviceCollection.getSelectedDevice().mac);
		}
		dialogUtile  = new DialogUtile(this, application);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);		
	}

	private void initEvent() {
		ll_back_menu.setOnClickListener(this);
		btn_recovry_device.setOnClickListener(this);
	}

	private void initView() {
		ll_back_menu = (LinearLayout) findViewById(R.id.ll_back_menu);
		ll_back_menu.setOnClickListener(this);
		tv_top_tile_menu = (TextView) findViewById(R.id.tv_top_title_menu);
		tv_top_tile_menu.setText("恢复出厂设定");
		btn_recovry_device = (Button) findViewById(R.id.btn_device_recovry);
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.btn_device_recovry:
			// The reset is for the selected device; with none there is nothing to reset.
			if (deviceCollection.getSelectedDevice() != null) {
				alertDeletOrderDialog();
			}
			break;
		case R.id.ll_back_menu:
			this.overridePendingTransition(R.anim.in_from_left,R.anim.to_zhongjian);
			finish();
			break;
		}
	}
	
	public void alertDeletOrderDialog() {
		// Cancel only closes the dialog, and a touch outside cannot close it, so the user must
		// choose a button.
		final Dialog dialog = dialogUtile.createAppDialog(R.layout.xpg_home_dialog);
		TextView tv_dialog_title = (TextView) dialog
				.findViewById(R.id.tv_dialog_title);
		tv_dialog_title.setText("温馨提示");

		TextView tv_dialog_context = (TextView) dialog
				.findViewById(R.id.tv_dialog_context);
		tv_dialog_context.setText("确定要恢复出厂设置吗？");

		Button btn_dialog_dismiss = (Button) dialog
				.findViewById(R.id.btn_dialog_dismiss);
		Button btn_dialog_sure = (Button) dialog
				.findViewById(R.id.btn_dialog_sure);

		btn_dialog_dismiss.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		btn_dialog_sure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				LoadingUtil loading = new LoadingUtil(DrawerMenuRecoveryActivity.this, getApplicationContext());
				// The loading dialog is kept in a field so HANDLER_FINISH can close it once the
				// reset ends.
				loadingDialog = loading.showLoading(5);
				// The two requests run independently; the first reply is only logged, while the
				// second decides whether local cleanup happens.
				recorveryDeviceMoney();
				recorveryDevice();
				dialog.dismiss();
			}
		});

		dialog.setCanceledOnTouchOutside(false);
		dialog.show();

	}
	private static final int HAND_TCP_PACKET = 1;
	/**
	 * The handler is built when the activity is created, so it runs on that thread. Background
	 * threads and the TCP callback post messages here instead of touching views.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {

				case HANDLER_FINISH:
					// Clears the in-memory timer list of every device in the collection, not only
					// the selected one; a device whose list is null is skipped.
					for (Device dev : deviceCollection.devices) {
						if (null != dev.timers) {
							dev.timers.clear();
						}						
					}
					// loadingDialog stays null if the confirm button was never pressed, and it may
					// already be closed, so it is dismissed only when it is present and showing.
					if(loadingDialog != null){
						if(loadingDialog.isShowing()){
							loadingDialog.dismiss();
						}
					}
					ToastUtil.showShort(DrawerMenuRecoveryActivity.this.getBaseContext(), "恢复出厂设定完毕");
				break;
				
				case HANDLER_CONTROL_FINISH:
					// The 3000 ms wait runs on its own thread so the handler's thread is not
					// blocked while the device resets.
					new Thread() {

						public void run() {
							super.run();
							try {
								sleep(3000);// 给出设备恢复的时间
								handler.sendEmptyMessage(HANDLER_FINISH);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							
						}
						
					}.start();
				break;
				case HAND_TCP_PACKET:
					// msg.obj is the String built in onTcpPacket.
					parseReceiveData((String) msg.obj);
					break;
			}
		}
	};
	
	WebResponseHandler recorveryMoneyHandler = new WebResponseHandler(){

		@Override
		public void onStart() {
			super.onStart();
		}

		@Override
		public void onError(Throwable e) {
			super.onError(e);
		}

		@Override
		public void onFailure(WebResponse resp) {
			super.onFailure(resp);
		}

		@Override
		public void onSuccess(WebResponse resp) {
			// Success is only logged; every other callback just calls the base class.
			Log.i(DrawerMenuRecoveryActivity.class.getSimpleName(), resp.toString());
		}

		@Override
		public void onFinish() {
			super.onFinish();
		}
	
	};
	

	/**
	 * 恢复出厂设置 服务器恢复成功后，清空本地数据库，再逐个删除设备上的定时和倒计时
	 * **/
	WebResponseHandler mHandler = new WebResponseHandler() {

		@Override
		public void onStart() {
			super.onStart();
		}

		@Override
		public void onError(Throwable e) {
			super.onError(e);
			ToastUtil.showShort(getApplicationContext(), "恢复出厂设置失败，请重试");
		}

		@Override
		public void onFailure(WebResponse resp) {
			super.onFailure(resp);
			ToastUtil.showShort(getApplicationContext(), "恢复出厂设置失败，请重试");
		}

		@Override
		public void onSuccess(WebResponse resp) {
			super.onSuccess(resp);

			if (resp != null) {
				if (resp.isSuccess()) {

					// The database and TCP work run off the handler's thread, and the thread ends
					// by posting HANDLER_CONTROL_FINISH.
					new Thread(){
						public void run() {
							super.run();
							
							DBManager manager= new DBManager(DrawerMenuRecoveryActivity.this);
							// Timers are read before recoveryApp wipes the database; without them
							// there would be nothing to delete on the devices. The list returned
							// here must accept add, because the other timers are appended to it.
							List<AlarmTimer> timers = manager.getAllAlarmTimers();
							List<AlarmTimer> wisdomTimers = manager.getAllWisdomTimers();
							for (AlarmTimer alarmTimer : wisdomTimers) {
								timers.add(alarmTimer);
							}
							manager.recoveryApp();
							manager.closeDB();
							for (AlarmTimer alarmTimer : timers) {
								try {
									// The loop waits one second before each delete. With 5 timers
									// it takes at least 5 s before HANDLER_CONTROL_FINISH is sent,
									// and the final toast comes about 3 s after that.
									sleep(1000);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
								// Each timer is deleted on its own device, over that device's
								// connection; one with no device or connection is skipped.
								DeviceCollection owner = new DeviceCollection();
								owner.devices.add(deviceCollection.getDeviceWithMac(alarmTimer.getMac()));
								Integer id = sendCmdController.getMacConidMap().get(alarmTimer.getMac());
								if (owner.devices.get(0) != null && id != null) {
									sendCmdController.deleteTimer(owner, id, alarmTimer.getNum());
								}
							}
							handler.sendEmptyMessage(HANDLER_CONTROL_FINISH);
						};
					}.start();
				}else{
					// A reply whose isSuccess is false only shows a toast; a null resp does
					// nothing at all.
					ToastUtil.showLong(DrawerMenuRecoveryActivity.this, "恢复出厂设置失败，请重试！");
				}
			}
		}

		@Override
		public void onFinish() {
			super.onFinish();
		}
	};
	
	@Override
	public void onTcpPacket(byte[] data, int conId) {
		String reslut = new String(data);
		Log.i("rec_result", reslut);
		Message msg = new Message();
		msg.obj = reslut;
		msg.what = HAND_TCP_PACKET;
		handler.sendMessage(msg);
	}
	
	private void recorveryDeviceMoney(){
		// The selected device was checked for null in onClick before the dialog opened; both
		// requests use its did.
		WebAPIManager.getInstance().recorveryDeviceMoney( deviceCollection.getSelectedDevice().did, recorveryMoneyHandler);
	}
	private void recorveryDevice(){
		WebAPIManager.getInstance().recorveryDevice( deviceCollection.getSelectedDevice().did, mHandler);
	}
	
	/**
	 * Removes every newline, then splits a "#"-prefixed frame on spaces. It logs a successful
	 * delete only when field 2 equals Constant.CMDID_CONTROL_TIME and fields 4 and 5 are both
	 * "00". For example, a 6-field frame whose field 2 is that id and whose fields 4 and 5 are
	 * "00" gets logged. Any other frame is ignored.
	 */
	public void parseReceiveData(String reslut) {
		Message message = new Message();
		/**AP收到\n前的有效数据部分 **/
		String re_delete = reslut.replace("\n", "");
		if (re_delete.startsWith("#")) {
			String[] reslutByte = re_delete.split(" ");
			// Expects a "#"-prefixed frame split on single spaces; a frame with fewer than 6
			// fields is ignored.
			if (reslutByte.length < 6) { return; }
			if (reslutByte[2].equals(Constant.CMDID_CONTROL_TIME)) {
				if (reslutByte[4].equals("00") && reslutByte[5].equals("00")) {
					Log.i("timer","re_delete成功:" + re_delete);
				} 
			}
		}
	}
	/**
	 * Asks for the single most recent running task. It returns true only when that task's top
	 * activity short class name equals the fixed string, and false when no task is returned.
	 */
	protected static boolean isTopActivity(Activity activity) {
		String packageName = "com.solroto.activity.drawer.DrawerMenuRecoveryActivity";
		Context mContext = activity;
		ActivityManager activityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> tasksInfo = activityManager.getRunningTasks(1);
		if (tasksInfo.size() > 0) {
			if (packageName.equals(tasksInfo.get(0).topActivity.getShortClassName())) {
				return true;
			}
		}
		return false;
	}
}
