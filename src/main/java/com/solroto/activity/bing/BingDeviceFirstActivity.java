/*
 * Entry screen for device binding: it hides the initialize panel, shows the bind panel under a
 * "bind device" title, and opens BingAddDeviceNewActivity when the add button is pressed.
 */
package com.solroto.activity.bing;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norlerio.R;
import com.solroto.activity.BaseActivity;
import com.solroto.activity.bing.addnew.BingAddDeviceNewActivity;
import com.solroto.utils.ActivityUtils;

/**
 * 设备绑定，显示添加设备的入口
 */
public class BingDeviceFirstActivity extends BaseActivity implements View.OnClickListener {
    private Button btn_add_device;
    private TextView tv_top_tile;
    private RelativeLayout rl_initialize_view, rl_bing_device;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xpg_activity_frist_bing);
        initView();
        initEvent();
        ActivityUtils.put(this);
    }

    private void initEvent() {
        btn_add_device.setOnClickListener(this);
    }

    private void initView() {
        btn_add_device = (Button) findViewById(R.id.btn_add_device);
        tv_top_tile = (TextView) findViewById(R.id.tv_top_title);
        tv_top_tile.setText("绑定设备");
        // Both panels are in the same layout, so each visibility is set explicitly to leave only
        // the bind panel shown.
        rl_initialize_view = (RelativeLayout) findViewById(R.id.rl_initialize_view);
        rl_initialize_view.setVisibility(View.GONE);
        rl_bing_device = (RelativeLayout) findViewById(R.id.rl_bing_device);
        rl_bing_device.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_add_device:
                Intent intent = new Intent();
                intent.setClass(BingDeviceFirstActivity.this, BingAddDeviceNewActivity.class);
                // This screen is not finished, so going back from the add flow returns here.
                startActivity(intent);
                break;
        }
    }
}
