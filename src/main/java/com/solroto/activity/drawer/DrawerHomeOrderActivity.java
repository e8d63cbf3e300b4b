/*
 * Shows the bath-appointment screen for one device, whose MAC, did, wattage and city come as
 * string extras in the launching intent. onCreate binds the views, wires the two click targets and
 * then shows the empty-appointment panel. The add-appointment button forwards the four values
 * under new keys to DrawerSetOrderTimeActivity with IsFristAdd set to true and finishes this
 * screen; the back bar just finishes it with a slide animation. AlarmAdapter is a stub that
 * reports no items.
 */
package com.solroto.activity.drawer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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

import com.norlerio.R;
import com.solroto.activity.BaseActivity;
import com.umeng.analytics.MobclickAgent;

public class DrawerHomeOrderActivity extends BaseActivity implements
		OnClickListener {

	private LinearLayout ll_back_menu, ll_clock_has_appointment;
	private Button btn_add_alarm, btn_delete_alarm, btn_add_makeappointment;
	private TextView tv_top_tile_menu;
	private String currentSetDeviceMac, currentDeviceDid, currentDeviceWatts,currentDeviceCity;
	private ImageView iv_select_all;
	private RelativeLayout rl_clock_appointment;
	private ListView list_alarms;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.xpg_activity_home_order);

		// The key is read exactly as spelled ("CURENT_DEVICE_MAC"), so the launching code must use
		// the same spelling; getStringExtra returns null for a missing extra, and that null is
		// passed on unchanged.
		currentSetDeviceMac = this.getIntent().getStringExtra(
				"CURENT_DEVICE_MAC");
		currentDeviceDid = this.getIntent().getStringExtra("CURRENT_DEVICE_DID");
		currentDeviceWatts = this.getIntent().getStringExtra("CURRENT_DEVICE_WATTS");
		currentDeviceCity = this.getIntent().getStringExtra("CURRENT_DEVICE_CITY");

		initView();
		initEvent();
		// 初始化预约界面
		initBtnView();
	}

	private void initBtnView() {
		// Shows the no-appointment panel and hides the panel with existing appointments.
		rl_clock_appointment.setVisibility(View.VISIBLE);
		ll_clock_has_appointment.setVisibility(View.GONE);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);// 友盟统计时长
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	private void initEvent() {
		ll_back_menu.setOnClickListener(this);
		btn_add_makeappointment.setOnClickListener(this);

	}

	private void initView() {
		ll_back_menu = (LinearLayout) findViewById(R.id.ll_back_menu);
		tv_top_tile_menu = (TextView) findViewById(R.id.tv_top_title_menu);
		tv_top_tile_menu.setText("预约洗浴");

		rl_clock_appointment = (RelativeLayout) findViewById(R.id.rl_clock_appointment);
		ll_clock_has_appointment = (LinearLayout) findViewById(R.id.ll_clock_has_appointment);

		btn_add_makeappointment = (Button) findViewById(R.id.btn_add_makeappointment);

		iv_select_all = (ImageView) findViewById(R.id.iv_select_all);
		list_alarms = (ListView) findViewById(R.id.list_alarms);

		btn_delete_alarm = (Button) findViewById(R.id.btn_delete_alarm);
		btn_add_alarm = (Button) findViewById(R.id.btn_add_alarm);

	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.btn_add_makeappointment:

			intent.setClass(this, DrawerSetOrderTimeActivity.class);
			// The receiving screen must read these exact keys, including the spelling
			// "IsFristAdd"; they differ from the keys this screen reads.
			intent.putExtra("IsFristAdd", true);
			intent.putExtra("Set_Current_Device_Mac", currentSetDeviceMac);
			intent.putExtra("Current_Device_Did", currentDeviceDid);
			intent.putExtra("Current_Device_Watts", currentDeviceWatts);
			intent.putExtra("Current_Device_City", currentDeviceCity);
			startActivity(intent);
			// Finishing here means that Back from the time-setting screen does not return to this
			// one.
			finish();
			break;
		case R.id.ll_back_menu:
			overridePendingTransition(R.anim.in_from_left, R.anim.to_zhongjian);
			finish();
			break;

		default:
			break;
		}
	}

	private class AlarmAdapter extends BaseAdapter {
		LayoutInflater layoutInflater;

		public AlarmAdapter(Context context) {
			LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// With a count of zero, a list bound to this adapter shows no rows.
			return 0;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			if (convertView == null) {
				convertView = layoutInflater.inflate(
						R.layout.xpg_adapter_alarms_item, parent);
			}
			return convertView;
		}
	}
}
