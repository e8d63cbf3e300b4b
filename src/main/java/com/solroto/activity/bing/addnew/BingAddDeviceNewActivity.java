/*
 * Lets the user pick the Wi-Fi network and password that are passed on to
 * BingConfigurationNewActivity. onCreate shows a loading dialog and scans on a worker thread. It
 * also starts a one-shot 30-second timer. Both report to a main-thread Handler: message 0 means
 * the scan finished and fills the list and the SSID field, and message 1 means the timeout fired
 * while the dialog was still showing. A tapped row copies its SSID into the name field. The add
 * button forwards the typed name and password as extras and closes this screen.
 */
package com.solroto.activity.bing.addnew;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.norlerio.R;
import com.solroto.activity.BaseActivity;
import com.solroto.utils.ActivityUtils;
import com.solroto.utils.LoadingUtil;
import com.solroto.utils.ToastUtil;
import com.solroto.utils.WifiUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class BingAddDeviceNewActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {
	private WifiUtils localWifiUtils;
	private Handler handler;
	private List<ScanResult> wifiList;
	private WifiManager wifiManager;
	private Button step;
	private Button next;
	private TextView title_tv;
	private Dialog dialog;
	private EditText network_name_et;
	private EditText network_password_et;
	private CheckBox network_passwordshow_cb;
	private ListView wifi_list;
	private static String editText = "";
	@SuppressWarnings("unused")
	private List<String> passableHotsPot;

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xpg_activity_bing_add_new_device);
		localWifiUtils = new WifiUtils(getApplicationContext());
		initViews();
		initEvent();
		ActivityUtils.put(this);

		// The handler is created in onCreate, so handleMessage runs on the UI thread. It must be
		// assigned before the timer and the worker thread can send to it.
		handler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 0:
					if (dialog != null) {
						dialog.dismiss();
					}

					// The first scan result fills the name field. With a null or empty list, the
					// field is left unchanged.
					if (wifiList != null && wifiList.size() > 0) {
						network_name_et.setText(wifiList.get(0).SSID);
					}

					// The adapter holds the same list that onItemClick reads, so row positions
					// match list indexes.
					WifiListAdapter adapater = new WifiListAdapter(BingAddDeviceNewActivity.this, wifiList);
					wifi_list.setAdapter(adapater);
					break;
				case 1:
					if (dialog != null) {
						dialog.dismiss();
					}
					// The timeout path only closes the dialog and shows a message, and the list is
					// left unchanged.
					ToastUtil.showLong(BingAddDeviceNewActivity.this, "搜索不到网络");
				}
			};
		};

		dialog = new LoadingUtil(BingAddDeviceNewActivity.this, getBaseContext()).showLoading(3);
		Timer timer = new Timer();
		// The task runs once, after 30 * 1000 = 30000 ms, and sends message 1 only if the dialog
		// has not yet been dismissed by message 0.
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				if (dialog.isShowing()) {
					handler.sendEmptyMessage(1);
				}

			}
		}, 30 * 1000);

		// The scan runs off the UI thread because scanAndSetWifiInfo blocks, first until Wi-Fi is
		// enabled and then for a fixed pause.
		new Thread(new Runnable() {

			@Override
			public void run() {
				scanAndSetWifiInfo();

				// Message 0 is sent whatever the scan found, and the handler checks wifiList
				// itself.
				Message msg = new Message();
				msg.what = 0;
				handler.sendMessage(msg);
			}
		}).start();

	}

	private void scanAndSetWifiInfo() {
		// Wi-Fi is switched on and a scan is requested before the loop below waits for the enabled
		// state.
		localWifiUtils.WifiOpen();
		localWifiUtils.WifiStartScan();

		// If Wi-Fi never reaches the enabled state, the loop ends once the screen is closed.
		while (localWifiUtils.WifiCheckState() != WifiManager.WIFI_STATE_ENABLED && !isFinishing()) {
			Log.i("WifiState", String.valueOf(localWifiUtils.WifiCheckState()));
		}
		try {
			// After Wi-Fi reports enabled, the method waits another 2000 ms before reading
			// results, which gives the scan time to fill in.
			Thread.sleep(2000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		localWifiUtils.getConfiguration();
		wifiList = localWifiUtils.getScanNetResults();
	}

	private void initEvent() {
		step.setOnClickListener(this);
		next.setOnClickListener(this);
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		step = (Button) findViewById(R.id.btn_cancel);
		step.setText("上一步");
		next = (Button) findViewById(R.id.btn_next);
		title_tv = (TextView) findViewById(R.id.tv_top_title);
		network_name_et = (EditText) findViewById(R.id.et_wifi_name);
		network_password_et = (EditText) findViewById(R.id.et_wifi_password);
		network_passwordshow_cb = (CheckBox) findViewById(R.id.cb_wifi_passwordshow);
		network_passwordshow_cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					// When checked, the password is shown as plain text, and when unchecked it is
					// masked again.
					network_password_et.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				} else {
					network_password_et.setTransformationMethod(PasswordTransformationMethod.getInstance());
				}
			}
		});

		wifi_list = (ListView) findViewById(R.id.wifi_listView);
		wifi_list.setOnItemClickListener(this);
		next.setText("添 加");
		title_tv.setText("连接网络");
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.btn_cancel:

			finish();
			break;
		case R.id.btn_next:
			Log.i("curent","BingAddDeviceNewActivity");
			Intent intent = new Intent();
			// The next screen receives the fields exactly as typed, under the keys "ssid" and
			// "pwd", and either one may be empty.
			intent.setClass(this, BingConfigurationNewActivity.class);
			intent.putExtra("ssid", network_name_et.getText().toString());
			intent.putExtra("pwd", network_password_et.getText().toString());
			startActivity(intent);
			// Finishing here means Back from the configuration screen skips this one.
			finish();
			break;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position indexes wifiList directly, because the adapter shows that list in the same
		// order.
		ScanResult sr = wifiList.get(position);
		network_name_et.setText(sr.SSID);
	}

	public class WifiListAdapter extends BaseAdapter {
		LayoutInflater inflater;
		List<ScanResult> list;

		public WifiListAdapter(Context context, List<ScanResult> list) {
			this.inflater = LayoutInflater.from(context);
			this.list = list;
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
		public View getView(int position, View convertView, ViewGroup parent) {
			View wifiListview = inflater.inflate(R.layout.item_wifi_list, null);
			final ScanResult result = list.get(position);
			TextView textView = (TextView) wifiListview.findViewById(R.id.textView);
			textView.setText(result.SSID);
			ImageView imageView = (ImageView) wifiListview.findViewById(R.id.imageView);
			// level is a negative dBm value, so its absolute size grows as the signal gets weaker.
			// For example, -105 gives 105 and small_1, -65 gives 65 and small_3, and -45 gives 45
			// and small_4.
			if (Math.abs(result.level) > 100) {
				imageView.setImageDrawable(getResources().getDrawable(R.drawable.wifilogo_small_1));
			} else if (Math.abs(result.level) > 80) {
				imageView.setImageDrawable(getResources().getDrawable(R.drawable.wifilogo_small_2));
			} else if (Math.abs(result.level) > 70) {
				imageView.setImageDrawable(getResources().getDrawable(R.drawable.wifilogo_small_2));
			} else if (Math.abs(result.level) > 60) {
				imageView.setImageDrawable(getResources().getDrawable(R.drawable.wifilogo_small_3));
			} else if (Math.abs(result.level) > 50) {
				imageView.setImageDrawable(getResources().getDrawable(R.drawable.wifilogo_small_3));
			} else {
				imageView.setImageDrawable(getResources().getDrawable(R.drawable.wifilogo_small_4));
			}
			return wifiListview;
		}
	}
}
