/*
 * Third step of joining a device's Wi-Fi. The screen shows the SSID passed in the intent, and
 * pressing next starts a worker thread. The worker turns Wi-Fi on, adds a configuration for that
 * SSID until the system lists it, then retries connecting every five seconds. The worker and a
 * 90-second timer both report to one main-thread handler: the connect message opens
 * BingConfigCompleteActivity and closes this screen, while the timeout message stops the worker
 * and shows a retry toast. The isSendFail flag, set on each press and cleared by either message,
 * decides whether that toast appears, and onDestroy cuts off the handler and stops both background
 * tasks.
 */
package com.solroto.activity.bing;

import android.app.Dialog;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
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
 * 第三步：输入设备的SSID和密码，通过SSID获取系统的WIFI列表，判断系统列表中有没有这个SSID如果有则连接上WIFI，
 * <p>
 * 如果没有则添加到WIFI列表中
 */

public class BingConnectChaZuoThreeActivity extends BaseActivity implements View.OnClickListener {

    private Button btn_cancel, btn_next;
    private EditText ssidEditText;
    private EditText pwdEditText;
    private TextView tv_top_tile;
    private List<ScanResult> wifiList;// 搜索WIFI列表
    private WifiUtils localWifiUtils;// Wifi工具类
    private WifiManager wifiManager;
    /**
     * Loading dialog from the latest press; both handler cases dismiss it, and whether it is
     * showing decides if the timeout timer gets scheduled.
     */
    private Dialog dialog;
    private Handler handler;
    private LoadingUtil loading;
    private CheckBox network_passwordshow_cb;
    private LinearLayout ll_list_wifis;

    /**
     * Message codes shared by the worker thread, the timer and the handler below; HAND_CONN_RESP
     * carries the connect result in arg1.
     */
    private static final int HAND_CONN_RESP = 0; // 连接WIFI的结果
    protected static final int HAND_TIME_OUT = 1;// 连接超时
    /**
     * Current worker; replaced on each next press and interrupted by the timeout and by onDestroy.
     */
    private ConnectWifiClassThread connectWifiClass;
    /**
     * Pending 90-second timeout, or null when none is scheduled; only a null value lets the next
     * press schedule a new one.
     */
    private Timer timer;
    /**
     * True while a press awaits its outcome; the timeout toast shows only if it is still true, and
     * both handler cases clear it.
     */
    private boolean isSendFail = true;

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
        setContentView(R.layout.xpg_activity_connect_three_chazuo);

        initView();
        initEvent();
        ActivityUtils.put(this);
        loading = new LoadingUtil(this, getApplicationContext());
        localWifiUtils = new WifiUtils(getApplicationContext());// 获取系统WiFi对象管理器

