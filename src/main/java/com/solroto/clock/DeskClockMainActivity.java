/*
 * Lists stored alarms as appointment times from a cursor supplied by Alarms, letting the user
 * switch each one on or off, add one, or open a separate delete screen. onCreate queries the
 * cursor first, then updateLayout binds the views and wraps that cursor in AlarmTimeAdapter, and
 * initBtnView sets the starting visibility. The adapter draws each row in one of two modes chosen
 * by is_del_status: a selection radio that records ids in alarmDelBeans, or an on/off indicator
 * with time, days and label. onClick launches the add and delete screens, onActivityResult reacts
 * to their results by refreshing or finishing, and onDestroy closes the cursor.
 */
package com.solroto.clock;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn.daming.deskclock.Alarm;
import com.cn.daming.deskclock.Alarms;
import com.cn.daming.deskclock.DigitalClock;
import com.cn.daming.deskclock.ToastMaster;
import com.norlerio.R;
import com.solroto.activity.BaseActivity;
import com.solroto.activity.drawer.DrawerSetOrderTimeActivity;
import com.solroto.utils.ActivityUtils;
import com.solroto.utils.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.Calendar;
import java.util.LinkedList;

/**
 * AlarmClock application.
 */
public class DeskClockMainActivity extends BaseActivity implements OnClickListener {

	/**
	 * Name of the private SharedPreferences file opened into mPrefs in onCreate.
	 */
	public static final String PREFERENCES = "AlarmClock";
	private LayoutInflater mFactory;
	/**
	 * The Cursor for the alarms
	 */
	private Cursor mCursor;
	private SharedPreferences mPrefs;
	/**
	 * listview
	 */
	private ListView list_alarms;
	/***
	 * 返回时钟按钮
	 * */
	private LinearLayout ll_back_menu;
	/**
	 * 显示闹钟设定的时间的xiada和删除闹钟的布局
	 * */
	private RelativeLayout rl_clock_appointment;
	/**
	 * 该布局隐藏或显示闹钟是否打开和闹钟显示时间
	 * */
	private LinearLayout ll_clock_has_appointment;
	/**
	 * 显示设置闹钟和删除闹钟
	 * */
	private RelativeLayout rl_all_select;
	/**
	 * 删除闹钟、设置闹钟按钮
	 * */
	private Button btn_delete_alarm,btn_add_alarm;

	/**
	 * Ids of rows ticked for deletion, kept as decimal strings so they compare with
	 * ""+alarm.getId(); the row click handler adds an id only when absent.
	 */
	private LinkedList<String> alarmDelBeans = new LinkedList<String>();

	/**
	 * 控制删除闹钟quxiao布局是否显示 标示符
	 * */
	private boolean is_del_status = false;
	/**标题文字*/
	private TextView tv_top_tile_menu;
	/**全选按钮*/
	private ImageView iv_select_all;
	/**
	 * 全选标识符
	 * */
	private boolean is_select_all = false;
	static final boolean DEBUG = false;
	/**
	 * Kept as a field so onActivityResult can ask the list to rebind after the add screen returns.
	 */
	private AlarmTimeAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mFactory = LayoutInflater.from(this);
		mPrefs = getSharedPreferences(PREFERENCES, MODE_PRIVATE);
		// Queried before updateLayout because the adapter built there wraps this cursor; it stays
		// open until onDestroy.
		mCursor = Alarms.getAlarmsCursor(getContentResolver());

		// Must precede initBtnView, which uses the layouts that updateLayout looks up.
		updateLayout();
		initBtnView();
		ActivityUtils.put(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The analytics session is opened here and paired with the onPause call below.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();

		MobclickAgent.onPause(this);
	}

	/**
	 * Normal mode at start: the appointment/delete row is gone, the list area shows, and the
	 * select-all bar is INVISIBLE, so it still takes its space.
	 */
	private void initBtnView() {
		rl_clock_appointment.setVisibility(View.GONE);
		ll_clock_has_appointment.setVisibility(View.VISIBLE);
		rl_all_select.setVisibility(View.INVISIBLE);
	}

