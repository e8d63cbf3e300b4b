/*
 * Lists the devices bound to the signed-in account from the local database and lets the user
 * rename one, set its city, capacity and power, select it, or unbind it. Edits go to the web API
 * through modifyDeviceInfo and then updateDeviceInfo; SaveDeviceInfoThread writes them to the
 * database and the shared device collection, and a refresh reloads the list through GetDataFromDB.
 * Unbinding runs as a chain: retryUnBingDeviceSdk reconnects and the SDK callbacks post messages
 * to handlerNew, which logs in and sends the binding delete. A success then deletes the server
 * record and setUnbindDeviceThread clears local data. A 40-second timer turns a stalled chain into
 * one retry and then an error toast. Picker dialogs share the type field and the getCityLisener
 * callback, so each picker click must set both before its dialog opens.
 */
package com.solroto.activity.drawer.menu;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.norlerio.R;
import com.solroto.HaierApplication;
import com.solroto.activity.BaseActivity;
import com.solroto.activity.bing.addnew.BingAddDeviceNewActivity;
import com.solroto.enumutil.Constant;
import com.solroto.object.Device;
import com.solroto.object.DeviceCollection;
import com.solroto.object.ProvinceBean;
import com.solroto.object.SendCmdController;
import com.solroto.utils.DBManager;
import com.solroto.utils.DialogUtile;
import com.solroto.utils.LoadingUtil;
import com.solroto.utils.PreferenceUtil;
import com.solroto.utils.ToastUtil;
import com.solroto.web.WebAPIManager;
import com.solroto.web.WebResponse;
import com.solroto.web.WebResponseHandler;
import com.umeng.analytics.MobclickAgent;
import com.landatia.xpgconnect.XPGConnectClient;
import com.landatia.xpgconnect.generated.BindingDelResp_t;
import com.landatia.xpgconnect.generated.XPG_CONN_TYPE;
import com.landatia.xpgconnect.generated.XPG_RESULT;
import com.landatia.xpgconnect.generated.XPG_WAN_LAN;
import com.landatia.xpgconnect.generated.generated;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class DrawerMenuDeviceInfoActivity extends BaseActivity implements android.view.View.OnClickListener {
	private HaierApplication application;
	private LinearLayout ll_back_menu;
	private TextView tv_top_tile_menu;
	private PreferenceUtil preferenceUtil;
	/**
	 * Message codes for handlerNew. HAND_UNBIND is also sent after edits and selections, because
	 * its handling is simply a reload of the device list.
	 */
	private static final int HAND_UNBIND = 60;
	private static final int HAND_UNBIND_SUCCESS = 61;
	private static final int HAND_UNBIND_FAIL = 62;
	private SendCmdController sendCmdController;
	private static final int CONNECT_SUCESS = 20;
	private static final int CONNECT_FAIL = 21;
	private static final int LOGIN_SUCCESS = 22;
	private static final int LOGIN_FAIL = 23;
	/**
	 * Watchdog for an unbind in progress. While it is non-null, retryUnBingDeviceSdk reuses it
	 * instead of starting a second one, and every path that ends the unbind cancels it and sets it
	 * to null.
	 */
	private Timer timer;
	private static final int UPDATE_SUCCESS = 65;
	/**
	 * Gate for the SDK callbacks below. It is set true on unbind confirmation and false after the
	 * server delete succeeds, so connection or login events from other work are ignored here.
	 */
	private boolean isToRunThisActivitySdkMethod = false;
	private LoadingUtil loading;
	/**
	 * Loading dialog for the current network step. Several handlers dismiss it only if it is
	 * non-null and showing, so a dismissal that has already happened is harmless.
	 */
	private Dialog loadingDialog;
	/**
	 * Reassigned wholesale by GetDataFromDB on a worker thread. The adapter only receives a new
	 * list through setDevices on the UI thread.
	 */
	private List<Device> devices = new ArrayList<Device>();
	private ListView lv_devices_info;
	private Button addBtn;
	private DeviceInfoAdapter deviceAdapter;
	private AlertDialog dialog;
	private AlertDialog dialogCity;
	/**
	 * Says which picker is open: 1 for capacity, 2 for power, 3 for city. PopAdapterMore forwards
	 * a choice only when this is 1 or 2.
	 */
	private int type = 0;
	private AlertDialog dialogMore;
	/**
	 * Capacity choices. The last entry is the free-entry placeholder, which the edit button
	 * rejects until the user types a real value.
	 */
	private LinkedList<String> popitemList = new LinkedList<String>();
	/**
	 * Power choices, with the same placeholder rule as the capacity list.
	 */
	private LinkedList<String> itemList = new LinkedList<String>();
	private ListView listView_more;
	private ListView listView_items_pro;
	private ListView listView_itemscity;
	private java.util.List<ProvinceBean> provinces = new LinkedList<ProvinceBean>();
	private java.util.List<ProvinceBean> citys = new LinkedList<ProvinceBean>();
	private DBManager adManager;
	private PopAdapterProvince popAdtepterProvince;
	private PopAdapterCity popAdpterCity;
	private PopAdapterMore popAdapterMore;
	private DialogUtile dialogUtil;
	/**
	 * Callback that receives the value picked in any dialog. Each picker click replaces it with a
	 * writer for its own row's field, so it targets whichever row last opened a picker.
	 */
	public GetCityFromDialog getCityLisener;
	/**
	 * Starts true for each activity instance and is set false by the first retry. After that, any
	 * further LOGIN_FAIL or HAND_UNBIND_FAIL ends with the failure toast.
	 */
	private boolean retryUnBingDevice = true;//用来控制只重试一次解绑
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xpg_activity_drawer_menu_device_info);
		application = (HaierApplication) getApplicationContext();
		// Static shared screen marker. The SDK callbacks compare against this exact string, so it
		// must match the one used in those checks.
		Constant.CURRENT_ACTIVITY = "DrawerMenuDeviceInfoActivity";
		sendCmdController = SendCmdController.getInstance(getApplicationContext());
		adManager = new DBManager(application);
		preferenceUtil = new PreferenceUtil(getApplicationContext());
		// initData must run before initView, because initView hands popitemList to PopAdapterMore.
		initData();
		initView();
		initEvent();
		loading = new LoadingUtil(this, getApplicationContext());
		// Loads the bound devices off the UI thread. With no bound devices, this screen is
		// replaced by the add-device screen.
		new GetDataFromDB().start();
	}

	/**
	 * 为ListView准备数据
	 */
	private void initData() {
		// Display strings with a unit suffix. The edit button strips the "L" and "W" before
		// storing the values, for example "60L" is stored as "60".
		popitemList.add("40L");
		popitemList.add("50L");
		popitemList.add("60L");
		popitemList.add("80L");
		popitemList.add("100L");
		popitemList.add("120L");
		popitemList.add("其它");
		itemList.add("800W");
		itemList.add("1200W");
		itemList.add("1500W");
		itemList.add("2000W");
		itemList.add("2500W");
		itemList.add("3000W");
		itemList.add("其它");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Releases the database manager used for the province and city queries in the pickers.
		if (adManager != null) {
			adManager.closeDB();
		}
		// An unbind still in flight gets no watchdog retry once the screen is gone.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// Restores the screen marker after returning from another screen, so SDK callbacks are
		// honoured again.
		Constant.CURRENT_ACTIVITY = "DrawerMenuDeviceInfoActivity";
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	private void initEvent() {
		ll_back_menu.setOnClickListener(this);
	}

	/**
	 * Created on the UI thread, so messages from worker threads, the timer and SDK callbacks are
	 * handled on the UI thread. Several cases read unBindingDevice, which is set only when an
	 * unbind is confirmed.
	 */
	private Handler handlerNew = new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case CONNECT_SUCESS:
				// Records the new connection as the user's connection before logging in, so a
				// later retry can disconnect it by that id.
				int connId=(Integer) msg.obj;
				application.haierUser.setUserConId(connId);
				XPGConnectClient.xpgcLogin(connId, application.haierUser.account, application.haierUser.pwd);
				break;
			case CONNECT_FAIL:
				// Ends the unbind attempt with no retry, unlike the login and unbind failures
				// below.
				if (timer!=null) {
					timer.cancel();
					timer=null;
				}
				if (loadingDialog!=null&&loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}					
				ToastUtil.showLong(getApplicationContext(), "解绑失败，请重试！");
				break;
			case LOGIN_SUCCESS:
				Log.i("DrawerMenuDeviceInfoActivity", "LOGIN_SUCCESS:mac="+unBindingDevice.mac+":did="+unBindingDevice.did);
				// Sends the SDK binding delete for the device's did over the connection that has
				// just logged in. The reply arrives in OnBindingDelResp.
				generated.SendBindingDelReq(application.haierUser.getUserConId(), generated.String2XpgData(unBindingDevice.did));
				break;
			case LOGIN_FAIL:
				if (timer!=null) {
					timer.cancel();
					timer=null;
				}
				// The first failure reconnects through retryUnBingDeviceSdk, which starts a fresh
				// 40-second timer because the timer was just cleared. A second failure shows the
				// error toast.
				if (retryUnBingDevice) {
					retryUnBingDevice = false;
					retryUnBingDeviceSdk(unBindingDevice);
				}else{
					if (loadingDialog!=null&&loadingDialog.isShowing()) {
						loadingDialog.dismiss();
					}
					ToastUtil.showLong(getApplicationContext(), "解除绑定失败");
				}
				break;
			case UPDATE_SUCCESS:					
				Device device=(Device) msg.obj;
				// Reached from the failure callback of modifyDeviceInfo, and then pushes the
				// values through putEnergyTimer.
				updateDeviceInfo(device);
				break;
			case HAND_UNBIND_SUCCESS:
				Log.i("DrawerMenuDeviceInfoActivity", "成功"+unBindingDevice.toString());
				// The SDK unbind succeeded. Removing the server record comes next, and local
				// cleanup happens only after that succeeds.
				deleteDeviceInfo(unBindingDevice.getObjectId(), unBindingDevice);
				break;
			case HAND_UNBIND_FAIL:	
				// Also reached when the 40-second watchdog fires. That covers a binding delete
				// reply with an unaccepted result code, which OnBindingDelResp only logs.
				if (timer!=null) {
					timer.cancel();
					timer=null;
				}
				if (retryUnBingDevice) {
					retryUnBingDevice = false;						
					retryUnBingDeviceSdk(unBindingDevice);
				}else{
					if (loadingDialog!=null&&loadingDialog.isShowing()) {
						loadingDialog.dismiss();
					}
					ToastUtil.showLong(getApplicationContext(), "解除绑定失败");
				}				
				Log.i("DrawerMenuDeviceInfoActivity", "失败"+unBindingDevice.toString());
				break;
			case HAND_UNBIND: // 刷新页面
				// Reloads the list from the database. It is used after edits, selection changes
				// and unbinds.
				new GetDataFromDB().start();
				break;
			default:
				break;
			}
		};
	};

	private void updateDeviceInfo(final Device device) {
		// Sends the power as a bare number, stripping a "W" if one is present, so "1500W" goes out
		// as "1500". The empty strings and Constant.MODE are passed through unchanged.
		WebAPIManager.getInstance().putEnergyTimer(device.did, "", "", "", "", "", Constant.MODE, device.city, device.powerValue.contains("W")?device.powerValue.replace("W", ""):device.powerValue,new WebResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
				Log.i(Tag,"开始更新");
			}

			@Override
			public void onFailure(WebResponse response) {
				super.onFailure(response);
				Log.i(Tag,"更新onFailure"+response.toString());
				ToastUtil.showLong(getApplicationContext(), "修改设备信息失败，请重试！");
			}

			@Override
			public void onError(Throwable e) {
				super.onError(e);
				Log.i(Tag, "更新onError"+e.toString());
				ToastUtil.showLong(getApplicationContext(), "修改设备信息失败，请重试！");
			}

			@Override
			public void onSuccess(WebResponse response) {
				super.onSuccess(response);
				Log.i(Tag,"更新onSuccess"+response.toString());
				// The database and in-memory updates happen only after the server accepts the
				// change. A failure or error just shows a toast, and the local data is left as it
				// was.
				new SaveDeviceInfoThread(device).start();
				ToastUtil.showLong(getApplicationContext(), "修改设备信息成功！");
			}

			@Override
			public void onFinish() {
				super.onFinish();
				Log.i(Tag, "更新onFinish");
			}
		});
	}

	/**
	 * Writes edited device fields to the database and to the shared device collection, then asks
	 * the UI thread to reload the list.
	 */
	class SaveDeviceInfoThread extends Thread{
		private Device device;

		public SaveDeviceInfoThread(Device device) {
			this.device=device;
		}

		@Override
		public void run() {
			super.run();
			DBManager manager=new DBManager(getBaseContext());
			manager.updateDeviceInfo(device.mac, device.city, device.capacity, device.powerValue, device.deviceName, device.getObjectId());
			// Also rewrites the city stored against the device's MAC in the valley table, so it
			// matches the new city.
			manager.updateVallyCity(device.city, device.mac);
			manager.closeDB();
			// 更新本地设备集合信息
			for(Device deviceItem:application.deviceCollection.devices)
			{
				// No break, so every collection entry with this MAC receives the new values.
				if(deviceItem.mac.equals(device.mac)){
					deviceItem.city = device.city;
					deviceItem.capacity = device.capacity;
					deviceItem.powerValue = device.powerValue;
					deviceItem.deviceName = device.deviceName;
				}
			}
			// 完成数据库本地设备信息更新后，刷新页面
			handlerNew.sendEmptyMessage(HAND_UNBIND);
		}
	}

	private void initView() {
		ll_back_menu = (LinearLayout) findViewById(R.id.ll_back_menu);
		ll_back_menu.setOnClickListener(this);
		tv_top_tile_menu = (TextView) findViewById(R.id.tv_top_title_menu);
		tv_top_tile_menu.setText("机器信息");
		lv_devices_info = (ListView) findViewById(R.id.lv_devices_info);
		addBtn = (Button) findViewById(R.id.addBtn);
		addBtn.setOnClickListener(this);
		dialogUtil = new DialogUtile(this, getApplicationContext());
	    // The province and city dialogs inflate the same layout twice, so each dialog gets its own
	    // ListView.
	    View view = LayoutInflater.from(this).inflate(R.layout.popview_item, null);
	    listView_items_pro = (ListView) view.findViewById(R.id.listview__);
	    View viewcityoo = LayoutInflater.from(this).inflate(R.layout.popview_item, null);
	    listView_itemscity = (ListView) viewcityoo.findViewById(R.id.listview__);
	    View viewmore = LayoutInflater.from(this).inflate(R.layout.popview_tiem_more, null);
	    listView_more = (ListView) viewmore.findViewById(R.id.listview_more);
		deviceAdapter = new DeviceInfoAdapter(getApplicationContext(), devices);
		lv_devices_info.setAdapter(deviceAdapter);
		 // 省份（地区）对话框
        popAdtepterProvince = new PopAdapterProvince(this, provinces);
        listView_items_pro.setAdapter(popAdtepterProvince);
        // 城市列表对话框
        popAdpterCity=new PopAdapterCity(this, citys);
        listView_itemscity.setAdapter(popAdpterCity);
        popAdapterMore=new PopAdapterMore(this, popitemList);
        listView_more.setAdapter(popAdapterMore);
        dialog=new AlertDialog.Builder(this).setView(view).create();
        dialogCity=new AlertDialog.Builder(this).setView(viewcityoo).create();
        // The capacity and power pickers share dialogMore and popAdapterMore. Each click swaps in
        // its own list with setList.
        dialogMore=new AlertDialog.Builder(this).setView(viewmore).create();
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.addBtn:
			// Changing the marker before leaving makes the SDK callbacks ignore events for this
			// screen.
			Constant.CURRENT_ACTIVITY = "DrawerHomeActivity";
			intent.setClass(this, BingAddDeviceNewActivity.class);
			startActivity(intent);
			finish();
			break;
		case R.id.ll_back_menu:
			Constant.CURRENT_ACTIVITY = "DrawerHomeActivity";
			overridePendingTransition(R.anim.in_from_left, R.anim.to_zhongjian);
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Row adapter for the bound devices. Each call to getView rebinds all click listeners to the
	 * device at that position, so recycled rows never act on a stale device.
	 */
	private class DeviceInfoAdapter extends BaseAdapter{
		LayoutInflater layoutInflater;
		private List<Device> devicesList;

		public DeviceInfoAdapter(Context context, List<Device> devicesList) {
			layoutInflater = LayoutInflater.from(context);
			this.devicesList = devicesList;
		}
		
		/**
		 * clear() empties the list the adapter held before the swap, and the adapter then keeps
		 * the caller's list by reference.
		 */
		public void setDevices(List<Device> deviceses){
			devicesList.clear();
			devicesList = deviceses;
			if (deviceAdapter != null) {
				deviceAdapter.notifyDataSetChanged();
			}
		}

		@Override
		public int getCount() {
			return devicesList.size();
		}

		@Override
		public Object getItem(int position) {
			return devicesList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final Device device = devicesList.get(position);
			ViewHolders holder = null;
			if(convertView == null){
				convertView = layoutInflater.inflate(R.layout.xpg_adapter_item, null);
				holder = new ViewHolders();
				holder.et_device_name = (EditText) convertView.findViewById(R.id.et_device_name);
				holder.btn_edit_device = (Button) convertView.findViewById(R.id.btn_edit_device);
				holder.btn_device_unbing = (Button) convertView.findViewById(R.id.btn_device_unbing);
				holder.et_device_city = (EditText) convertView.findViewById(R.id.et_device_city);
				holder.et_device_cub = (EditText) convertView.findViewById(R.id.et_device_cub);
				holder.et_device_power=(EditText) convertView.findViewById(R.id.et_device_power);
				holder.ll_device_more_citys = (LinearLayout) convertView.findViewById(R.id.ll_device_more_citys);
				holder.ll_device_more_power = (LinearLayout) convertView.findViewById(R.id.ll_device_more_power);
				holder.ll_device_more_cube = (LinearLayout) convertView.findViewById(R.id.ll_device_cube);
				holder.btn_device_is_select = (Button) convertView.findViewById(R.id.btn_device_is_select);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolders) convertView.getTag();
			}
			// A null name is shown with a default label, but that label is not written back to the
			// device.
			if(device.deviceName!=null)
			{
				holder.et_device_name.setText(device.deviceName);
			}else{
				holder.et_device_name.setText("热水器");
			}
			holder.et_device_city.setText(device.city);
			// Stored values are bare numbers, so the units are added back for display, for example
			// capacity "60" is shown as "60L".
			holder.et_device_cub.setText(device.capacity + "L");
			holder.et_device_power.setText(device.powerValue + "W");
			
			if(device.isSelected()){
				holder.btn_device_is_select.setBackgroundResource(R.drawable.haier_switch_on);
			}else{
				holder.btn_device_is_select.setBackgroundResource(R.drawable.haier_switch_off);
			}
			
			// isEditing lives on the Device object, so the edit or view state survives row
			// recycling and is set by the edit button.
			if(device.isEditing){
				holder.ll_device_more_citys.setVisibility(View.VISIBLE);
				holder.ll_device_more_power.setVisibility(View.VISIBLE);
				holder.ll_device_more_cube.setVisibility(View.VISIBLE);
				holder.et_device_name.setEnabled(true);
				holder.et_device_name.setFocusable(true);
				holder.et_device_name.requestFocus();
				// Places the cursor after the existing name, for example at offset 5 for a
				// five-character name.
				holder.et_device_name.setSelection(holder.et_device_name.getText().toString().length());
				holder.et_device_cub.setEnabled(true);
				holder.et_device_power.setEnabled(true);
				holder.btn_edit_device.setText("完成");
			}else{
				holder.ll_device_more_citys.setVisibility(View.INVISIBLE);
				holder.ll_device_more_power.setVisibility(View.INVISIBLE);
				holder.ll_device_more_cube.setVisibility(View.INVISIBLE);
				holder.btn_edit_device.setText("编辑");
				holder.et_device_name.setEnabled(false);
				holder.et_device_cub.setEnabled(false);
				holder.et_device_power.setEnabled(false);
			}
			holder.btn_device_unbing.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {					
					// Devices with a server objectId go through the confirmed SDK and server
					// unbind. Devices without one are removed only from the local database, on the
					// UI thread, followed by a reload.
					if(device!=null&&device.getObjectId()!=null){
						Log.i("DrawerMenuDeviceInfoActivity", device.getObjectId());
						alertUnbingDeviceDialog(device);
					}else{
						String userAccount=((HaierApplication)getApplicationContext()).haierUser.account;
						DBManager manager=new DBManager(getApplicationContext());
						Device deviceFromDB = manager.queryDeviceAccodMac(device.mac);
						// The stored record is deleted only when its MAC matches. The binding row
						// for this account is removed in either case.
						if(deviceFromDB.mac!=null&&deviceFromDB.mac.equals(device.mac))
						{
							manager.deleteOldDevice(deviceFromDB);
						}
						manager.unBindDevice(device.mac, userAccount);
						manager.closeDB();//用完后一定要关闭	
						handlerNew.sendEmptyMessage(HAND_UNBIND);
					}					
				}
			});
			final ViewHolders holders = holder;
			holder.btn_edit_device.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String cub = holders.et_device_cub.getText().toString().trim();
					// The placeholder stays in the field after the user picks the free-entry
					// option. Saving is blocked until the user replaces it with a real value.
					if (cub.equalsIgnoreCase("其它")) {

						ToastUtil.showShort(getApplicationContext(), "请填写正确的热水器容积");
					} else {

						String power = holders.et_device_power.getText()
								.toString().trim();
						if (power.equalsIgnoreCase("其它")) {

							ToastUtil.showShort(getApplicationContext(), "请填写正确的热水器功率");
						} else {
							int flagNeedSave = 0;
							// The same button toggles the mode. In view mode it enters editing. In
							// edit mode it checks the name, compares each field with the device
							// and saves only if at least one field changed.
							if (device.isEditing) {// 点击是完成，要保存信息
								device.isEditing = false;
								String device_name = holders.et_device_name.getText().toString().trim();
								// isEditing is already false at this point, so this early return
								// skips both the save and the list refresh.
								if (device_name.length() > 10) {
									ToastUtil.showLong(getApplicationContext(),
											"设备名称长度不应该大于10");
									return;
								}
								String device_city = holders.et_device_city.getText().toString().trim();
								// Units are stripped before comparing, so "60L" matches a stored
								// capacity of "60" and does not count as a change.
								String device_cub_ = holders.et_device_cub.getText().toString().trim().replace("L", "");
								String device_power_ = holders.et_device_power.getText().toString().trim().replace("W", "");
								// 判断是不是编辑过
								if (!device_name.equals(device.deviceName)) {
									flagNeedSave = 1;
								}
								if (!device_city.equals(device.city)) {
									flagNeedSave = 1;
								}
								if (!device_cub_.equals(device.capacity)) {
									flagNeedSave = 1;
								}
								if (!device_power_.equals(device.powerValue)) {
									flagNeedSave = 1;
								}
								if (flagNeedSave == 1) {
									// The in-memory device is updated before the server call. A
									// server failure leaves these values in place until the next
									// database reload.
									device.deviceName = device_name;
									device.city = device_city;
									device.capacity = device_cub_;
									device.powerValue = device_power_;
									loadingDialog = loading.showLoading(5);
									Log.i("DrawerMenuDeviceInfoActivity",	device.toString());
									modifyDeviceInfo(device);
								}
							} else {
								device.isEditing = true;
							}
							if (deviceAdapter != null) {
								deviceAdapter.notifyDataSetChanged();
							}
						}

					}
				}
			});
			holder.ll_device_more_citys.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Set type before the dialog opens. PopAdapterMore ignores type 3, so the city
					// choice comes back through the province and city adapters.
					type=3;
					getCityLisener = new GetCityFromDialog() {
						@Override
						public void getCityFromDialog(String value) {
							holders.et_device_city.setText(value);
						}
					};
				    // Reloads the province list from the database each time the picker opens.
				    List<ProvinceBean> provinces = adManager.queryProvince();
		            if (popAdtepterProvince != null) {
		            	popAdtepterProvince.setList(provinces);
		            	popAdtepterProvince.notifyDataSetChanged();
		            }
		            if (dialog!=null) {
		            	dialog.show();
					}		            
				}
			});
			
			holder.ll_device_more_power.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					type=2;
					getCityLisener = new GetCityFromDialog() {
						@Override
						public void getCityFromDialog(String value) {
							// Choosing the placeholder opens the field for typing and puts the
							// cursor at its end. Any other choice fills the field and locks it.
							if (value.equals("其它")) {
								holders.et_device_power.setEnabled(true);
								holders.et_device_power.setEnabled(true);
							    holders.et_device_power.setFocusable(true);
							    holders.et_device_power.requestFocus();
							    holders.et_device_power.setText(value);
							    holders.et_device_power.setSelection(holders.et_device_power.getText().toString().length());
							} else {
								holders.et_device_power.setEnabled(false);
								holders.et_device_power.setText(value);
							}
							
						}
					};
					if (popAdapterMore != null) {
						// Power and capacity share one adapter, so the list has to be swapped in
						// before the dialog is shown.
						popAdapterMore.setList(itemList);
						popAdapterMore.notifyDataSetChanged();
					}
					if (dialogMore!=null) {
						dialogMore.show();
					}	
				}
			});
			
			holder.ll_device_more_cube.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					type=1;
					getCityLisener = new GetCityFromDialog() {
						@Override
						public void getCityFromDialog(String value) {
							if(value.equals("其它")){
								holders.et_device_cub.setEnabled(true);
								holders.et_device_cub.setEnabled(true);
							    holders.et_device_cub.setFocusable(true);
							    holders.et_device_cub.requestFocus();
							    holders.et_device_cub.setText(value);
							    holders.et_device_cub.setSelection(holders.et_device_cub.getText().toString().length());
							}else {
								holders.et_device_cub.setEnabled(false);
								holders.et_device_cub.setText(value);
							}
							
						}
					};
					if (popAdapterMore!=null) {
						// Swaps the capacity list into the shared adapter before showing the
						// dialog.
						popAdapterMore.setList(popitemList);
						popAdapterMore.notifyDataSetChanged();
					}
					if (dialogMore!=null) {
						dialogMore.show();
					}	
				}
			});
			/**
			 * 将点击的设备设为当前选中的热水器，保存到本地后刷新页面
			 */
			holder.btn_device_is_select.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 将选中的设备标记为isSelected = true;
					application.deviceCollection.setDeviceIsSelected(device);
					// 更新本地数据库中用户选中的设备
					DBManager manager = new DBManager(application);
					// Selection is stored in three places: the shared collection, the user's row
					// in the database and the preferences. Each must name the same MAC.
					manager.updateSelectedMacForUser(application.haierUser.account, device.mac);
					manager.closeDB();
					// 缓存用户选中的设备
					preferenceUtil.setUserSelectDevice(application.haierUser.account, device.mac);
					// 刷新页面
					handlerNew.sendEmptyMessage(HAND_UNBIND);
				}
			});
			return convertView;
		}
	}

	/**
	 * Caches the row views of a device item so recycled rows skip the findViewById lookups.
	 */
	static class ViewHolders{
		private Button btn_edit_device,btn_device_unbing,btn_device_is_select;
		private EditText et_device_name,et_device_city,et_device_cub,et_device_power;
		private LinearLayout ll_device_more_citys,ll_device_more_power,ll_device_more_cube;
	}
	static class ViewsHolders {
		TextView item_view;
	}
	 // 省份的Adapter
	private class PopAdapterProvince extends BaseAdapter {
		
		private Context context;
		private java.util.List<ProvinceBean> list;
		private LayoutInflater layoutInflater;
		
		public PopAdapterProvince(Context context, java.util.List<ProvinceBean> userAccounts) {
			list = userAccounts;
			this.context = context;
			layoutInflater = LayoutInflater.from(context);
		}
		public void setList(java.util.List<ProvinceBean> userAccounts) {
			list = userAccounts;
		}

		@Override
		public int getCount() {
			return list.size();
		}
		@Override
		public Object getItem(int position) {
			return list.get(position);
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewsHolders holder;
			if (convertView == null) {
				convertView = layoutInflater.inflate(R.layout.pop_item, null);
				holder = new ViewsHolders();
				holder.item_view = (TextView) convertView.findViewById(R.id.item_view);
				convertView.setTag(holder);
			} else {
				holder = (ViewsHolders) convertView.getTag();
			}
			holder.item_view.setText(list.get(position).getName());
			holder.item_view.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (dialog!=null) {
								dialog.dismiss();
							}
							// Eight fixed names skip the city step and are used directly as the
							// city value.
							if(list.get(position).getName().equals("北京市")||list.get(position).getName().equals("上海市")||list.get(position).getName().equals("天津市")||list.get(position).getName().equals("重庆市")||list.get(position).getName().equals("台湾")||list.get(position).getName().equals("香港")||list.get(position).getName().equals("澳门")||list.get(position).getName().equals("钓鱼岛")){
								getCityLisener.getCityFromDialog(list.get(position).getName());
							}else{
								// Any other province loads its cities from the database. If
								// popAdpterCity is null, the city dialog does not open and no
								// value is returned.
								List<ProvinceBean> listCitys = adManager.queryCity(list.get(position).getName());
								if (popAdpterCity != null) {
									popAdpterCity.setList(listCitys);
									popAdpterCity.notifyDataSetChanged();
									dialogCity.show();
								}
							}
						}
					});
			return convertView;
		}
	}
	 // 城市的Adapter
	private class PopAdapterCity extends BaseAdapter {
		private Context context;
		private LayoutInflater layoutInflater;
		private java.util.List<ProvinceBean> list;

		public PopAdapterCity(Context context, java.util.List<ProvinceBean> userAccounts) {
			list = userAccounts;
			this.context = context;
			layoutInflater = LayoutInflater.from(context);
		}
		public void setList(java.util.List<ProvinceBean> userAccounts) {
			list = userAccounts;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewsHolderCity holder;
			if (convertView == null) {
				convertView = layoutInflater.inflate(R.layout.pop_item, null);
				holder = new ViewsHolderCity();
				holder.item_view = (TextView) convertView.findViewById(R.id.item_view);
				convertView.setTag(holder);
			} else {
				holder = (ViewsHolderCity) convertView.getTag();
			}
			holder.item_view.setText(list.get(position).getName());
			holder.item_view.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Passes the chosen city name to the listener set by the most recent
							// city picker click, then closes the dialog.
							getCityLisener.getCityFromDialog(list.get(position).getName());
							if (dialogCity!=null) {
								dialogCity.dismiss();
							}
						}
					});
			return convertView;
		}
	}
	 // 功率和容积的Adapter
	private class PopAdapterMore extends BaseAdapter {
		private Context context;
		private java.util.List<String> list;
		private LayoutInflater layoutInflater;

		public PopAdapterMore(Context context, java.util.List<String> userAccounts) {
			list = userAccounts;
			this.context = context;
			layoutInflater = LayoutInflater.from(context);
		}
		public void setList(java.util.List<String> userAccounts) {
			list = userAccounts;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewsHolderMore holder;
			if (convertView == null) {
				convertView = layoutInflater.inflate(R.layout.pop_item, null);
				holder = new ViewsHolderMore();
				holder.item_view = (TextView) convertView.findViewById(R.id.item_view);
				convertView.setTag(holder);
			} else {
				holder = (ViewsHolderMore) convertView.getTag();
			}
			holder.item_view.setText(list.get(position));
			holder.item_view.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Capacity and power are handled the same way here, since the listener
							// set by each picker already knows its field.
							switch (type) {
							case 1:
								getCityLisener.getCityFromDialog(list.get(position));
								break;
							case 2:
								getCityLisener.getCityFromDialog(list.get(position));
								break;
							default:
								break;
							}
							if (dialogMore!=null) {
								dialogMore.dismiss();
							}
						}
					});
			return convertView;
		}
	}
	static class ViewsHolderCity {
		TextView item_view;
	}
	static class ViewsHolderMore {
		TextView item_view;
	}
	/**
	 * Single-method callback through which every picker hands its chosen value to the row that
	 * opened it.
	 */
	public interface GetCityFromDialog{
		public void getCityFromDialog(String value);
	}

	/**
	 * 修改设备信息
	 *  
	 * @param device
	 */
	private void modifyDeviceInfo(final Device device) {
		// Sends the new name, capacity, power and city for the device's did. Only the failure
		// callback carries on to updateDeviceInfo, through UPDATE_SUCCESS.
		WebAPIManager.getInstance().modifyDeviceInfoNew(device.did, device.deviceName, device.capacity, device.powerValue, device.city, new WebResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();

			}

			@Override
			public void onError(Throwable e) {
				super.onError(e);
				if (dialog!=null&&dialog.isShowing()) {
					dialog.dismiss();
				}
				ToastUtil.showLong(getApplicationContext(), "修改设备信息失败，请重试！");
			}

			@Override
			public void onFailure(WebResponse response) {
				super.onFailure(response);
				if (dialog!=null&&dialog.isShowing()) {
					dialog.dismiss();
				}
				Message msg=new Message();
				msg.what=UPDATE_SUCCESS;
				msg.obj=device;
				handlerNew.sendMessage(msg);
			}

			@Override
			public void onSuccess(WebResponse response) {
				super.onSuccess(response);
				if (dialog!=null&&dialog.isShowing()) {
					dialog.dismiss();
				}
				Log.i("DrawerMenuDeviceInfoActivity", response.toString()+"::"+response.isSuccess());
				// A response that arrives through onSuccess but reports isSuccess false shows the
				// failure toast and goes no further.
				if(response!=null&&!response.isSuccess())
				{
					if (dialog!=null&&dialog.isShowing()) {
						dialog.dismiss();
					}
					ToastUtil.showLong(getApplicationContext(), "修改设备信息失败，请重试！");
				}
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}
		});
	}
	
	/**
	 * Background reload of the devices bound to the current account, followed by a UI-thread step
	 * that either shows them or leaves the screen.
	 */
	class GetDataFromDB extends Thread{
		@Override
		public void run() {
			super.run();
			// Runs off the UI thread. The adapter's list is left as it is until setDevices runs on
			// the UI thread. If the account is null, the list stays empty and the UI part opens the
			// add-device screen.
			if(devices!=null)
			{
				devices = new ArrayList<Device>();
			}
			if(application.haierUser.account!=null)
			{
				DBManager manager=new DBManager(application);
				devices = manager.queryBindingDevice(application.haierUser.account);
				manager.closeDB();//用完后一定要关闭		
			}
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (loadingDialog!=null&&loadingDialog.isShowing()) {
						loadingDialog.dismiss();
					}	
					// An account with zero bound devices takes the same path as a null account,
					// for example after unbinding the last device, and the add-device screen
					// opens.
					if (deviceAdapter != null&&devices!=null&&devices.size()>0) {
						deviceAdapter.setDevices(devices);
						deviceAdapter.notifyDataSetChanged();
					}else{
						Intent intent=new Intent();
						intent.setClass(DrawerMenuDeviceInfoActivity.this, BingAddDeviceNewActivity.class);
						startActivity(intent);
						finish();
					}
				}
			});
		}
	}
	
	/**
	 * 删除设备
	 */
	private void deleteDeviceInfo(String objectId,final Device unBindDevice) {
		Log.i("DrawerMenuDeviceInfoActivity", "删除服务器上的设备的信息"+unBindDevice.toString());
		// Deletes the server record by objectId. Every outcome stops the watchdog and closes the
		// loading dialog, so no timeout can fire after a reply.
		WebAPIManager.getInstance().deleteDevice(objectId ,new WebResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onError(Throwable e) {
				super.onError(e);
				if (timer!=null) {
					timer.cancel();
					timer=null;
				}
				if (loadingDialog!=null&&loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
				ToastUtil.showLong(getApplicationContext(), "解除绑定失败，请重试！");
			}

			@Override
			public void onFailure(WebResponse response) {
				super.onFailure(response);
				if (timer!=null) {
					timer.cancel();
					timer=null;
				}
				if (loadingDialog!=null&&loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
				ToastUtil.showLong(getApplicationContext(), "解除绑定失败，请重试！");
			}

			@Override
			public void onSuccess(WebResponse response) {
				super.onSuccess(response);
				if (timer!=null) {
					timer.cancel();
					timer=null;
				}
				if (loadingDialog!=null&&loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
				// Only a completed server delete closes the SDK callback gate. After a failure the
				// gate stays open for another attempt.
				isToRunThisActivitySdkMethod = false;
				Log.i("DrawerMenuDeviceInfoActivity", "删除服务器上的设备"+response.toString()+"::"+response.isSuccess());
				if(response!=null)
				{
					if(response.isSuccess())
					{
						ToastUtil.showShort(getApplicationContext(), "解除绑定成功！");						
						// 更新本地 DB的设备信息，更新本地设备信息集合
						new setUnbindDeviceThread(unBindDevice.mac).start();
					}else{
						ToastUtil.showLong(getApplicationContext(), "解除绑定失败，请重试！");
					}
				}
			}
			@Override
			public void onFinish() {
				super.onFinish();
			}
		});
	}

	/**
	 * Device whose unbind is in progress. The SDK callback chain and the handler read it, and it
	 * is set only when the user confirms.
	 */
	private Device unBindingDevice = null;
	/**
	 * Asks for confirmation before unbinding. The dialog is built fresh on each call, and only the
	 * confirm button starts the SDK chain.
	 */
	public void alertUnbingDeviceDialog(final Device unBindDevice) {
		final Dialog dialog = dialogUtil.createAppDialog(R.layout.xpg_home_dialog);
		TextView tv_dialog_title = (TextView) dialog.findViewById(R.id.tv_dialog_title);
		tv_dialog_title.setText("解绑“" + unBindDevice.deviceName + "”");
		TextView tv_dialog_message = (TextView) dialog.findViewById(R.id.tv_dialog_context);
		tv_dialog_message.setText("是否要确认要解绑“" + unBindDevice.deviceName + "”？");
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
				//解绑前先发送断开连接命令
				isToRunThisActivitySdkMethod = true;
				loadingDialog = loading.showLoading(5);
				unBindingDevice = unBindDevice;
				retryUnBingDeviceSdk(unBindingDevice);
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * Starts or restarts the SDK part of an unbind. It arms the 40-second watchdog if none is
	 * running, closes the user's current connection if its id is zero or more, and opens a new
	 * connection. The next step comes from onConnectEvent.
	 */
	private void retryUnBingDeviceSdk(Device unBindingDevice) {
		if (timer==null) {
			timer = new Timer();
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					// Fires from the timer thread. The handler turns it into a retry or a final
					// failure on the UI thread.
					handlerNew.sendEmptyMessage(HAND_UNBIND_FAIL);
				}
			}, 40000);
		}
		Log.i("DrawerMenuDeviceInfoActivity", "conid="+application.haierUser.getUserConId()+"::did="+unBindingDevice.did);
		if (application.haierUser.getUserConId()>=0) {
			XPGConnectClient.xpgcDisconnectAsync(application.haierUser.getUserConId());	
		}
		XPGConnectClient.xpgcConnect2Async(Constant.SDK_SERVER_NAME, Constant.SDK_SERVER_PORT, XPG_WAN_LAN.MQTT.swigValue(), XPG_CONN_TYPE.TCP.swigValue(),null, null, null, 3);
	}

	@Override
	public void onLoginCloudResp(int result, String mac) {
		// Acts only while this screen is marked current and an unbind is running, so logins made
		// elsewhere are ignored.
		if (Constant.CURRENT_ACTIVITY.equals("DrawerMenuDeviceInfoActivity")&&isToRunThisActivitySdkMethod) {
			if(result==1){
				Log.i("DrawerMenuDeviceInfoActivity", "登录成功");
				Message msg=new Message();
				msg.what=LOGIN_SUCCESS;
				handlerNew.sendMessage(msg);	
			}else{
				handlerNew.sendEmptyMessage(LOGIN_FAIL);	
			}
		}
	}

	@Override
	public void onConnectEvent(int connId, int event) {
		super.onConnectEvent(connId, event);
		if (Constant.CURRENT_ACTIVITY.equals("DrawerMenuDeviceInfoActivity")&&isToRunThisActivitySdkMethod) {
			// Only a connection with an id of zero or more and no error moves the unbind forward.
			// Other connect events are dropped here and left to the watchdog.
			if (connId>=0&&event==XPG_RESULT.ERROR_NONE.swigValue()) {
				Log.i("DrawerMenuDeviceInfoActivity", "链接成功");
				Message msg=new Message();
				msg.what=CONNECT_SUCESS;
				msg.obj=connId;
				handlerNew.sendMessage(msg);	
			}
		}
	}

	@Override
	public void OnBindingDelResp(BindingDelResp_t resp, int nConnId) {
		super.OnBindingDelResp(resp, nConnId);
		if (Constant.CURRENT_ACTIVITY.equals("DrawerMenuDeviceInfoActivity")&&isToRunThisActivitySdkMethod) {
			// Result codes 0 and 1 both count as unbound. Any other code is only logged, and the
			// watchdog posts HAND_UNBIND_FAIL after 40 seconds.
			if(resp.getResult()==0||resp.getResult()==1){
				Log.i("DrawerMenuDeviceInfoActivity", "解绑成功");
				handlerNew.sendEmptyMessage(HAND_UNBIND_SUCCESS);
			}else{
				Log.i("DrawerMenuDeviceInfoActivity", "解绑绑定失败");				
			}
		}
	}
	
	/**
	 * Connection id for the device being unbound, as found by reSetConId. A value of -1 means
	 * there is no connection to close.
	 */
	private int conId = -1;
	/**
	 * Looks up the device's connection id, first in the main map and then in the temporary map, or
	 * sets -1 if the MAC is in neither. If either map is null or empty, conId keeps its previous
	 * value. An exception sets it to -1.
	 */
	private void reSetConId(String delMac) {
		try {
			// Locks on the main map, as setUnbindDeviceThread does, so both maps are read while
			// other users of that lock are held off.
			synchronized (sendCmdController.getMacConidMap()) {
				HashMap<String, Integer> macConnIdMap = sendCmdController.getMacConidMap();
				HashMap<String, Integer> macConnIdMapTemp = sendCmdController.getMacConidMapTemp();
				if (macConnIdMap!= null&&macConnIdMap.size()>0&&macConnIdMapTemp!=null&&macConnIdMapTemp.size()>0 ) {
					if (macConnIdMap.get(delMac)!=null) {
						conId = macConnIdMap.get(delMac);
					}
					if (macConnIdMap.get(delMac)==null&&macConnIdMapTemp.get(delMac)!=null) {
						conId = macConnIdMapTemp.get(delMac);
					}else if (macConnIdMap.get(delMac)==null) {
						conId = -1;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			conId = -1;
			Log.e("DrawerMenuDeviceInfoActivity", "reSetConId出现异常"+e.toString());
		}
	}
	
	/**
	 * Clears everything local for an unbound device: its binding and related database rows, its
	 * device connection and map entries, and its place in the shared collection. It then restores
	 * a selection and reloads the list.
	 */
	private class setUnbindDeviceThread extends Thread {
		private String unBindDeviceMac;

		public setUnbindDeviceThread(String unBindDeviceMac){
			this.unBindDeviceMac = unBindDeviceMac;
	    }
		@Override
		public void run() {
			super.run();
			// 更新本地数据库中解绑设备的数据
			if(application.haierUser.account!=null)
			{
				DBManager manager=new DBManager(application);
				manager.unBindDevice(unBindDeviceMac, application.haierUser.account);
				manager.deleteValleyTimer(unBindDeviceMac);
				manager.deleteOldAlarmTimers(unBindDeviceMac);
				manager.deleteOldWisdomWithMac(unBindDeviceMac);
				manager.closeDB();
			}
			reSetConId(unBindDeviceMac);
			Log.i("DrawerMenuDeviceInfoActivity", "解除绑定时向下执行断开链接unBindDeviceMac = "+unBindDeviceMac+"::conId = "+conId);
			// Closes the connection for the device itself, which is separate from the user
			// connection used to send the binding delete.
			if (conId>=0) {
				XPGConnectClient.xpgcDisconnectAsync(conId);
			}
			try {
				synchronized (sendCmdController.getMacConidMap()) {
					HashMap<String, Integer> macConnIdMap = sendCmdController.getMacConidMap();
					HashMap<String, Integer> macConnIdMapTemp = sendCmdController.getMacConidMapTemp();
					Log.i("check", "1.macConnIdMap.size = "+macConnIdMap.size());
					// Removes the MAC from both maps, so later lookups for it give no connection
					// id.
					macConnIdMap.remove(unBindDeviceMac);
					macConnIdMapTemp.remove(unBindDeviceMac);
					Log.i("check", "2.macConnIdMap.size = "+macConnIdMap.size());
				}
			} catch (Exception e) {
				e.printStackTrace();
				Log.e("DrawerMenuDeviceInfoActivity", "reSetConId出现异常"+e.toString());
			}
			// 将本地设备集合中的将设备remove即删掉
			DeviceCollection deviceCollection = application.deviceCollection;
			Iterator<Device> iterator = deviceCollection.devices.iterator();//获得迭代器
			while(iterator.hasNext()){
				Device deviceItem = iterator.next();
				if(deviceItem.mac.equals(unBindDeviceMac)){
					iterator.remove();
					// Stops at the first entry with this MAC, so only one entry is removed.
					break;
				}
			}
			// 当删除的设备是当前选中的设备时，需将之前列表中其它设备设置成选中状态
			if(deviceCollection.devices.size()>0)
			{
				// If the removed device was the selected one, nothing is selected anymore. The
				// first remaining device is then selected and saved to the database and
				// preferences, like a manual selection.
				boolean ishadselected = false;
				for (Device device : deviceCollection.devices) {
					if(device.isSelected)
					{
						ishadselected = true;
						break;
					}
				}
				if(!ishadselected)
				{
					application.deviceCollection  // 设置默认选中第一个设备
				    .setDeviceIsSelected(deviceCollection.devices.get(0));
				    // 将默认选中的设备保存写在本地数据库中
				    DBManager manager=new DBManager(application);
					manager.updateSelectedMacForUser(application.haierUser.account, deviceCollection.devices.get(0).mac);
					manager.closeDB();//用完后一定要关闭
					// 将用户选中的设备信息缓存再在本地
					preferenceUtil.setUserSelectDevice(application.haierUser.account, deviceCollection.devices.get(0).mac);
				}    
			}
			// Reloads the list. When no devices remain, the reload opens the add-device screen.
			handlerNew.sendEmptyMessage(HAND_UNBIND);//更新界面
		}
	}
}