        // A no-argument Handler binds to the looper of the thread that creates it, here the main
        // thread, so messages from the worker and the timer are handled where dialogs and
        // activities may be touched.
        handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {

                    case HAND_CONN_RESP:// 连接WIFI结束，跳转到配置完成页面

                        // A result arrived first, so the pending timer is cancelled and nulled and
                        // cannot post HAND_TIME_OUT afterwards.
                        if (timer != null) {
                            timer.cancel();
                            timer = null;
                        }

                        Log.e(BingConnectChaZuoThreeActivity.class.getSimpleName() + "---",
                                "handler中的执行HAND_CONN_RESP");
                        isSendFail = false;
                        if (dialog != null) {
                            dialog.dismiss();
                        }

                        Intent intent = new Intent();
                        intent.putExtra("isConnect", msg.arg1 == 1 ? true : false); // 是否连接成功标记值，1则true，否则false
                        intent.putExtra("isChaZuoNet", true);
                        intent.setClass(BingConnectChaZuoThreeActivity.this,
                            BingConfigCompleteActivity.class);
                        startActivity(intent);
                        // Finishing removes this step, so going back from the completion screen
                        // skips it.
                        finish();
                        break;

                    case HAND_TIME_OUT: // 网络配置超时
                        if (timer != null) {
                            timer.cancel();
                            timer = null;
                        }
                        // The attempt ends here, so no result follows the timeout toast.
                        connectWifiClass.interrupt();

                        Log.e(BingConnectChaZuoThreeActivity.class.getSimpleName() + "---",
                                "handler中的执行HAND_TIME_OUT");
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        // A timeout already queued after a connect result finds the flag cleared,
                        // so it only dismisses the dialog and shows nothing.
                        if (isSendFail) {
                            isSendFail = false;
                            ToastUtil.showLong(BingConnectChaZuoThreeActivity.this, "配置超时，请重试");
                        }
                        break;

                }
            }
        };
    }

    private void initEvent() {
        Log.e(BingConnectChaZuoThreeActivity.class.getSimpleName() + "---", "执行initEvent");
        btn_cancel.setOnClickListener(this);
        btn_next.setOnClickListener(this);
        ll_list_wifis.setOnClickListener(this);
        // Checked shows the password as plain text, unchecked masks it again.
        network_passwordshow_cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    pwdEditText.setTransformationMethod(HideReturnsTransformationMethod
                        .getInstance());
                } else {
                    pwdEditText.setTransformationMethod(PasswordTransformationMethod
                        .getInstance());
                }
            }
        });
    }

    private void initView() {
        Log.e(BingConnectChaZuoThreeActivity.class.getSimpleName() + "---", "执行initView");
        ssidEditText = (EditText) findViewById(R.id.network_name_et);
        pwdEditText = (EditText) findViewById(R.id.network_pwd_et);
        pwdEditText.setText("go4xpggo4xpg");
        btn_cancel = (Button) findViewById(R.id.btn_cancel);
        btn_cancel.setText("上一步");
        btn_next = (Button) findViewById(R.id.btn_next);
        tv_top_tile = (TextView) findViewById(R.id.tv_top_title);
        tv_top_tile.setText("连接智能设备");
        ll_list_wifis = (LinearLayout) findViewById(R.id.ll_get_more_wifis);

        network_passwordshow_cb = (CheckBox) findViewById(R.id.network_passwordshow_cb);

        // The SSID comes from the previous step's "ssid" extra; the user may edit it, and the
        // worker reads whatever the field holds when next is pressed.
        Intent intent = getIntent();
        String ssid = intent.getStringExtra("ssid");
        ssidEditText.setText(ssid);
        Log.e(BingConnectChaZuoThreeActivity.class.getSimpleName() + "---", "initView中ssid的值：" + ssid);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.btn_cancel:
                finish();
                break;

            case R.id.btn_next:
                isSendFail = true;
                Log.i("curent", "BingConnectChaZuoThreeActivity");
                if (loading != null) {
                    // The timeout is only scheduled when a loading dialog is showing; without one
                    // the attempt runs with no time limit.
                    dialog = loading.showLoading(7);
                }
                if (dialog != null && dialog.isShowing()) {
                    // A timer left from an earlier press is kept, so the 90 seconds count from the
                    // press that created it, not from the latest one.
                    if (timer == null) {
                        timer = new Timer();
                        timer.schedule(new TimerTask() {

                            @Override
                            public void run() {
                                // Runs on the Timer's own thread; the handler hands the timeout to
                                // the main thread, and once onDestroy has nulled the handler the
                                // timeout is dropped.
                                if (handler != null) {
                                    handler.sendEmptyMessage(HAND_TIME_OUT);
                                }
                            }
                        }, 90000);
                    }

                }
                // Each press starts a new worker thread and stops the one before it.
                if (connectWifiClass != null) {
                    connectWifiClass.interrupt();
                }
                connectWifiClass = new ConnectWifiClassThread();
                connectWifiClass.start();
                break;


            default:
                break;
        }
    }

    /**
     * Runs off the UI thread because it sleeps for seconds at a time between Wi-Fi steps. An
     * interrupt (the timeout, a new attempt or onDestroy) ends it at its next sleep.
     */
    private class ConnectWifiClassThread extends Thread {
        @Override
        public void run() {
            super.run();
            String ssid = "", password = "";

            // Read once when the thread starts; edits made while it runs are not seen.
            ssid = ssidEditText.getText().toString();
            password = "go4xpggo4xpg";

            Log.e(BingConnectChaZuoThreeActivity.class.getSimpleName() + "---",
                "ConnectWifiClassThread线程：run" + ssid);

            localWifiUtils.WifiOpen();// 打开系统wifi
            localWifiUtils.getConfiguration();

            // 根据SSID在系统WIFI列表中查找，找到了该SSID则返回这个SSID的WIFI ID，-1表示找不到
            int netId = localWifiUtils.IsConfiguration("\"" + ssid + "\"");
            Log.e(BingConnectChaZuoThreeActivity.class.getSimpleName() + "---",
                "ConnectWifiClassThread线程：run--直接获取SSID返回的值为--" + netId);
            // 系统列表中没有该SSID则添加WIFI，直到能找到为止
            while (netId == -1) {
                Log.e(BingConnectChaZuoThreeActivity.class.getSimpleName() + "---",
                    "ConnectWifiClassThread线程：run--while循环--添加SSID到WIFI列表中--" + netId);
                localWifiUtils.AddWifiConfig(ssid, password);
                try {
                    sleep(5000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    // Returning on interrupt ends the attempt without posting any message, here
                    // and at each later sleep.
                    return;
                }
                localWifiUtils.getConfiguration();
                netId = localWifiUtils.IsConfiguration("\"" + ssid + "\"");
            }

            // 连接wifi
            try {
                // A one-second pause before the first connect call; an interrupt here also ends
                // the thread quietly.
                sleep(1000);
            } catch (InterruptedException e2) {
                e2.printStackTrace();
                return;
            }
            boolean isConnectSuccess = localWifiUtils.ConnectWifi(netId);
            Log.e(BingConnectChaZuoThreeActivity.class.getSimpleName() + "---",
                "连接WIFI是否成功在线程中1：---isConnect---" + isConnectSuccess + "- wifiitemid--" + netId
                        + "--");

            try {// 延时五秒后再去连接
                sleep(5000);
            } catch (InterruptedException e3) {
                e3.printStackTrace();
                return;
            }
            // 判断WIFI是否连接成功，没有连接成功则继续尝试连接
            while (!isConnectSuccess) {
                isConnectSuccess = localWifiUtils.ConnectWifi(netId);
                Log.e(BingConnectChaZuoThreeActivity.class.getSimpleName() + "---",
                    "连接WIFI是否成功在线程中WhILE中中1：" + isConnectSuccess);
                try {
                    sleep(5000);
                } catch (InterruptedException e4) {
                    e4.printStackTrace();
                    return;
                }
            }

            // Reached only once isConnectSuccess is true, so arg1 is always 1 on this path.
            Message msg = new Message();
            msg.what = HAND_CONN_RESP;
            msg.arg1 = isConnectSuccess ? 1 : 0;
            // After onDestroy the handler is null and the result is dropped.
            if (handler != null) {
                handler.sendMessage(msg);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Clearing the handler stops the timer and the worker thread from posting to a destroyed
        // activity; the timer and the worker are ended as well.
        if (handler != null) {
            handler = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (connectWifiClass != null) {
            connectWifiClass.interrupt();
        }
    }
}