	private void updateLayout() {
		setContentView(R.layout.xpg_activity_home_order);
		list_alarms = (ListView) findViewById(R.id.list_alarms);
		ll_back_menu = (LinearLayout) findViewById(R.id.ll_back_menu);
		ll_back_menu.setOnClickListener(this);
		tv_top_tile_menu = (TextView) findViewById(R.id.tv_top_title_menu);
		tv_top_tile_menu.setText("预约洗浴");
		rl_all_select = (RelativeLayout) findViewById(R.id.rl_all_select);
		rl_clock_appointment = (RelativeLayout) findViewById(R.id.rl_clock_appointment);
		ll_clock_has_appointment= (LinearLayout) findViewById(R.id.ll_clock_has_appointment);
		iv_select_all= (ImageView) findViewById(R.id.iv_select_all);
		list_alarms = (ListView) findViewById(R.id.list_alarms);
		btn_delete_alarm = (Button) findViewById(R.id.btn_delete_alarm);
		btn_add_alarm = (Button) findViewById(R.id.btn_add_alarm);
		btn_delete_alarm.setOnClickListener(this);
		adapter = new AlarmTimeAdapter(DeskClockMainActivity.this, mCursor);
		list_alarms.setAdapter(adapter);
		list_alarms.setVerticalScrollBarEnabled(true);
		btn_add_alarm.setOnClickListener(this);

	}



