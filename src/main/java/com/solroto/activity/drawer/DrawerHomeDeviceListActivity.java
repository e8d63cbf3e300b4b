/*
 * Lists the account's water heaters in a grid, with one extra tile at the end that opens the
 * add-device screen. The grid reads the device list held by the application's shared
 * DeviceCollection, so each redraw shows that collection's current contents. TCP packets arriving
 * through onTcpPacket are posted to the handler, which splits them on spaces and redraws the grid
 * for two command ids. Tapping a device marks it selected in the collection, the database and the
 * preferences, then closes with result 450; the back control closes with that same code.
 */
package com.solroto.activity.drawer;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norlerio.R;
import com.solroto.HaierApplication;
import com.solroto.activity.BaseActivity;
import com.solroto.activity.bing.addnew.BingAddDeviceNewActivity;
import com.solroto.enumutil.Constant;
import com.solroto.object.Device;
import com.solroto.object.DeviceCollection;
import com.solroto.utils.DBManager;
import com.solroto.utils.LoadingUtil;
import com.solroto.utils.PreferenceUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class DrawerHomeDeviceListActivity extends BaseActivity implements
		OnClickListener {

	private LinearLayout ll_back_menu;
	private TextView tv_top_tile_menu;
	private GridView gv_devices;
	private GDevicesAdapter gDevicesAdapter;
	private ImageView iv_to_home;
	private HaierApplication application;
	/**
	 * Holds the same list object as deviceCollection.devices, not a copy, so devices added or
	 * removed in the collection appear on the next notifyDataSetChanged.
	 */
	private List<Device> devices;
	private DeviceCollection deviceCollection;
	private Dialog dialog;
	private String userName;// 存储用户名
	private PreferenceUtil userInfoLocation;

	/**
	 * Created during field initialisation with the no-argument constructor, so it is bound to the
	 * looper of the thread that builds the activity (the main thread), and handleMessage may touch
	 * views.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				String reslut = (String) msg.obj;
				// Newlines are removed before splitting so a trailing line break does not stick to
				// the last field; for "# a CMD b 01\n" the fields are "#", "a", "CMD", "b", "01".
				reslut = reslut.replace("\n", "");
				if (reslut.startsWith("#")) {
					// Field 2 holds the command id and field 4 a status code; field 0 is the "#"
					// token itself.
					String[] reslutByte = reslut.split(" ");
					// A packet starting with "#" but shorter than the fields read below is ignored.
					if (reslutByte.length > 2 && reslutByte[2].equals(Constant.CMDID_MESSAGE_RECEIVE)) {

						// gDevicesAdapter stays null until initView runs in onCreate, so a packet
						// handled before then must not dereference it.
						if (gDevicesAdapter != null) {
							gDevicesAdapter.notifyDataSetChanged();
						}
					} else if (reslutByte.length > 4 && reslutByte[2].equals(Constant.CMDID_ACTIVE_RETURN)) {
						Log.i("DrawerHomeDeviceListActivity", "300设备列表页面："
								+ reslut);
						// Only status "01" redraws the grid; any other status for this command
						// leaves it as it is.
						if (reslutByte[4].equals("01")) {
							if (gDevicesAdapter != null) {
								gDevicesAdapter.notifyDataSetChanged();
							}
						}

					}
				}

				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xpg_actiivty_drawer_home_devices_list);
		// The cast requires the app's Application class to be HaierApplication; otherwise it
		// throws ClassCastException.
		application = (HaierApplication) getApplicationContext();
		this.deviceCollection = application.deviceCollection;
		userName = application.haierUser.account;// 存储用户名
		userInfoLocation = new PreferenceUtil(application);
		dialog = new LoadingUtil(DrawerHomeDeviceListActivity.this, application)
				.showLoading(6);
		// Must be assigned before initView, because the adapter built there reads devices in
		// getCount.
		devices = this.deviceCollection.devices;

		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		initView();
		initEvent();
	}

	@Override
	public void onTcpPacket(byte[] data, int connId) {
		super.onTcpPacket(data, connId);
		// The bytes are decoded with the platform default charset.
		String reslut = new String(data);
		// The text is handed to the handler as what 0 so that parsing and the grid refresh run on
		// the handler's thread rather than the caller's.
		Message msg = new Message();
		msg.obj = reslut;
		msg.what = 0;
		handler.sendMessage(msg);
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
	}

	private void initView() {
		ll_back_menu = (LinearLayout) findViewById(R.id.ll_back_menu);
		ll_back_menu.setOnClickListener(this);
		iv_to_home = (ImageView) findViewById(R.id.iv_back_menu);
		iv_to_home.setImageResource(R.drawable.draw_menu);
		tv_top_tile_menu = (TextView) findViewById(R.id.tv_top_title_menu);
		tv_top_tile_menu.setText("热水器列表");

		gv_devices = (GridView) findViewById(R.id.gv_devices);
		gDevicesAdapter = new GDevicesAdapter(getApplicationContext());
		gv_devices.setAdapter(gDevicesAdapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back_menu:
			// Selecting a device also returns 450, so the caller cannot tell the two exits apart
			// by the result code alone.
			setResult(450);
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * Cached views for one grid cell, stored as the cell's tag. A holder from the add-tile branch
	 * fills only the two panel fields, which is why rl_bg being null marks it. animationDrawable
	 * keeps the heating animation so it is started only once per holder.
	 */
	static class ViewsHolder {
		RelativeLayout rl_bg;
		TextView tv_devices_name;// 设备名称
		TextView tv_device_current;// 设备当前状态
		TextView tv_device_v;// 电压
		TextView tv_device_i;// 电流
		LinearLayout ll_add_device;
		LinearLayout ll_device_all_status;
		ImageView iv_device_ison;// 当前选中设备
		ImageView iv_device_is_off;// 是否关机
		ImageView iv_device_hotding;// 是否加热
		ImageView iv_device_status_standby;// 是否待机
		AnimationDrawable animationDrawable;
	}

	private class GDevicesAdapter extends BaseAdapter {
		LayoutInflater layoutInflater;

		public GDevicesAdapter(Context context) {
			layoutInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// One cell more than there are devices for the add tile; with 3 devices there are 4
			// cells, positions 0 to 2 are devices and position 3 is the add tile.
			return devices.size() + 1;
		}

		@Override
		public Object getItem(int position) {
			// Meant for device positions only; position devices.size() is the add tile and has no
			// entry in the list.
			return devices.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Both branches inflate the same layout and toggle its two panels, so a recycled device
			// view can be reused for the add tile. Each branch must reset the visibility of both
			// panels.
			if (position == devices.size()) {// 最后一个为添加新设备

				// A holder made in this branch only fills ll_add_device and ll_device_all_status,
				// so the device branch inflates a new view rather than reuse such a holder.
				final ViewsHolder holder;
				if (convertView == null) {
					convertView = layoutInflater.inflate(
							R.layout.xpg_adapte_g_devices_item, null);
					holder = new ViewsHolder();
					holder.ll_add_device = (LinearLayout) convertView
							.findViewById(R.id.ll_add_device);
					holder.ll_device_all_status = (LinearLayout) convertView
							.findViewById(R.id.ll_device_all_status);
					convertView.setTag(holder);
				} else {
					holder = (ViewsHolder) convertView.getTag();
				}

				holder.ll_add_device.setVisibility(View.VISIBLE);
				holder.ll_device_all_status.setVisibility(View.GONE);

				// The listener is attached again on every bind; it opens the add-device screen and
				// finishes this one, so Back from there does not come back to this list.
				holder.ll_add_device.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.setClass(DrawerHomeDeviceListActivity.this,
								BingAddDeviceNewActivity.class);
						startActivity(intent);
						finish();

					}
				});
			} else {
				final ViewsHolder holder;
				if (convertView == null || ((ViewsHolder) convertView.getTag()).rl_bg == null) {
					convertView = layoutInflater.inflate(
							R.layout.xpg_adapte_g_devices_item, null);
					holder = new ViewsHolder();
					holder.rl_bg = (RelativeLayout) convertView
							.findViewById(R.id.rl_bg);
					holder.tv_devices_name = (TextView) convertView
							.findViewById(R.id.tv_devices_name);
					holder.tv_device_current = (TextView) convertView
							.findViewById(R.id.tv_device_current_status);
					holder.tv_device_v = (TextView) convertView
							.findViewById(R.id.tv_device_v);
					holder.tv_device_i = (TextView) convertView
							.findViewById(R.id.tv_device_i);
					holder.ll_add_device = (LinearLayout) convertView
							.findViewById(R.id.ll_add_device);
					holder.ll_device_all_status = (LinearLayout) convertView
							.findViewById(R.id.ll_device_all_status);
					holder.iv_device_ison = (ImageView) convertView
							.findViewById(R.id.iv_device_ison);
					holder.iv_device_is_off = (ImageView) convertView
							.findViewById(R.id.iv_device_is_off);
					holder.iv_device_hotding = (ImageView) convertView
							.findViewById(R.id.iv_device_status_hoting);
					holder.iv_device_status_standby = (ImageView) convertView
							.findViewById(R.id.iv_device_status_standby);
					convertView.setTag(holder);
				} else {
					holder = (ViewsHolder) convertView.getTag();
				}

				holder.ll_device_all_status.setVisibility(View.VISIBLE);
				holder.ll_add_device.setVisibility(View.GONE);
				final Device device = devices.get(position);
				// The selected icon needs both the device's own selected flag and a MAC match with
				// the collection's selected device; if either check fails, the unselected icon is
				// shown.
				if (device != null && device.isSelected()
						&& application.deviceCollection != null
						&& application.deviceCollection.getSelectedDevice() != null
						&& device.mac.equals(application.deviceCollection
								.getSelectedDevice().mac)) {
					holder.iv_device_ison
							.setBackgroundResource(R.drawable.haier_box_icon1);
				} else {
					Log.e("Exception",
							(holder == null)
									+ ":::"
									+ (holder.iv_device_ison == null ? true
											: false));
					holder.iv_device_ison
							.setBackgroundResource(R.drawable.haier_box_icon2);
				}

				if (device != null) {// 设置设备名称
					if (Constant.isDebug) {
						// Debug builds show only the last six characters of the MAC, e.g.
						// "AABBCCDDEEFF" gives "DDEEFF"; a MAC shorter than six characters makes
						// substring throw.
						holder.tv_devices_name.setText(device.mac.substring(device.mac.length() - 6));
					}else{
						// A null or empty deviceName falls back to the MAC.
						holder.tv_devices_name
								.setText(null != device.deviceName
										&& !device.deviceName.equals("") ? device.deviceName
										: device.mac);
					}
				}

				// The default label, kept when the device is shown as off.
				String currentPowerStatus = "关机中";
				Log.i("DrawerHomeDeviceListActivity", "--onoff="
						+ userInfoLocation.getUserIsForceOnOff(device.mac)
						+ ":devieCurrentStatus="
						+ device.getDeviceCurrentStatus());

				if (device.getDeviceStatus() != null) {
					Log.i("DrawerHomeDeviceListActivity", ":deviceStatus="
							+ device.getDeviceStatus().toString());
				}

				// On or off comes from the stored per-MAC preference, not from packet data; inside
				// the on branch, heating additionally needs the current status to be
				// HOME_DEVICE_CURRENT_ON and a non-null status object.
				if (device != null
						&& userInfoLocation.getUserIsForceOnOff(device.mac)) {// 开机
					holder.iv_device_is_off
							.setImageResource(R.drawable.load12);
					holder.rl_bg.setBackgroundResource(R.drawable.haier_box_top1);
					holder.iv_device_is_off.setVisibility(View.GONE);
					if (device.getDeviceCurrentStatus() == Constant.HOME_DEVICE_CURRENT_ON
							&& device.getDeviceStatus() != null) {// 加热中
						currentPowerStatus = "加热中";

						holder.iv_device_hotding.setVisibility(View.VISIBLE);
						holder.iv_device_status_standby.setVisibility(View.GONE);

						holder.iv_device_hotding
								.setImageResource(R.drawable.loading_list);
						// The drawable is fetched and started only the first time this holder
						// shows heating; later binds reuse the cached reference.
						if (holder.animationDrawable == null) {
							holder.animationDrawable = (AnimationDrawable) holder.iv_device_hotding
									.getDrawable();
							holder.animationDrawable.start();
						}

					} else {// 待机中
						currentPowerStatus = "待机中";
						holder.iv_device_status_standby
								.setVisibility(View.VISIBLE);
						holder.iv_device_hotding.setVisibility(View.GONE);
					}
					// Live voltage and current are shown when a status object exists; without one,
					// the on state shows 220V and 0.0A.
					if (device.getDeviceStatus() != null) {
						holder.tv_device_v.setText("电压："
								+ device.getDeviceStatus().getVoltage() + "V");
						holder.tv_device_i.setText("电流："
								+ device.getDeviceStatus().getElectricCurrent()
								+ "A");
					} else {
						holder.tv_device_v.setText("电压：" + "220V");
						holder.tv_device_i.setText("电流：" + "0.0A");
					}
					holder.tv_device_current.setText(currentPowerStatus);
				} else {
					// Every indicator is reset here because a recycled cell may still carry the
					// visibility and background of an on-state device.
					holder.iv_device_is_off
							.setImageResource(R.drawable.haier_off_icon);
					holder.rl_bg.setBackgroundResource(R.drawable.haier_box_top2);
					holder.iv_device_status_standby.setVisibility(View.GONE);
					holder.iv_device_hotding.setVisibility(View.GONE);
					holder.iv_device_is_off.setVisibility(View.VISIBLE);
					holder.tv_device_current.setText(currentPowerStatus);
					holder.tv_device_v.setText("电压：" + "0.0V");
					holder.tv_device_i.setText("电流：" + "0.0A");
				}

				// Saves the tapped device in three places in turn: the in-memory collection, the
				// database row for the account and the preferences. It then redraws the grid and
				// closes with result 450.
				holder.ll_device_all_status
						.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								deviceCollection.setDeviceIsSelected(device);// 点击选中热水器
								// A new DBManager is opened for each tap and closed straight after
								// the update.
								DBManager dbManager = new DBManager(application);
								dbManager.updateSelectedMacForUser(
										application.haierUser.account,
										device.mac);
								dbManager.closeDB();
								userInfoLocation.setUserSelectDevice(
										application.haierUser.account,
										device.mac);

								if (gDevicesAdapter != null) {
									gDevicesAdapter.notifyDataSetChanged();
								}
								setResult(450);
								finish();
							}
						});

			}

			return convertView;
		}

	}
}
