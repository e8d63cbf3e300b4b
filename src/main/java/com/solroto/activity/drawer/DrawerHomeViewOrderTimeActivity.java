/*
 * Shows the selected device's scheduled wash timers (at most three) in a list and lets the user
 * add, edit, switch on or off, and bulk-delete them. The displayed list, the delete selection and
 * the device's timer list are shared by the button handler, the adapter's row listeners and
 * handlerMsg. Deleting runs in order: confirmation dialog, a background thread sending one delete
 * command per selected timer, device replies arriving through onTcpPacket and parsed on the UI
 * thread, a web upload of the remaining wash times once every delete is acknowledged, then
 * database and in-memory removal. A one-shot timeout resends the whole delete batch and gives up
 * on the third timeout. Switch toggles take a shorter path: set command, device acknowledgement,
 * database save and web upload of the enabled slots.
 */
package com.solroto.activity.drawer;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norlerio.R;
import com.solroto.HaierApplication;
import com.solroto.activity.BaseActivity;
import com.solroto.enumutil.Constant;
import com.solroto.object.AlarmTimer;
import com.solroto.object.DeviceCollection;
import com.solroto.object.SendCmdController;
import com.solroto.utils.ActivityUtils;
import com.solroto.utils.DBManager;
import com.solroto.utils.DialogUtile;
import com.solroto.utils.LoadingUtil;
import com.solroto.utils.SomeFormula;
import com.solroto.utils.ToastUtil;
import com.solroto.web.WebAPIManager;
import com.solroto.web.WebResponse;
import com.solroto.web.WebResponseHandler;
import com.umeng.analytics.MobclickAgent;
import com.landatia.xpgconnect.generated.XPG_WAN_LAN;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class DrawerHomeViewOrderTimeActivity extends BaseActivity implements View.OnClickListener {
	private ListView list_alarms;
	private AlarmTimeAdapter adapter;
	/**
	 * Timers picked for deletion, filled by select-all and by row check marks, read by
	 * DeleteThread, parseReceiveData and the delete-success branch, and nulled in onDestroy.
	 */
	private List<AlarmTimer> alarmDelBeans = new ArrayList<AlarmTimer>();
	/**
	 * The list the adapter shows; taken from the selected device's getTimers() and later replaced
	 * by the result of inintTimeData, after which the adapter must be given it through setList.
	 */
	private List<AlarmTimer> alarmBeans = new ArrayList<AlarmTimer>();

	private LinearLayout ll_back_menu, ll_clock_has_appointment;
	private TextView tv_top_tile_menu;
	private ImageView iv_select_all;
	private RelativeLayout rl_all_select, rl_clock_appointment;
	private Button btn_add_alarm, btn_delete_alarm;
	private Dialog loadingDialog;
	/**
	 * isDelOrderTime switches rows between on/off switches and delete check marks; is_select_all
	 * tracks the header toggle only.
	 */
	private boolean is_select_all = false, isDelOrderTime = false;
	private Dialog alertDialog;
	private HaierApplication application;
	private DeviceCollection deviceCollection;
	private SendCmdController sendCmdController;
	/**
	 * Stays -1 when the MAC is in neither connection map; delete is then refused with a toast.
	 */
	private int conId = -1;
	private String currentDeviceMac, currentDeviceDid, currentDeviceWatts, currentDeviceCity;
	private LoadingUtil loading;
	/**
	 * Set when a row switch is tapped; only while it is set does a successful set-timer reply
	 * trigger the save and upload.
	 */
	private boolean isChangingEnable = false;
	/**
	 * One-shot delete timeout; while it is non-null setOutOfTimeTimer schedules nothing new.
	 */
	Timer timer;
	/**
	 * Counts timeouts in the current delete attempt; it is incremented on the timer thread and
	 * reset on success or after giving up.
	 */
	private int retryCount = 0;
	/**
	 * deleteTimerCount is the number of delete commands sent this round and
	 * deleteTimerSuccessCount the acknowledgements received; the web upload fires when they are
	 * equal.
	 */
	private int deleteTimerCount = 0;
	private int deleteTimerSuccessCount = 0;
	protected static final int HAND_TIME_OUT = 1;
	protected static final int HANDLER_NOT_ENOUGH_TIME = 3;
	private static final int HAND_TCP_PACKET = 0;
	private static final int HANDLER_DELETE_SUCCESS = 2;
	private int hasDeletedTimerNum;
	private DialogUtile dialogUtile;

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

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xpg_activity_home_order);
		// The same four keys are passed on when this screen hands over to DrawerHomeOrderActivity
		// after the last timer is deleted.
		currentDeviceMac = this.getIntent().getStringExtra("CURENT_DEVICE_MAC");
		currentDeviceDid = this.getIntent().getStringExtra("CURRENT_DEVICE_DID");
		currentDeviceWatts = this.getIntent().getStringExtra("CURRENT_DEVICE_WATTS");
		currentDeviceCity = this.getIntent().getStringExtra("CURRENT_DEVICE_CITY");
		this.application = (HaierApplication) this.getApplicationContext();
		deviceCollection = application.deviceCollection;
		sendCmdController = SendCmdController.getInstance(this.getApplicationContext());
		// With no selected device alarmBeans stays an empty list; a null timer list is also
		// replaced by an empty one so the adapter's getCount has a list to size.
		alarmBeans.clear();
		if (deviceCollection.getSelectedDevice() != null) {
			this.alarmBeans = deviceCollection.getSelectedDevice().getTimers();
			if (this.alarmBeans == null) {
				alarmBeans = new ArrayList<AlarmTimer>();
			}
		}
		// Locks the main MAC map object while both maps are read.
		synchronized (sendCmdController.getMacConidMap()) {
			HashMap<String, Integer> macConnIdMap = sendCmdController.getMacConidMap();
			HashMap<String, Integer> macConnIdMapTemp = sendCmdController.getMacConidMapTemp();
			if (deviceCollection.getSelectedDevice() != null && (macConnIdMap.get(currentDeviceMac) != null || macConnIdMapTemp.get(currentDeviceMac) != null)) {
				// The main connection map is checked first and the temporary map is the fallback.
				// If the MAC is in neither, conId stays -1.
				conId = macConnIdMap.get(currentDeviceMac) == null ? macConnIdMapTemp.get(currentDeviceMac) : macConnIdMap.get(currentDeviceMac);
			}
		}
		// alarmBeans must be settled before initViews, because the adapter is built there around
		// that list.
		this.loading = new LoadingUtil(this, this.getApplicationContext());
		initViews();
		initBtnView();
		updateLayout();
		dialogUtile = new DialogUtile(this,getApplicationContext());
		ActivityUtils.put(this);
	}

	private void initViews() {
		list_alarms = (ListView) findViewById(R.id.list_alarms);
		ll_back_menu = (LinearLayout) findViewById(R.id.ll_back_menu);
		ll_back_menu.setOnClickListener(this);
		tv_top_tile_menu = (TextView) findViewById(R.id.tv_top_title_menu);
		tv_top_tile_menu.setText("预约洗浴");
		rl_all_select = (RelativeLayout) findViewById(R.id.rl_all_select);
		rl_all_select.setVisibility(View.INVISIBLE);
		rl_clock_appointment = (RelativeLayout) findViewById(R.id.rl_clock_appointment);
		ll_clock_has_appointment = (LinearLayout) findViewById(R.id.ll_clock_has_appointment);

		iv_select_all = (ImageView) findViewById(R.id.iv_select_all);
		iv_select_all.setOnClickListener(this);
		list_alarms = (ListView) findViewById(R.id.list_alarms);

		btn_delete_alarm = (Button) findViewById(R.id.btn_delete_alarm);
		btn_add_alarm = (Button) findViewById(R.id.btn_add_alarm);
		btn_delete_alarm.setOnClickListener(this);
		// The adapter keeps its own reference; reassigning alarmBeans later does not change what
		// it shows until setList is called.
		adapter = new AlarmTimeAdapter(this, alarmBeans);
		list_alarms.setAdapter(adapter);
		list_alarms.setVerticalScrollBarEnabled(true);
		btn_add_alarm.setOnClickListener(this);
	}

	/**
	 * Shows the layout for an existing schedule and hides the other one; the select-all row stays
	 * hidden until delete mode.
	 */
	private void initBtnView() {
		rl_clock_appointment.setVisibility(View.GONE);
		ll_clock_has_appointment.setVisibility(View.VISIBLE);
		rl_all_select.setVisibility(View.INVISIBLE);
	}

	@SuppressWarnings("deprecation")
	private void updateLayout() {

	}

	private void sendCmdSwitch() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_select_all:
				// The selection is cleared before either branch, so repeated toggles never leave
				// stale or duplicate entries.
				alarmDelBeans.clear();
				if (is_select_all) {
					iv_select_all.setImageResource(R.drawable.haier_mark_icon2);
					is_select_all = false;
					for (AlarmTimer alarm : alarmBeans) {
						alarm.setChecked(false);
					}
				} else {
					iv_select_all.setImageResource(R.drawable.haier_mark_icon);
					is_select_all = true;
					for (AlarmTimer alarm : alarmBeans) {
						if(!alarmDelBeans.contains(alarm)){
							alarm.setChecked(true);
							alarmDelBeans.add(alarm);
						}
					}
				}
				if (adapter != null) {
					adapter.notifyDataSetChanged();
					list_alarms.invalidateViews();
				}
				break;
			case R.id.btn_add_alarm:
				// The limit of three matches the slot numbers 1 to 3 used when uploading wash
				// times; request code 200 is answered in onActivityResult only when the result
				// code is also 200.
				if (alarmBeans != null && alarmBeans.size() >= 3) {
					ToastUtil.showLong(this, "您最多只能添加三个预约时间");
				} else {
					Intent intent = new Intent();
					intent.setClass(DrawerHomeViewOrderTimeActivity.this, DrawerSetOrderTimeActivity.class);
					intent.putExtra("isEdit", false);
					intent.putExtra("Set_Current_Device_Mac", currentDeviceMac);
					intent.putExtra("Current_Device_Did", currentDeviceDid);
					intent.putExtra("Current_Device_Watts", currentDeviceWatts);
					intent.putExtra("Current_Device_City", currentDeviceCity);
					startActivityForResult(intent, 200);
				}
				break;
			case R.id.btn_delete_alarm:
				// First press enters delete mode with every check cleared; a second press opens
				// the confirmation when something is selected and a connection exists, or leaves
				// delete mode when nothing is selected.
				if (isDelOrderTime == false) {
					tv_top_tile_menu.setText("删除预约");
					rl_all_select.setVisibility(View.VISIBLE);
					for (AlarmTimer alarm : alarmBeans) {
						alarm.setChecked(false);
					}
					alarmDelBeans.clear();
					isDelOrderTime = true;
				} else {
					tv_top_tile_menu.setText("预约洗浴");
					if (alarmDelBeans.size() > 0) {
						if (alarmDelBeans != null && alarmDelBeans.size() > 0) {
							if (conId == -1) {
								ToastUtil.showShort(this, "请检查您的设备是否在线？");
							}else {
								alertDeletOrderDialog();
							}
						} else {
							ToastUtil.showShort(this, "您没有选择任何预约哦！");
						}
					} else {
						rl_all_select.setVisibility(View.INVISIBLE);
						isDelOrderTime = false;
					}
				}
				if (adapter != null) {
					adapter.notifyDataSetChanged();
					list_alarms.invalidateViews();
				}
				break;
			case R.id.ll_back_menu:
				// Back first leaves delete mode; only outside it does it record DrawerHomeActivity
				// as current and finish.
				if (isDelOrderTime == true) {
					tv_top_tile_menu.setText("预约洗浴");
					rl_all_select.setVisibility(View.INVISIBLE);
					isDelOrderTime = false;
					if (adapter != null) {
						adapter.notifyDataSetChanged();
						list_alarms.invalidateViews();
					}
				} else {
					Constant.CURRENT_ACTIVITY = DrawerHomeActivity.class.getSimpleName();
					finish();
				}
				break;
		}

	}

	public void alertDeletOrderDialog() {
		// Confirming dismisses this dialog and shows the loading dialog before sending, because
		// the timeout task only posts HAND_TIME_OUT while the loading dialog is showing.
		final Dialog dialog = dialogUtile.createAppDialog(R.layout.xpg_home_dialog);
		TextView tv_dialog_title = (TextView) dialog.findViewById(R.id.tv_dialog_title);
		tv_dialog_title.setText("删除预约");
		TextView tv_dialog_message = (TextView) dialog.findViewById(R.id.tv_dialog_context);
		tv_dialog_message.setText("是否要从预约列表移除" + alarmDelBeans.size() + "个预约？");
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
				dialog.dismiss();
				loadingDialog = loading.showLoading(5);
				deleteSomeTimer();
			}
		});

		// Touches outside the dialog do not cancel it, so the user must pick a button.
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	/**
	 * Runs off the UI thread because it sleeps between commands.
	 */
	private class DeleteThread extends Thread {
		@Override
		public void run() {
			super.run();
			// Reset on every round, including retries, to the current selection size, the target
			// for the acknowledgement count.
			deleteTimerCount = alarmDelBeans.size();
			List<AlarmTimer> alarmDelBeansCopy = new ArrayList<AlarmTimer>();
			// The loop works over the alarmDelBeans list object itself.
			alarmDelBeansCopy = alarmDelBeans;
			Log.i("删除之后内存中剩余timer的数量", "" + alarmDelBeans.size());
			if (alarmDelBeansCopy != null && alarmDelBeansCopy.size() > 0) {
				hasDeletedTimerNum = 0;
				for (AlarmTimer alarmOnly : alarmDelBeansCopy) {
					// Each timer is deleted by its slot number through the connection found in
					// onCreate, with a 100 ms gap between commands.
					sendCmdController.deleteTimer(deviceCollection, conId, alarmOnly.getNum());
					SystemClock.sleep(100);
				}
			}
		}
	}

	/**
	 * The timeout is armed before the thread starts; retries call this again and resend the whole
	 * selection.
	 */
	private void deleteSomeTimer(){
		setOutOfTimeTimer();
		new DeleteThread().start();
	}




	/**
	 * Maps slot 1, 2 or 3 to its command constant; any other number returns an empty string.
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
		}
		return cmdSn;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// alarmDelBeans is nulled here; handlerMsg ignores a delete reply or a message arriving
		// later.
		if (alarmDelBeans != null) {
			alarmDelBeans = null;
		}
	}

	/**
	 * Built on the UI thread, so replies, timeouts and web results all update the list and dialogs
	 * there.
	 */
	private Handler handlerMsg = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (alarmDelBeans == null) {
				return;
			}
			switch (msg.what) {
				case HANDLER_NOT_ENOUGH_TIME:
					if (loadingDialog != null && loadingDialog.isShowing()) {
						loadingDialog.dismiss();
					}
					ToastUtil.showShort(getApplicationContext(), "加热的时间不足，请修改预约时间");
					break;
				// Reached only after the web upload succeeds, that is, after every delete was
				// acknowledged by the device.
				case HANDLER_DELETE_SUCCESS:
					Log.i("callBack","HANDLER_DELETE_SUCCESS");
					if (timer != null) {
						timer.cancel();
						timer = null;
					}
					//重置变量
					retryCount = 0;
					deleteTimerCount = 0;
					deleteTimerSuccessCount = 0;
					if (loadingDialog != null && loadingDialog.isShowing()) {
						loadingDialog.dismiss();
					}
					// The selection is removed from the database first, then from the device's
					// timer list.
					DBManager manager = new DBManager(application);
					manager.deleteSomeAlarmTimers(alarmDelBeans);
					manager.closeDB();
					Log.e("删除之后内存中剩余timer的数量", "" + alarmDelBeans.size());
					List<AlarmTimer> list = new ArrayList<AlarmTimer>();
					// Device timers are matched by slot number, not object identity. Example:
					// selecting slots 1 and 3 while the device holds 1, 2 and 3 collects two
					// entries and leaves only slot 2.
					for (AlarmTimer alarmtimer : alarmDelBeans) {
						for (AlarmTimer alarmTimer : deviceCollection.getSelectedDevice().getTimers()) {
							if (alarmTimer.getNum() == alarmtimer.getNum()) {
								list.add(alarmTimer);
							}
						}
					}
					Log.e("删除之后内存中剩余timer的数量", "" + list.size());
					deviceCollection.getSelectedDevice().getTimers().removeAll(list);
					alarmBeans = deviceCollection.getSelectedDevice().getTimers();
					list.clear();
					alarmDelBeans.clear();
					Log.e("删除之后内存中剩余timer的数量", "" + alarmBeans.size());
					if (alarmBeans != null) {
						// With nothing left the screen hands over to DrawerHomeOrderActivity and
						// finishes; the return skips the adapter refresh.
						if (alarmBeans.size() == 0) {
							rl_all_select.setVisibility(View.INVISIBLE);
							Intent intent = new Intent(DrawerHomeViewOrderTimeActivity.this, DrawerHomeOrderActivity.class);
							intent.putExtra("CURENT_DEVICE_MAC", currentDeviceMac);
							intent.putExtra("CURRENT_DEVICE_DID", currentDeviceDid);
							intent.putExtra("CURRENT_DEVICE_WATTS", currentDeviceWatts);
							intent.putExtra("CURRENT_DEVICE_CITY", currentDeviceCity);
							startActivity(intent);
							finish();
							return;
						}
						// Otherwise the list is deduplicated, checks are cleared and the adapter
						// is given the new list.
						alarmBeans = inintTimeData(alarmBeans);
						if (adapter != null) {
							adapter.setList(alarmBeans);
							adapter.notifyDataSetChanged();
							list_alarms.invalidateViews();
						}
					}
					break;
				case HAND_TIME_OUT:
					// The timer is nulled so deleteSomeTimer can schedule a fresh one, and the
					// success count is reset so acknowledgements from the earlier round are not
					// counted. Trace: timeouts one and two (retryCount 1 and 2) resend; timeout
					// three gives up, so at most three rounds are sent.
					if (timer != null) {
						timer.cancel();
						timer = null;
					}
					deleteTimerSuccessCount = 0;
					if (retryCount < 3) {
						Log.i("callBack","delete timer retry");
						deleteSomeTimer();
					}else{
						retryCount = 0;
						if (loadingDialog != null && loadingDialog.isShowing()) {
							loadingDialog.dismiss();
						}
						ToastUtil.showShort(getApplicationContext(), "设置超时");
					}
					break;
				case HAND_TCP_PACKET:
					// Raw device text from onTcpPacket is parsed here on the UI thread.
					parseReceiveData((String) msg.obj);
					break;
			}
		}
	};

	/**
	 * Wraps a timer list that can be swapped through setList; item ids are plain positions.
	 */
	private class AlarmTimeAdapter extends BaseAdapter {

		private Context context;
		private List<AlarmTimer> alarms;


		@Override
		public int getCount() {
			return alarms.size();
		}

		@Override
		public Object getItem(int position) {
			return alarms.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		public AlarmTimeAdapter(Context context, List<AlarmTimer> alarms) {
			this.context = context;
			this.alarms = alarms;
		}

		public void setList(List<AlarmTimer> alarms) {
			this.alarms = alarms;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A new row view is inflated on every call and convertView is not reused, so each
			// listener captures the position of the current draw.
			View view = LayoutInflater.from(context).inflate(R.layout.order_time_item, null);

			LinearLayout digitalClock = (LinearLayout) view.findViewById(R.id.digitalClock);
			// Tapping the clock opens the editor for this position with request code 100.
			digitalClock.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(DrawerHomeViewOrderTimeActivity.this, DrawerSetOrderTimeActivity.class);
					intent.putExtra("isEdit", true);
					intent.putExtra("position", position);
					intent.putExtra("Set_Current_Device_Mac", currentDeviceMac);
					intent.putExtra("Current_Device_Did", currentDeviceDid);
					intent.putExtra("Current_Device_Watts", currentDeviceWatts);
					intent.putExtra("Current_Device_City", currentDeviceCity);
					startActivityForResult(intent, 100);
				}
			});

			TextView tv_time = (TextView) view.findViewById(R.id.timeDisplay);
			TextView tv_day_week = (TextView) view.findViewById(R.id.daysOfWeek);
			Date currentDate = new Date();
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss" );
			String currentDateString = simpleDateFormat.format( currentDate );
			//turnonDateString is the timer's dateTime. (Just is today ,and just is turn-on time.)
			String turnOnDateString = currentDateString.substring( 0, 11) +  alarms.get(position).getStartHour()+":"+alarms.get(position).getStartMinute()+":00";
			try {
				Date turnOnDate = simpleDateFormat.parse( turnOnDateString );
				long turnOnDateLong = turnOnDate.getTime();
				long washDateLong = turnOnDateLong + Integer.valueOf( alarms.get( position ).getDelayTime() )*1000;
				Date washDate = new Date( washDateLong );
				String washDateString = simpleDateFormat.format( washDate );
				// Characters 11 to 13 and 14 to 16 of the formatted wash date are its hour and
				// minute; a sum past midnight rolls into the next day, but only hour and minute
				// are shown.
				String washDateHour = washDateString.substring( 11, 13 );
				String washDateMunite = washDateString.substring( 14, 16 );
				tv_time.setText( washDateHour + ":" + washDateMunite );
			} catch (ParseException e) {
				e.printStackTrace();
			}
			String daysOfWeek = SomeFormula.descodeWeekDay(alarms.get(position).getWeekDays());
			tv_day_week.setText(daysOfWeek);
			View indicator = view.findViewById(R.id.indicator);
			final ImageView bar_del = (ImageView) view.findViewById(R.id.bar_is_del);
			final ImageView bar_onoff = (ImageView) indicator.findViewById(R.id.bar_onoff);
			// Delete mode shows a check mark reflecting isChecked(); otherwise the on/off switch
			// reflects isEnable().
			if (isDelOrderTime) {
				bar_del.setVisibility(View.VISIBLE);
				bar_onoff.setVisibility(View.GONE);
				if (alarms.get(position).isChecked()) {
					bar_del.setImageResource(R.drawable.haier_mark_icon);
				} else {
					bar_del.setImageResource(R.drawable.haier_mark_icon2);
				}
			} else {
				bar_del.setVisibility(View.GONE);
				if (alarms.get(position).isEnable()) {
					bar_onoff.setImageResource(R.drawable.btn_radio_on);
				} else {
					bar_onoff.setImageResource(R.drawable.btn_radio_off);
				}
				bar_onoff.setVisibility(View.VISIBLE);
			}

			bar_onoff.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The timer is flipped locally and sent to the device; persistence waits for
					// the device's "01 00" reply, which checks this flag.
					isChangingEnable = true;
					if (alarms.get(position).isEnable()) {
						alarms.get(position).setEnable(false);
					}
					else if (alarms.get(position).isEnable()==false){
						alarms.get(position).setEnable(true);
						List<AlarmTimer> list = new ArrayList<AlarmTimer>();
						list.add(alarms.get(position));
					}
					sendCmdController.setTimer(deviceCollection, conId, alarms.get(position));
					if (adapter != null) {
						adapter.notifyDataSetChanged();
						list_alarms.invalidateViews();
					}
				}
			});

			bar_del.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Toggles the row's check mark and selection membership, guarding against
					// duplicates.
					if (alarms.get(position).isChecked()) {
						bar_del.setImageResource(R.drawable.haier_mark_icon2);
						alarms.get(position).setChecked(false);
						if(alarmDelBeans.contains(alarms.get(position))){
							alarmDelBeans.remove(alarms.get(position));
						}
					}else {
						bar_del.setImageResource(R.drawable.haier_mark_icon);
						alarms.get(position).setChecked(true);
						if(!alarmDelBeans.contains(alarms.get(position))){
							alarmDelBeans.add(alarms.get(position));
						}
					}
					// The header icon shows the checked look only when every row is selected.
					// Example: three rows with three selected gives the checked look; two of three
					// gives the unchecked look.
					if (alarmDelBeans.size() == alarms.size()) {
						iv_select_all.setImageResource(R.drawable.haier_mark_icon);
					} else {
						iv_select_all.setImageResource(R.drawable.haier_mark_icon2);
					}
					if (adapter != null) {
						adapter.notifyDataSetChanged();
						list_alarms.invalidateViews();
					}
				}
			});
			return view;
		}
	}

	public void alertSetOrderDialog(final int position) {
		// Asks for confirmation, then opens the editor with only the edit flag and position, using
		// request code 100.
		alertDialog = new AlertDialog.Builder(this).setTitle("提示！").setMessage("您确定要编辑该预约时间吗？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (alertDialog != null && alertDialog.isShowing()) {
					alertDialog.dismiss();
				}
				Intent intent = new Intent();
				intent.setClass(DrawerHomeViewOrderTimeActivity.this, DrawerSetOrderTimeActivity.class);
				intent.putExtra("isEdit", true);
				intent.putExtra("position", position);
				startActivityForResult(intent, 100);
			}
		}).setNegativeButton("取消", null).create();
		alertDialog.show();
	}

	@Override
	public void onTcpPacket(byte[] data, int connId) {
		// Bytes are decoded with the platform default charset; every connection's packets are
		// posted here, and filtering by MAC happens in parseReceiveData.
		String reslut = new String(data);
		Log.i("rec_result", reslut);
		Message msg = new Message();
		msg.obj = reslut;
		msg.what = HAND_TCP_PACKET;
		handlerMsg.sendMessage(msg);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The list is reloaded only when the result code equals the request code: 100 after an
		// edit, 200 after an add.
		if (requestCode == 100 && resultCode == 100) {
			updateDeviceData();
		} else if (requestCode == 200 && resultCode == 200) {
			updateDeviceData();
		}
	}

	private void updateDeviceData() {
		if (adapter == null || deviceCollection.getSelectedDevice() == null) {
			return;
		}
		// When the device has no timers the adapter is not updated and keeps its previous list.
		this.alarmBeans = deviceCollection.getSelectedDevice().getTimers();
		if (adapter != null && alarmBeans.size() > 0) {
			// inintTimeData returns a new list, so clearing the device's list next does not empty
			// alarmBeans; the device list then receives the deduplicated timers under its own
			// lock.
			alarmBeans = inintTimeData(alarmBeans);
			synchronized (deviceCollection.getSelectedDevice().getTimers()) {
				deviceCollection.getSelectedDevice().getTimers().clear();
				deviceCollection.getSelectedDevice().getTimers().addAll(alarmBeans);
			}
			adapter.setList(alarmBeans);
			Log.e("timer", alarmBeans.size() + "========" + deviceCollection.getSelectedDevice().getTimers().size() + "::");
			adapter.notifyDataSetChanged();
			list_alarms.invalidateViews();
		}
	}

	public void parseReceiveData(String reslut) {
		if (deviceCollection == null || deviceCollection.getSelectedDevice() == null) {
			return;
		}
		String s = reslut.replace("\n", "");
		// Packets are space-separated text starting with "#": field 1 is the MAC with two trailing
		// characters that are dropped, field 2 the command id, fields 4 and 5 the status pair.
		if (s.startsWith("#")) {
			String[] reslutByte = s.split(" ");
			// Fields up to 5 are read below, so a shorter packet is ignored.
			if (reslutByte.length < 6) { return; }
			String mac = reslutByte[1].substring(0, reslutByte[1].length() - 2);
			String s1 = reslutByte[3];
			if (mac.equalsIgnoreCase(currentDeviceMac) && reslutByte[2].equals(Constant.CMDID_CONTROL_TIME)) {
				// Status "00 00" counts as one acknowledged delete. Example: with two timers
				// selected, the second acknowledgement makes the counts equal at 2 and starts the
				// upload.
				if (reslutByte[4].equals("00") && reslutByte[5].equals("00")) {
					Log.i("callBack","delete a timer success");
					deleteTimerSuccessCount++;
					boolean hasAllSuccess = deleteTimerCount == deleteTimerSuccessCount? true:false;
					Log.i("callBack","deleteTimerSuccessCount = " + deleteTimerSuccessCount + " ; hasAllSuccess = " + (hasAllSuccess ? "1":"0"));
					if(hasAllSuccess && alarmDelBeans != null && alarmDelBeans.size() > 0 && deviceCollection.getSelectedDevice() != null && deviceCollection.getSelectedDevice().getTimers() != null){
						// Each slot gets its current wash time, null becoming empty, and deleted
						// slots are then blanked. Example: slots 1 and 2 set, deleting 2, uploads
						// slot 1's time, "" and "".
						Map<String ,String> tiemMap = new HashMap<>();
						tiemMap.put("1","");
						tiemMap.put("2","");
						tiemMap.put("3","");
						SomeFormula someFormula = new SomeFormula(DrawerHomeViewOrderTimeActivity.this);
						for(AlarmTimer alarmTimer : deviceCollection.getSelectedDevice().getTimers()){
							if (alarmTimer.getNum() == 1){
								tiemMap.put("1",someFormula.getWashTime(alarmTimer) == null ? "" : someFormula.getWashTime(alarmTimer));
							}else if (alarmTimer.getNum() == 2){
								tiemMap.put("2",someFormula.getWashTime(alarmTimer) == null ? "" : someFormula.getWashTime(alarmTimer));
							}else if (alarmTimer.getNum() == 3){
								tiemMap.put("3",someFormula.getWashTime(alarmTimer) == null ? "" : someFormula.getWashTime(alarmTimer));
							}
						}
						for(AlarmTimer alarmtimer : alarmDelBeans){
							if (alarmtimer.getNum()==1){
								tiemMap.put("1","");
							}else if (alarmtimer.getNum()==2){
								tiemMap.put("2","");
							}else if (alarmtimer.getNum()==3){
								tiemMap.put("3","");
							}
						}
						// Only a successful upload posts HANDLER_DELETE_SUCCESS; on failure or
						// error the pending timeout still fires while loading shows, and the
						// delete round is resent.
						WebAPIManager.getInstance().putEnergyTimer(currentDeviceDid,"","",tiemMap.get("1"),tiemMap.get("2"),tiemMap.get("3"),Constant.ORDER_MODE,currentDeviceCity,currentDeviceWatts,delOrderTimeHandler);
					}
				} else if (reslutByte[4].equals("01")) {
					if (loadingDialog != null && loadingDialog.isShowing()) {
						loadingDialog.dismiss();
					}
					if (reslutByte[5].equals("00")) {
						if (isChangingEnable) {
							isChangingEnable = false;
							// The timers are saved on a background thread, and only enabled slots
							// carry wash times. Example: slot 1 enabled and slot 2 disabled upload
							// slot 1's time, "" and "".
							new SaveTimerThread(alarmBeans).start();
							Map<String ,String> tiemMap = new HashMap<>();
							tiemMap.put("1","");
							tiemMap.put("2","");
							tiemMap.put("3","");
							SomeFormula someFormula = new SomeFormula(DrawerHomeViewOrderTimeActivity.this);
							if(alarmBeans != null && alarmBeans.size() > 0){
								for (AlarmTimer alarmTimer : alarmBeans){
									Log.i(TAG,"updateisenadle_____" + alarmTimer.getNum() + " ; " + (alarmTimer.isEnable() ? "enable" : "disable"));
									if (alarmTimer.getNum()==1){
										if (alarmTimer.isEnable()){
											tiemMap.put("1",someFormula.getWashTime(alarmTimer) == null ? "" : someFormula.getWashTime(alarmTimer));
										}
									}else if (alarmTimer.getNum()==2){
										if (alarmTimer.isEnable()){
											tiemMap.put("2",someFormula.getWashTime(alarmTimer) == null ? "" : someFormula.getWashTime(alarmTimer));
										}
									}else if (alarmTimer.getNum()==3){
										if (alarmTimer.isEnable()){
											tiemMap.put("3",someFormula.getWashTime(alarmTimer) == null ? "" : someFormula.getWashTime(alarmTimer));
										}
									}
								}
							}
							// The outcome of this upload is only logged by updateOrderTimeHandler.
							WebAPIManager.getInstance().putEnergyTimer(currentDeviceDid,"","",tiemMap.get("1"),tiemMap.get("2"),tiemMap.get("3"),Constant.ORDER_MODE,currentDeviceCity,currentDeviceWatts,updateOrderTimeHandler);
							Log.i("timer", "设定成功:"+s);
						}
					} else {
						Log.i("timer", "设定失败:"+s);
						Log.e(DrawerHomeViewOrderTimeActivity.class.getSimpleName()+"timer", "设定失败:"+s);
					}
				}
			}
		}
	}

	/**
	 * Writes the given timer list to the database on its own thread and closes the manager
	 * afterwards.
	 */
	public class SaveTimerThread extends Thread {
		private List<AlarmTimer> timers;

		public SaveTimerThread(List<AlarmTimer> timers) {
			this.timers = timers;
		}

		@Override
		public void run() {
			DBManager manager = new DBManager(application);
			manager.saveAlarmTimer(timers);
			manager.closeDB();
			super.run();
		}
	}

	/**
	 * Clears every check flag and drops duplicates by equals while keeping order; returns a new
	 * list, which is empty for empty input.
	 */
	private List<AlarmTimer> inintTimeData(List<AlarmTimer> timers) {
		List<AlarmTimer> alarmTimers = new ArrayList<AlarmTimer>();
		alarmTimers.clear();
		for (AlarmTimer alarmTimer : timers) {
			alarmTimer.setChecked(false);
			if (!alarmTimers.contains(alarmTimer)) {
				alarmTimers.add(alarmTimer);
			}

		}
		return alarmTimers;
	}

	private String TAG = "DrawerHomeViewOrderTimeActivity";
	/**
	 * Only onSuccess moves the delete flow on; the other callbacks just log.
	 */
	private WebResponseHandler delOrderTimeHandler = new WebResponseHandler(){
		@Override
		public void onStart() {
			super.onStart();
			Log.i( TAG,"删除修改预约时间" );
		}

		@Override
		public void onFailure(WebResponse response) {
			super.onFailure(response);
			Log.i( TAG,"删除修改预约时间onFailure" + response.toString() );
		}

		@Override
		public void onError(Throwable error) {
			super.onError(error);
			Log.i( TAG,"删除修改预约时间onError" + error.toString() );
		}

		@Override
		public void onSuccess(WebResponse response) {
			super.onSuccess(response);
			Log.i( TAG,"删除修改预约时间onSuccess" + response.toString() );
			handlerMsg.sendEmptyMessage(HANDLER_DELETE_SUCCESS);
		}

		@Override
		public void onFinish() {
			super.onFinish();
			Log.i( TAG,"删除修改预约时间onFinish" );
		}
	};
	/**
	 * Every callback only logs, so the local state stays as set before the upload.
	 */
	private WebResponseHandler updateOrderTimeHandler = new WebResponseHandler() {
		@Override
		public void onStart() {
			super.onStart();
			Log.i( TAG,"修改预约时间" );
		}
		@Override
		public void onFailure(WebResponse response) {
			super.onFailure(response);
			Log.i( TAG,"修改预约时间onFailure" + response.toString() );
		}
		@Override
		public void onError(Throwable error) {
			super.onError(error);
			Log.i( TAG,"修改预约时间onError" + error.toString() );
		}
		@Override
		public void onSuccess(WebResponse response) {
			super.onSuccess(response);
			Log.i( TAG,"修改预约时间onSuccess" + response.toString() );
		}
		@Override
		public void onFinish() {
			super.onFinish();
			Log.i( TAG,"修改预约时间onFinish" );
		}
	};

	/**
	 * One-shot timeout of 4000 ms on a LAN connection and 10000 ms otherwise; the task always
	 * increments retryCount but posts HAND_TIME_OUT only while the loading dialog is showing.
	 */
	private void setOutOfTimeTimer() {
		if (timer == null) {
			timer = new Timer();
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					retryCount++;
					if (loadingDialog != null && loadingDialog.isShowing()) {
						handlerMsg.sendEmptyMessage(HAND_TIME_OUT);
					}
				}
			}, application.deviceCollection.getSelectedDevice().getLanOrMqtt() == XPG_WAN_LAN.LAN ? 4000 : 10000);
		}
	}

}