	/**
	 * Updates the row's radio image, stores the new enabled flag for alarm.id through
	 * Alarms.enableAlarm, and only when enabling shows SetAlarm's toast built from hour, minutes
	 * and daysOfWeek.
	 */
	private void updateIndicatorAndAlarm(boolean enabled,ImageView bar,Alarm alarm) {
		bar.setImageResource(enabled ? R.drawable.btn_radio_on
				: R.drawable.btn_radio_off);
		Alarms.enableAlarm(DeskClockMainActivity.this, alarm.id, enabled);
		if (enabled) {
			SetAlarm.popAlarmSetToast(DeskClockMainActivity.this, alarm.hour, alarm.minutes,
					alarm.daysOfWeek);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drops any toast still held by ToastMaster before closing the cursor opened in onCreate.
		ToastMaster.cancelToast();
		if (mCursor != null) {
			mCursor.close();
		}
	}

	/**
	 * A cursor adapter for the alarmtime table.
	 */
	private class AlarmTimeAdapter extends CursorAdapter {
		public AlarmTimeAdapter(Context context, Cursor cursor) {
			super(context, cursor);
		}

		@Override
		public View newView(Context context, Cursor cursor, ViewGroup parent) {
			// Rows are inflated here but reused through bindView, so all per-alarm state is set in
			// bindView.
			View ret = mFactory.inflate(R.layout.alarm_time, parent, false);
			DigitalClock digitalClock = (DigitalClock) ret.findViewById(R.id.digitalClock);
			digitalClock.setLive(false);
			return ret;
		}

		@Override
		public void bindView(View view, final Context context,final Cursor cursor) {
			// Built from the cursor's current row; the listeners below capture this object, so a
			// later click acts on the alarm bound at that time.
			final Alarm alarm = new Alarm(cursor);

			View indicator = view.findViewById(R.id.indicator);
			final ImageView bar_del = (ImageView) view.findViewById(R.id.bar_is_del);
			final ImageView barOnOff = (ImageView) indicator.findViewById(R.id.bar_onoff);
			// Delete mode swaps the on/off indicator for a selection radio.
			if(is_del_status){
				bar_del.setVisibility(View.VISIBLE);
				barOnOff.setVisibility(View.GONE);
				// Restores selection by matching each stored id string against this row's id.
				if(alarmDelBeans!=null && alarmDelBeans.size()>0){
					for (String idString:alarmDelBeans) {
						if(idString.equals(""+alarm.getId())){//全局list中的key值
							alarm.setChecked(true);
							bar_del.setImageResource(R.drawable.btn_radio_on);
						}else{
							alarm.setChecked(false);
							bar_del.setImageResource(R.drawable.btn_radio_off);
						}
					}
				}
				// The image is set again from the final checked flag, so it also holds when
				// alarmDelBeans is empty.
				if(alarm.isChecked()){
					bar_del.setImageResource(R.drawable.btn_radio_on);
				}else{
					bar_del.setImageResource(R.drawable.btn_radio_off);
				}
				bar_del.setOnClickListener(new OnClickListener() {

					@SuppressWarnings("unused")
					@Override
					public void onClick(View v) {

						// Toggles selection: e.g. tapping alarm 7 once adds "7", tapping again
						// removes it, so the list size returns to its earlier value.
						if(alarm.isChecked()){
							bar_del.setImageResource(R.drawable.btn_radio_off);
							alarm.setChecked(false);
							if(alarmDelBeans.contains(""+alarm.getId())){
								alarmDelBeans.remove(""+alarm.getId());
							}
						}else{
							bar_del.setImageResource(R.drawable.btn_radio_on);
							alarm.setChecked(true);
							if(!alarmDelBeans.contains(""+alarm.getId())){
								alarmDelBeans.add(""+alarm.getId());
							}
						}
						Log.e("DeskClockMainActivity中需要删除的闹钟的个数和其中的数据",alarmDelBeans.size()+"-----"+alarm.getId()+"------"+(alarmDelBeans.size()>0?alarmDelBeans.get(0):"00"));
					}
				});
			}else{
				bar_del.setVisibility(View.GONE);
				barOnOff.setVisibility(View.VISIBLE);
				// In normal mode the radio mirrors the enabled flag read from the cursor row.
				barOnOff.setImageResource(alarm.enabled ? R.drawable.btn_radio_on
						: R.drawable.btn_radio_off);
				final CheckBox clockOnOff = (CheckBox) indicator.findViewById(R.id.clock_onoff);
				clockOnOff.setChecked(alarm.enabled);
				// Each tap flips the CheckBox and passes its new state on, so two taps enable and
				// then disable the alarm.
				indicator.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						clockOnOff.toggle();
						updateIndicatorAndAlarm(clockOnOff.isChecked(),barOnOff, alarm);
					}
				});
				final DigitalClock digitalClock = (DigitalClock) view.findViewById(R.id.digitalClock);

				// Only hour and minute are overwritten on a Calendar for now; e.g. alarm 7:30
				// shown at 15:12:44 gives 7:30:44 on today's date.
				final Calendar c = Calendar.getInstance();
				c.set(Calendar.HOUR_OF_DAY, alarm.hour);
				c.set(Calendar.MINUTE, alarm.minutes);
				digitalClock.updateTime(c);
				digitalClock.setTypeface(Typeface.DEFAULT);
				final TextView daysOfWeekView = (TextView) digitalClock.findViewById(R.id.daysOfWeek);
				final String daysOfWeekStr = alarm.daysOfWeek.toString(DeskClockMainActivity.this, false);
				// A null or empty days string hides the view instead of leaving a blank line.
				if (daysOfWeekStr != null && daysOfWeekStr.length() != 0) {
					daysOfWeekView.setText(daysOfWeekStr);
					daysOfWeekView.setVisibility(View.VISIBLE);
				} else {
					daysOfWeekView.setVisibility(View.GONE);
				}

				final TextView labelView = (TextView) view.findViewById(R.id.label);
				if (alarm.label != null && alarm.label.length() != 0) {
					labelView.setText(alarm.label);
					labelView.setVisibility(View.VISIBLE);
				} else {
					labelView.setVisibility(View.GONE);
				}
			}
			// Logging only; is_select_all does not change how the row is drawn.
			if(is_select_all){
				Log.e("DeskClockMainActivity中全部选中的",alarmDelBeans.size()+"-----"+alarm.getId()+"------"+(alarmDelBeans.size()>0?alarmDelBeans.get(0):"00"));
			}else{
				Log.e("DeskClockMainActivity中全部选中的","没有全部选中"+"---"+alarmDelBeans.size());
			}

		}
	}

	/**
	 * 按钮点击事件实现
	 * */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		/***设置闹钟	 */
		case R.id.btn_add_alarm:
			// Adding is refused at three or more rows: with a count of 3 the toast appears and the
			// set-time screen is not opened.
			if(mCursor != null && mCursor.getCount()>=3){
				ToastUtil.showLong(this,"您最多只能添加三个预约时间");
			}else{
				Intent intent = new Intent(this,DrawerSetOrderTimeActivity.class);
				// Request code 300 is matched in onActivityResult against result 206 to refresh
				// the list.
				startActivityForResult(intent,300);
			}
			
			break;
			/**删除闹钟*/
		case R.id.btn_delete_alarm:
			Intent intent = new Intent();
			intent.setClass(DeskClockMainActivity.this,DeskDelClockActivity.class);
			// Request code 200 ties this launch to the delete-result check in onActivityResult.
			startActivityForResult(intent,200);
			break;
			/**返回时钟*/
		case R.id.ll_back_menu:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// After the delete screen returns 205, a fresh cursor is queried only to count remaining
		// alarms; with none left the activity finishes.
		if(requestCode == 200 && resultCode == 205){
			Cursor mCursor = Alarms.getAlarmsCursor(getContentResolver());
			if(mCursor != null && mCursor.getCount() == 0){

				finish();
			}
		}
		if(requestCode == 300 && resultCode == 206){
			if(adapter != null){
				// Asks the list to rebind its rows from the adapter's cursor.
				adapter.notifyDataSetChanged();
			}
		}
		
		
		// Runs for every result: the activity finishes when the field cursor has no rows, and any
		// exception from the count is printed and ignored.
		try {
			if(mCursor != null && mCursor.getCount()==0){
				finish();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
