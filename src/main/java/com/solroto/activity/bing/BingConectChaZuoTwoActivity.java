/*
 * Lists nearby Wi-Fi networks so the user can pick one and pass its SSID on to
 * BingConnectChaZuoThreeActivity. onCreate shows a loading dialog, arms a 30-second timeout and
 * starts a worker thread that enables Wi-Fi, scans and fills wifiListBeans. The worker then posts
 * message 0, and the handler stops the timer, hides the dialog and either shows the empty-list
 * text or preselects the first network and binds WifiListAdapter. If the dialog is still up when
 * the timer fires, message 1 hides it and shows a not-found toast instead.
 */
package com.solroto.activity.bing;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.norlerio.R;
import com.solroto.activity.BaseActivity;
import com.solroto.object.ScanResultBean;
import com.solroto.utils.ActivityUtils;
import com.solroto.utils.LoadingUtil;
import com.solroto.utils.ToastUtil;
import com.solroto.utils.WifiUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class BingConectChaZuoTwoActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	private Button btn_cancel, btn_next;
	private TextView tv_top_tile;

	private WifiUtils localWifiUtils;
	private WifiManager wifiManager;
	private List<ScanResult> wifiList;
	private ListView lv_pt_wifi_list;
	/**
	 * SSID of the highlighted row. It stays null until results arrive or a row is tapped, and the
	 * next button refuses to go on while it is null or empty.
	 */
	private String selectedSsid;
	private TextView tv_view_no_wifi;
	/**
	 * The scan thread clears and refills this list, while the handler, onItemClick and the adapter
	 * read it on the UI thread. Each bean wraps one ScanResult and a selected flag.
	 */
	private List<ScanResultBean> wifiListBeans = new ArrayList<ScanResultBean>();
	private Dialog dialog;
	private Handler handler;
	private Timer timer;

	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	};

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xpg_activity_connect_chazuo_two);
		initView();
		initEvent();		
		ActivityUtils.put(this);
		localWifiUtils = new WifiUtils(BingConectChaZuoTwoActivity.this);	
		
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 0:
					// Cancelling the timer here stops the 30-second timeout from posting message 1
					// once the scan result has been handled.
					if(timer != null){
					timer.cancel();
					timer = null;
					}
					if (dialog != null) {
						dialog.dismiss();
					}
					if (wifiListBeans != null) {
						if (wifiListBeans.size() == 0) {

							tv_view_no_wifi.setVisibility(View.VISIBLE);

						} else {
							tv_view_no_wifi.setVisibility(View.GONE);
							// The first scanned network is preselected, so the next button works
							// without a tap. A new adapter is built each time message 0 arrives.
							wifiListBeans.get(0).setSelected(true);
							selectedSsid = wifiListBeans.get(0).getScanResult().SSID;
							WifiListAdapter wifiListAdapter = new WifiListAdapter(
									BingConectChaZuoTwoActivity.this,
									wifiListBeans);
							lv_pt_wifi_list.setAdapter(wifiListAdapter);
						}
					}

					break;
				case 1:

					// Timeout path: the dialog and timer are dropped and the user is told no
					// device network was found, even if the scan thread is still running.
					if(timer != null){
						timer.cancel();
						timer = null;
						}
					
					if (dialog != null) {
						dialog.dismiss();
					}
					ToastUtil.showLong(BingConectChaZuoTwoActivity.this, "搜索不到设备网络,请检查");
					break;
				default:
					break;
				}
			}

		};
		
		dialog = new LoadingUtil(this,getApplicationContext()).showLoading(3);
		if(timer == null){
			timer = new Timer();
			TimerTask task = new TimerTask() {
				
				@Override
				public void run() {
					
					// After 30000 ms the task posts message 1 only if the dialog is still showing.
					// A scan that has already finished and dismissed the dialog therefore produces
					// no toast.
					if(dialog!= null && dialog.isShowing()){
					handler.sendEmptyMessage(1);
					}
					
				}
			};
			timer.schedule(task, 30000);
		}
		
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				scanAndSetWifiInfo();
				Message msg = new Message();
				msg.what = 0;
				handler.sendMessage(msg);
				
				
				
			}
		}).start();
		
					
	}
	/**
	 * Runs on the worker thread. It turns Wi-Fi on, starts a scan and spins until WifiCheckState
	 * returns 3, logging every pass; if that state is never reached, the loop ends once the screen
	 * is closed.
	 */
	private void scanAndSetWifiInfo() {
		localWifiUtils.WifiOpen();
		localWifiUtils.WifiStartScan();
		while (!isFinishing()) {
			if (localWifiUtils.WifiCheckState() == WifiManager.WIFI_STATE_ENABLED) {
				break;
			} else {
				Log.i("WifiState",
						String.valueOf(localWifiUtils.WifiCheckState()));
			}
		}
		try {
			// The 3-second pause sits between Wi-Fi reporting enabled and reading the scan
			// results.
			Thread.sleep(3000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		wifiList = localWifiUtils.getScanDeviceResults();
	
		localWifiUtils.getConfiguration();
		
		// When the scan returns null or nothing, wifiListBeans keeps its old contents. On first
		// use that list is empty, which leads the handler to show the no-Wi-Fi text.
		if (wifiList != null && wifiList.size() > 0) {
			wifiListBeans.clear();
			Iterator<ScanResult> iterator = wifiList.iterator();
			while (iterator.hasNext()) {
				ScanResult scanResult = iterator.next();

				ScanResultBean scanResultBean = new ScanResultBean();
				scanResultBean.setScanResult(scanResult);
				scanResultBean.setSelected(false);
				wifiListBeans.add(scanResultBean);
			}
			
		}
	}

	private void initEvent() {
		btn_cancel.setOnClickListener(this);
		btn_next.setOnClickListener(this);

	}

	private void initView() {
		btn_cancel = (Button) findViewById(R.id.btn_cancel);
		btn_cancel.setText("上一步");
		btn_next = (Button) findViewById(R.id.btn_next);
		btn_next.setText("配 置");
		tv_top_tile = (TextView) findViewById(R.id.tv_top_title);
		tv_top_tile.setText("连接智能设备");
		lv_pt_wifi_list = (ListView) findViewById(R.id.lv_pt_wifi_list);
		lv_pt_wifi_list.setOnItemClickListener(this);
		tv_view_no_wifi = (TextView) findViewById(R.id.tv_view_no_wifi);
		tv_view_no_wifi.setVisibility(View.GONE);

	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();

		switch (v.getId()) {
		case R.id.btn_cancel:
			finish();
			break;
		case R.id.btn_next:
			// Blocks going forward before any network is chosen, which is the case when the list
			// came back empty or the timeout fired first.
			if (null == selectedSsid || selectedSsid.equals("")) {
				ToastUtil.showShort(getApplicationContext(), "请先选择网络");
				return;
			}
			intent.setClass(BingConectChaZuoTwoActivity.this,
					BingConnectChaZuoThreeActivity.class);
			intent.putExtra("ssid", selectedSsid);
			startActivity(intent);
			Log.i("curent", "BingConectChaZuoTwoActivity");
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		ScanResult result = wifiListBeans.get(position).getScanResult();
		selectedSsid = result.SSID;
		// Compares by reference, so exactly the tapped bean becomes selected and every other bean
		// is cleared, leaving a single selection.
		for (ScanResultBean scanResultBean : wifiListBeans) {
			if (scanResultBean == wifiListBeans.get(position)) {
				scanResultBean.setSelected(true);
			} else {
				scanResultBean.setSelected(false);
			}

		}
		// Redraws the visible rows so getView reapplies the selected and unselected backgrounds.
		lv_pt_wifi_list.invalidateViews();
	}

	public class WifiListAdapter extends BaseAdapter {

		LayoutInflater inflater;
		List<ScanResultBean> list;

		public WifiListAdapter(Context ctx, List<ScanResultBean> scanResultBeans) {
			this.inflater = LayoutInflater.from(ctx);
			list = scanResultBeans;
		}

		public int getCount() {
			return this.list.size();
		}

		public Object getItem(int position) {
			return list.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Builds each row from item_wifi_list. The background marks selection, the text shows the
		 * SSID and the icon is picked from the signal level.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			View rowView = this.inflater.inflate(R.layout.item_wifi_list,
					null);
			ScanResultBean scanResultBean = list.get(position);

			TextView textView = (TextView) rowView
					.findViewById(R.id.textView);
			if (scanResultBean.isSelected()) {
				rowView.setBackgroundResource(R.drawable.haier_select_device);
			} else {
				rowView.setBackgroundResource(R.drawable.text_box_bg);
			}
			textView.setText(scanResultBean.getScanResult().SSID);

			ImageView image = (ImageView) rowView
					.findViewById(R.id.imageView);
			// Level is compared by absolute value, so a weaker signal gives a larger number. For
			// example, -65 gives 65, which passes the 60 test and shows wifilogo_small_3; -45
			// falls through to wifilogo_small_4; -105 shows wifilogo_small_1.
			if (Math.abs(scanResultBean.getScanResult().level) > 100) {
				image.setImageDrawable(getResources().getDrawable(
						R.drawable.wifilogo_small_1));
			} else if (Math.abs(scanResultBean.getScanResult().level) > 80) {
				image.setImageDrawable(getResources().getDrawable(
						R.drawable.wifilogo_small_2));
			} else if (Math.abs(scanResultBean.getScanResult().level) > 70) {
				image.setImageDrawable(getResources().getDrawable(
						R.drawable.wifilogo_small_2));
			} else if (Math.abs(scanResultBean.getScanResult().level) > 60) {
				image.setImageDrawable(getResources().getDrawable(
						R.drawable.wifilogo_small_3));
			} else if (Math.abs(scanResultBean.getScanResult().level) > 50) {
				image.setImageDrawable(getResources().getDrawable(
						R.drawable.wifilogo_small_3));
			} else {
				image.setImageDrawable(getResources().getDrawable(
						R.drawable.wifilogo_small_4));
			}
			return rowView;
		}
	}

}
