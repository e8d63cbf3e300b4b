/*
 * Lists the stored alarms as appointment times with a check mark on each row, lets the user pick
 * some or all of them, and deletes the picked ones from the alarm store after a confirm dialog.
 * onCreate reads every alarm from the Alarms cursor into alarmBeans, then inflates the layout and
 * binds the views, and the adapter draws that same list. The row check marks and the select-all
 * icon both edit the shared alarmDelBeans list, which the delete button and the confirm dialog
 * read. Back, add, and a delete that empties the list all finish the screen with result code 205.
 */
package com.solroto.clock;

import android.app.Dialog;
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
import android.widget.BaseAdapter;
import android.widget.Button;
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
import com.solroto.activity.drawer.DrawerHomeOrderActivity;
import com.solroto.activity.drawer.DrawerSetOrderTimeActivity;
import com.solroto.utils.DialogUtile;
import com.solroto.utils.ToastUtil;

import java.util.Calendar;
import java.util.Iterator;
import java.util.LinkedList;

public class DeskDelClockActivity extends BaseActivity implements
		OnClickListener {
	static final boolean DEBUG = false;
	/**
	 * Name of the private SharedPreferences file opened in onCreate.
	 */
	public static final String PREFERENCES = "AlarmClock";

	private SharedPreferences mPrefs;
	/**
	 * Cursor over all alarms; it is replaced after each confirmed delete and closed in onDestroy.
	 */
	private Cursor mCursor;
	private LayoutInflater mFactory;
	private Button btn_delete_alarm, btn_add_alarm;
	private LinearLayout ll_back_menu, ll_clock_has_appointment;
	private TextView tv_top_tile_menu;
	private ListView list_alarms;

	private boolean is_del_status = false;
	/**
	 * True after the select-all icon checked every row; the next tap on that icon unchecks them
	 * all.
	 */
	private boolean is_select_all = false;

	private AlarmTimeAdapter adapter;

	private RelativeLayout rl_all_select, rl_clock_appointment;
	private ImageView iv_select_all;
	private DialogUtile dialogUtile;
	/**
	 * Alarms picked for deletion; row taps, the select-all icon and the confirm dialog all read
	 * and change this one list.
	 */
	private LinkedList<Alarm> alarmDelBeans = new LinkedList<Alarm>();

	/**
	 * Alarms shown in the list; the adapter holds this same object, so refilling it in place is
	 * enough for a refresh.
	 */
	private LinkedList<Alarm> alarmBeans = new LinkedList<Alarm>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mFactory = LayoutInflater.from(this);
		mPrefs = getSharedPreferences(PREFERENCES, MODE_PRIVATE);
		// The cursor is read into alarmBeans before updateLayout builds the adapter over that
		// list.
		mCursor = Alarms.getAlarmsCursor(getContentResolver());
		inintTimeData(mCursor);

		updateLayout();
		// Must run after updateLayout, because the layouts it shows and hides are only bound
		// there.
		initBtnView();

		// Dialog helper used by alertDeletOrderDialog to build the confirm dialog.
		dialogUtile = new DialogUtile(this, getApplicationContext());

	}

	/**
	 * 获取所有的闹钟时间
	 * 
	 * @param cursor
	 */
	private void inintTimeData(Cursor cursor) {
		// Refills the list in place instead of replacing it, so the adapter keeps seeing the
		// current alarms. On an empty cursor moveToFirst leaves it after the last row, and the
		// loop adds nothing. Every alarm starts unchecked, so any earlier selection is dropped.
		alarmBeans.clear();
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			Alarm alarm = new Alarm(cursor);
			alarm.setChecked(false);
			alarmBeans.add(alarm);
			cursor.moveToNext();
		}

	}

	private void initBtnView() {

		rl_clock_appointment.setVisibility(View.GONE);
		ll_clock_has_appointment.setVisibility(View.VISIBLE);
		rl_all_select.setVisibility(View.VISIBLE);
	}

	/**
	 * Inflates the layout, binds the views and sets up the alarm list.
	 */
	private void updateLayout() {
		// Reuses the home order layout and sets the top title to the delete caption.
		setContentView(R.layout.xpg_activity_home_order);
		list_alarms = (ListView) findViewById(R.id.list_alarms);
		ll_back_menu = (LinearLayout) findViewById(R.id.ll_back_menu);
		ll_back_menu.setOnClickListener(this);
		tv_top_tile_menu = (TextView) findViewById(R.id.tv_top_title_menu);
		tv_top_tile_menu.setText("删除预约");
		rl_all_select = (RelativeLayout) findViewById(R.id.rl_all_select);
		rl_clock_appointment = (RelativeLayout) findViewById(R.id.rl_clock_appointment);
		ll_clock_has_appointment = (LinearLayout) findViewById(R.id.ll_clock_has_appointment);
		iv_select_all = (ImageView) findViewById(R.id.iv_select_all);
		list_alarms = (ListView) findViewById(R.id.list_alarms);
		btn_delete_alarm = (Button) findViewById(R.id.btn_delete_alarm);
		btn_add_alarm = (Button) findViewById(R.id.btn_add_alarm);
		iv_select_all.setOnClickListener(this);
		btn_delete_alarm.setOnClickListener(this);

		adapter = new AlarmTimeAdapter(getApplicationContext(), alarmBeans);
		list_alarms.setAdapter(adapter);

		btn_add_alarm.setOnClickListener(this);

	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Cancels any toast still shown by the alarm code, then closes the cursor if one was
		// opened.
		ToastMaster.cancelToast();
		if (mCursor != null) {
			mCursor.close();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.iv_select_all:
			// The delete list is emptied first and, when selecting all, rebuilt from every alarm.
			// Example: with three alarms and nothing picked, one tap checks all three and leaves
			// three entries; a second tap unchecks them and leaves the list empty.
			alarmDelBeans.clear();
			if (is_select_all) {
				iv_select_all.setImageResource(R.drawable.haier_mark_icon2);
				is_select_all = false;
				for (Alarm alarm : alarmBeans) {
					alarm.setChecked(false);
				}
			} else {
				iv_select_all.setImageResource(R.drawable.haier_mark_icon);
				is_select_all = true;
				for (Alarm alarm : alarmBeans) {
					alarm.setChecked(true);
					if (!alarmDelBeans.contains(alarm)) {

						alarmDelBeans.add(alarm);
						Log.e("DeskClockMainActivity中全部选中的",
								"遍历集合中的每一个元素---" + alarm.isChecked());
					}
					Log.e("DeskClockMainActivity中全部选中的", "点击遍历---");
				}
				Log.e("DeskClockMainActivity中全部选中的", "点击全部选中---"
						+ alarmDelBeans.size() + "---" + mCursor.getCount());
			}

			// Redraws the rows so each check mark matches its alarm's checked flag.
			if (adapter != null) {
				adapter.notifyDataSetChanged();
				list_alarms.invalidateViews();
			}

			break;
		case R.id.btn_add_alarm:

			// At most three alarms are allowed; with three or more a long toast refuses and the
			// screen stays open. Otherwise the time-setting screen opens and this one finishes
			// with result 205.
			if (alarmBeans != null && alarmBeans.size() >= 3) {
				ToastUtil.showLong(this, "您最多只能添加三个预约时间");
			} else {
				startActivity(new Intent(DeskDelClockActivity.this,
						DrawerSetOrderTimeActivity.class));
				setResult(205);
				finish();
			}

			break;

		case R.id.btn_delete_alarm:

			// The confirm dialog opens only when at least one alarm is picked; an empty selection
			// shows a short toast instead.
			if (alarmDelBeans != null && alarmDelBeans.size() > 0) {

				alertDeletOrderDialog();

			} else {
				ToastUtil.showShort(this, "您没有选择任何预约哦！");
			}

			break;

		case R.id.ll_back_menu:
			// Returns result 205 to the caller without changing anything.
			setResult(205);
			finish();

			break;

		}
	}

	/**
	 * Builds a confirm dialog whose message carries the number of picked alarms. Cancel only
	 * dismisses it, and touches outside the dialog do not close it.
	 */
	public void alertDeletOrderDialog() {
		final Dialog dialog = dialogUtile
				.createAppDialog(R.layout.xpg_home_dialog);
		TextView tv_dialog_title = (TextView) dialog
				.findViewById(R.id.tv_dialog_title);
		tv_dialog_title.setText("删除预约");
		TextView tv_dialog_message = (TextView) dialog
				.findViewById(R.id.tv_dialog_context);
		tv_dialog_message.setText("是否要从预约列表移除" + alarmDelBeans.size() + "个预约？");
		Button btn_dialog_dismiss = (Button) dialog
				.findViewById(R.id.btn_dialog_dismiss);
		Button btn_dialog_sure = (Button) dialog
				.findViewById(R.id.btn_dialog_sure);

		btn_dialog_dismiss.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		btn_dialog_sure.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Each picked alarm is deleted from the store by its id. The list is then read
				// again from a fresh cursor rather than patched.
				if (alarmDelBeans != null && alarmDelBeans.size() > 0) {
					Iterator<Alarm> it = alarmDelBeans.iterator();
					while (it.hasNext()) {
						Alarm alarmOnly = it.next();
						Alarms.deleteAlarm(DeskDelClockActivity.this,
								alarmOnly.getId());
					}
				}
				mCursor = Alarms
						.getAlarmsCursor(DeskDelClockActivity.this.getContentResolver());
				// The deleted alarms leave the delete set as they leave the reloaded list.
				alarmDelBeans.clear();
				inintTimeData(mCursor);
				// Example: with three alarms and two picked, the reloaded list holds one alarm and
				// stays on screen; with all three picked it is empty, and the home order screen
				// opens in place of this one.
				if (alarmBeans != null && alarmBeans.size() == 0) {
					rl_all_select.setVisibility(View.INVISIBLE);
					startActivity(new Intent(DeskDelClockActivity.this,
							DrawerHomeOrderActivity.class));
					setResult(205);
					finish();

				} else if (adapter != null) {
					adapter.notifyDataSetChanged();
					list_alarms.invalidateViews();
				}
				// Runs in both branches, so the dialog is dismissed even when the screen has just
				// been finished.
				dialog.dismiss();
			}
		});
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	/**
	 * Draws one row per alarm in the list it was given, with the on/off bar hidden and a delete
	 * check mark shown in its place.
	 */
	private class AlarmTimeAdapter extends BaseAdapter {
		private Context context;
		private LinkedList<Alarm> alarms;

		public AlarmTimeAdapter(Context context, LinkedList<Alarm> alarms) {
			super();
			this.context = context;
			this.alarms = alarms;
		}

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
			// Uses the row position as the id, so ids shift when rows are removed.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated on each call and convertView is not reused, so no check state
			// carries over from a recycled row.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.alarm_time, null);
			final Alarm alarm = alarms.get(position);

			DigitalClock digitalClock = (DigitalClock) convertView
					.findViewById(R.id.digitalClock);
			digitalClock.setLive(false);
			final View indicator = convertView
					.findViewById(R.id.indicator);
			final ImageView bar_del = (ImageView) convertView.findViewById(R.id.bar_is_del);
			final ImageView barOnOff = (ImageView) indicator
					.findViewById(R.id.bar_onoff);
			
			bar_del.setVisibility(View.VISIBLE);
			barOnOff.setVisibility(View.GONE);
			// The mark reflects the alarm's checked flag, which both select-all and the row tap
			// set.
			if (alarm.isChecked()) {
				bar_del.setImageResource(R.drawable.haier_mark_icon);
			} else {
				bar_del.setImageResource(R.drawable.haier_mark_icon2);
			}

			// Toggles this alarm's flag and its place in the delete list together, so the two stay
			// in step.
			bar_del.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (alarm.isChecked()) {
						bar_del.setImageResource(R.drawable.haier_mark_icon2);
						alarm.setChecked(false);
						if (alarmDelBeans.contains(alarm)) {
							alarmDelBeans.remove(alarm);
						}

					} else {
						bar_del.setImageResource(R.drawable.haier_mark_icon);
						alarm.setChecked(true);
						if (!alarmDelBeans.contains(alarm)) {

							alarmDelBeans.add(alarm);
						}
					}
					// The select-all icon shows marked only when every row is picked. Example:
					// with two alarms, picking both gives sizes 2 and 2 and marks it; unpicking
					// one gives 1 and 2 and clears it.
					if (alarmDelBeans.size() == alarms.size()) {
						iv_select_all
								.setImageResource(R.drawable.haier_mark_icon);
					} else {
						iv_select_all
								.setImageResource(R.drawable.haier_mark_icon2);
					}
					Log.e("DeskClockMainActivity中需要删除的闹钟的个数和其中的数据", alarmDelBeans.size()
							+ "-----" + alarm.getId() + "------"
							+ (alarmDelBeans.size() > 0 ? alarmDelBeans.get(0) : "00"));
					// Redraws all rows so their marks follow the changed flags.
					if (adapter != null) {
						adapter.notifyDataSetChanged();
						list_alarms.invalidateViews();
					}

				}
			});

			DigitalClock digitalClock1 = (DigitalClock) convertView
					.findViewById(R.id.digitalClock);
			// Set the alarm text
			final Calendar c = Calendar.getInstance();
			// Only hour and minute come from the alarm; the other calendar fields keep the current
			// date and time.
			c.set(Calendar.HOUR_OF_DAY, alarm.hour);
			c.set(Calendar.MINUTE, alarm.minutes);
			digitalClock1.updateTime(c);
			digitalClock1.setTypeface(Typeface.DEFAULT);

			// Set the repeat text or leave it blank if it does not repeat.
			TextView daysOfWeekView = (TextView) digitalClock1
					.findViewById(R.id.daysOfWeek);
			final String daysOfWeekStr = alarm.daysOfWeek.toString(
					DeskDelClockActivity.this, false);
			if (daysOfWeekStr != null && daysOfWeekStr.length() != 0) {
				daysOfWeekView.setText(daysOfWeekStr);
				daysOfWeekView.setVisibility(View.VISIBLE);
			} else {
				daysOfWeekView.setVisibility(View.GONE);
			}

			// Display the label
			TextView labelView = (TextView) convertView.findViewById(R.id.label);
			// A null or empty label hides the view instead of leaving blank space.
			if (alarm.label != null && alarm.label.length() != 0) {
				labelView.setText(alarm.label);
				labelView.setVisibility(View.VISIBLE);
			} else {
				labelView.setVisibility(View.GONE);
			}
			// Only logs the size of the delete list; nothing here changes the row.
			if (is_select_all) {
				Log.e("DeskClockMainActivity中全部选中的",
						alarmDelBeans.size() + "-----" + alarm.getId()
								+ "------"
								+ (alarmDelBeans.size() > 0 ? alarmDelBeans.get(0) : "00"));
			} else {
				Log.e("DeskClockMainActivity中全部选中的", "没有全部选中---"
						+ alarmDelBeans.size());
			}

			return convertView;

		}

	}

}
