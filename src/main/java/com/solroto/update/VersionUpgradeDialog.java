/*
 * Shows an upgrade prompt built from a Bundle that the caller puts under the intent extra
 * "bundle", with the keys path, version and description. When the user confirms, it passes path
 * and version on to DownApkDialog in a new Bundle. Both buttons share one click handler, which
 * first requires external storage to be mounted; without it only a toast appears and the prompt
 * stays open. Key and touch overrides return false without calling super, which bypasses the
 * Activity's default handling, so the buttons are the intended way out.
 */
package com.solroto.update;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.norlerio.R;
import com.solroto.activity.BaseActivity;
import com.solroto.utils.ActivityUtils;
import com.umeng.analytics.MobclickAgent;

public class VersionUpgradeDialog extends BaseActivity implements View.OnClickListener{
	private Button upgradeBtn;
	private Button cancelBtn;
	private TextView content;
	
	/**
	 * Filled once in initView from the caller's Bundle; path and version are forwarded unchanged
	 * to DownApkDialog.
	 */
	private String path;
	private String version;
	private String descripse;
	public void onCreate(Bundle b){
		super.onCreate(b);
		setContentView(R.layout.version_upgrade);
		ActivityUtils.put(this);
		initView();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	public void initView(){
		upgradeBtn = (Button) findViewById(R.id.upBtn);
		cancelBtn = (Button) findViewById(R.id.cancelBtn);
		content = (TextView) findViewById(R.id.contentView);
		
		upgradeBtn.setOnClickListener(this);
		cancelBtn.setOnClickListener(this);
		
		// Precondition: the intent must carry the "bundle" extra, otherwise b is null and the
		// following reads throw.
		Bundle b = getIntent().getBundleExtra("bundle");
		path = b.getString("path");
		version = b.getString("version");
		descripse =b.getString("description");
		content.setText("检查到新版本 "+version+"\n\n"+descripse);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return false;
	}
	
	@Override
	public void onClick(View v) {
		boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);   //判断sd卡是否存在
		if(sdCardExist){
			if(v == upgradeBtn){
				Bundle b = new Bundle();
				b.putString("path", path);
				b.putString("version", version);
				Intent i = new Intent(VersionUpgradeDialog.this,DownApkDialog.class);
				i.putExtra("bundle", b);
				startActivity(i);
				// Both branches set the same result code 260 before finishing, so the caller
				// cannot tell from the result alone whether the user upgraded or cancelled.
				setResult(260);
				finish();
			}else{
				setResult(260);
				finish();
			}
		}else{
			Toast.makeText(this, "SD卡不存在，下载错误", Toast.LENGTH_LONG).show();
		}

	}

}
