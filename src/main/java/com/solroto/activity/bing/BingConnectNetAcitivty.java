/*
 * Lets the user pick or type a router's SSID and password and passes them on to
 * BingConfigurationActivity. On creation it shows a loading dialog and starts a background scan.
 * The scan thread fills wifiList and posts message 0, which dismisses the dialog and fills the
 * list view. A 30-second timer posts message 1, a "no networks found" toast, only if the dialog is
 * still showing. Tapping a row copies its SSID into the name field, and the adapter also fills
 * that field from the first row while it is empty.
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

/**
 * 绑定连接路由器的Acitivty
 */
public class BingConnectNetAcitivty extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {
    private Button step, next;

    private EditText network_name_et, network_password_et;
    private ListView wifi_list;
    private TextView title_tv;

    /**
     * Set by the scan thread before it posts message 0; the adapter and item clicks both index
     * this same list, so a row position maps straight to its ScanResult.
     */
    private List<ScanResult> wifiList;// 搜索WIFI列表

    private List<String> passableHotsPot;

    private WifiUtils localWifiUtils;// Wifi工具类
    private WifiManager wifiManager;

    private CheckBox network_passwordshow_cb;
    private Dialog dialog;
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xpg_activity_bing_connect_net);

        initViews();
        initEvent();
        ActivityUtils.put(this);
        localWifiUtils = new WifiUtils(getApplicationContext());// 初始化WifiUtils

        // Created on the main thread, so both message cases run there and can touch the dialog and
        // the list view.
        handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 0:
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        // Built only here, after the scan thread has assigned wifiList, so the
                        // adapter is never given the list before the scan is read.
                        WifiListAdapter adapter = new WifiListAdapter(BingConnectNetAcitivty.this, wifiList);
                        wifi_list.setAdapter(adapter);
                        break;

                    // Sent by the 30-second timer; it does not stop the scan, so a later message 0
                    // can still fill the list.
                    case 1:
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        ToastUtil.showLong(BingConnectNetAcitivty.this, "搜索不到网络");
                        break;
                }
            }
        };

        dialog = new LoadingUtil(this, getBaseContext()).showLoading(3);
        // Local and never cancelled; it fires once after 30 seconds whether or not the scan has
        // finished.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {

            @Override
            public void run() {
                // A dialog already dismissed by message 0 means the scan finished, so no timeout
                // is sent.
                if (dialog.isShowing()) {
                    handler.sendEmptyMessage(1);
                }
            }
        }, 30000);

        new Thread(new Runnable() {

            @Override
            public void run() {
                // Blocks for at least three seconds plus the state polling, so it runs off the
                // main thread.
                scanAndSetWifiInfo();
                Message message = new Message();
                message.what = 0;
                handler.sendMessage(message);
            }
        }).start();
    }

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

    /**
     * 搜索附近的Wifi，并获取设置Wifi的ID
     */
    private void scanAndSetWifiInfo() {
        localWifiUtils.WifiOpen();// 打开系统wifi
        localWifiUtils.WifiStartScan();// 开始搜索
        // Polls with no delay until WifiCheckState returns 3, logging each other value, or until
        // the screen is closed.
        while (!isFinishing()) {
            if (localWifiUtils.WifiCheckState() == WifiManager.WIFI_STATE_ENABLED) {
                break;
            } else {
                Log.i("WifiState", String.valueOf(localWifiUtils.WifiCheckState()));
            }
        }

        try {
            // Gives the scan started above time to gather results before they are read; an
            // interrupt only cuts the wait short and the results are still read.
            Thread.sleep(3000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        wifiList = localWifiUtils.getScanNetResults();
        localWifiUtils.getConfiguration();// 更新系统中的WIFI列表
    }

    private void initEvent() {
        step.setOnClickListener(this);
        next.setOnClickListener(this);
    }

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
                    network_password_et.setTransformationMethod(HideReturnsTransformationMethod
                        .getInstance());
                } else {
                    network_password_et.setTransformationMethod(PasswordTransformationMethod
                        .getInstance());
                }
            }
        });
        wifi_list = (ListView) findViewById(R.id.wifi_listView);
        wifi_list.setOnItemClickListener(this);
        next.setText("连 接");
        title_tv.setText("连接网络");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                finish();
                break;
            case R.id.btn_next:
                // Both fields go on as typed, empty strings included; this screen is not finished,
                // so back returns to it with the list intact.
                Intent intent = new Intent();
                intent.setClass(BingConnectNetAcitivty.this, BingConfigurationActivity.class);
                intent.putExtra("ssid", network_name_et.getText().toString());
                intent.putExtra("pwd", network_password_et.getText().toString());

                startActivity(intent);

                Log.i("curent", "BingConnectNetAcitivty");
                break;

        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position matches wifiList because the adapter was built on that same list.
        ScanResult scanWifiInfo = wifiList.get(position);
        network_name_et.setText(scanWifiInfo.SSID);
    }

    public class WifiListAdapter extends BaseAdapter {
        LayoutInflater inflater;
        List<ScanResult> list;

        public WifiListAdapter(Context context, List<ScanResult> lists) {
            inflater = LayoutInflater.from(context);
            this.list = lists;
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
            // The row position doubles as its ID.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // convertView is not reused, so every row is inflated anew on each draw.
            View v = inflater.inflate(R.layout.item_wifi_list, null);
            ScanResult scanWifiInfo = list.get(position);
            TextView tv = (TextView) v.findViewById(R.id.textView);
            tv.setText(scanWifiInfo.SSID);
            ImageView icon = (ImageView) v.findViewById(R.id.imageView);
            // While the name field is empty, drawing row 0 writes its SSID there; a chosen or
            // typed name stays.
            if (position == 0 && network_name_et.getText().length() == 0) {
                network_name_et.setText(tv.getText());
            }
            // Levels are negative dBm, so a larger absolute value means a weaker signal: -105
            // gives icon 1, -75 gives icon 2, -55 gives icon 3 and -45 gives icon 4. The 80 and 70
            // bands share icon 2, and the 60 and 50 bands share icon 3.
            if (Math.abs(scanWifiInfo.level) > 100) {
                icon.setImageDrawable(getResources().getDrawable(R.drawable.wifilogo_small_1));
            } else if (Math.abs(scanWifiInfo.level) > 80) {
                icon.setImageDrawable(getResources().getDrawable(R.drawable.wifilogo_small_2));
            } else if (Math.abs(scanWifiInfo.level) > 70) {
                icon.setImageDrawable(getResources().getDrawable(R.drawable.wifilogo_small_2));
            } else if (Math.abs(scanWifiInfo.level) > 60) {
                icon.setImageDrawable(getResources().getDrawable(R.drawable.wifilogo_small_3));
            } else if (Math.abs(scanWifiInfo.level) > 50) {
                icon.setImageDrawable(getResources().getDrawable(R.drawable.wifilogo_small_3));
            } else {
                icon.setImageDrawable(getResources().getDrawable(R.drawable.wifilogo_small_4));
            }

            return v;
        }
    }

}
