/*
 * Downloads an APK to update.apk in the app's external files directory on a background thread. The
 * URL comes from the "bundle" extra. Progress, completion and failure reach the UI through a
 * Handler. On completion the install button is enabled and the system installer is launched.
 * Cancel sets a flag that stops the download loop, sets result 260 and closes the screen.
 */
package com.solroto.update;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norlerio.R;
import com.solroto.activity.BaseActivity;
import com.solroto.utils.ActivityUtils;
import com.solroto.utils.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载新版本的apk，显示进度，下载完成后交给系统安装
 */
@SuppressLint("HandlerLeak")
public class DownApkDialog extends BaseActivity implements View.OnClickListener {
	/**
	 * Message codes sent from the download thread to handler; DOWN_UPDATE carries the percentage
	 * in arg1.
	 */
	private static final int DOWN_UPDATE = 1;
	private static final int DOWN_OVER = 2;
	private static final int DOWN_FAIL = 3;

	private TextView down_label;
	private ProgressBar progressBar;
	private Button install, cancel;

	private String path;
	private File apkFile;
	/**
	 * volatile makes a cancel set on the main thread visible to the download thread.
	 */
	private volatile boolean interceptFlag = false;

	/**
	 * Created during construction on the main thread, so its messages are handled on the UI
	 * thread, where the views may be touched.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DOWN_UPDATE:
				progressBar.setProgress(msg.arg1);
				down_label.setText("已下载 " + msg.arg1 + "%");
				break;
			case DOWN_OVER:
				down_label.setText("下载完成，请安装");
				install.setEnabled(true);
				// Install starts automatically on completion. The now-enabled button lets the user
				// start it again.
				installApk();
				break;
			case DOWN_FAIL:
				down_label.setText("下载失败，请检查网络后重试");
				ToastUtil.showLong(getApplicationContext(), "下载失败，请检查网络后重试");
				break;
			}
		}
	};

	public void onCreate(Bundle b) {
		super.onCreate(b);
		setContentView(R.layout.down_app);
		ActivityUtils.put(this);
		down_label = (TextView) findViewById(R.id.down_label);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		install = (Button) findViewById(R.id.install);
		cancel = (Button) findViewById(R.id.cancel);
		install.setEnabled(false);
		install.setOnClickListener(this);
		cancel.setOnClickListener(this);

		// Requires a Bundle extra named "bundle" that holds a "path" string. Without it, this line
		// throws.
		path = getIntent().getBundleExtra("bundle").getString("path");
		apkFile = new File(getExternalFilesDir(null), "update.apk");
		new Thread(new DownApkRunnable()).start();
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

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning false for every key without calling the superclass bypasses the activity's own
		// key handling, including Back.
		return false;
	}

	private class DownApkRunnable implements Runnable {
		@Override
		public void run() {
			try {
				HttpURLConnection conn = (HttpURLConnection) new URL(path).openConnection();
				// Any status other than 200 becomes an exception, so it takes the DOWN_FAIL path.
				if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
					throw new Exception("HTTP " + conn.getResponseCode());
				}
				// getContentLength gives -1 when the size is unknown. In that case no progress
				// messages are sent.
				int length = conn.getContentLength();
				InputStream is = conn.getInputStream();
				FileOutputStream fos = new FileOutputStream(apkFile);
				int count = 0;
				byte[] buf = new byte[4096];
				int numread;
				// The flag is checked before each read, so a cancel stops the loop once the
				// current read returns.
				while (!interceptFlag && (numread = is.read(buf)) > 0) {
					fos.write(buf, 0, numread);
					count += numread;
					if (length > 0) {
						// 100L keeps the multiply in long, so large files do not overflow int. For
						// example, count 10000000 of length 40000000 gives 25%.
						handler.obtainMessage(DOWN_UPDATE, (int) (count * 100L / length), 0).sendToTarget();
					}
				}
				fos.close();
				is.close();
				conn.disconnect();
				// A cancelled download sends no completion message, so install is not triggered
				// after Cancel.
				if (!interceptFlag) {
					handler.sendEmptyMessage(DOWN_OVER);
				}
			} catch (Exception e) {
				Log.e("DownApkDialog", "下载失败：" + e);
				handler.sendEmptyMessage(DOWN_FAIL);
			}
		}
	}

	/** 交给系统安装apk */
	private void installApk() {
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(i);
	}

	@Override
	public void onClick(View v) {
		// Only install and cancel use this listener, so any click not on install is a cancel.
		if (v == install) {
			installApk();
		} else {
			interceptFlag = true;
			setResult(260);
			finish();
		}
	}
}
