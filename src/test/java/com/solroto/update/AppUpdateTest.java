/*
 * Checks the app-update path from the start screen: the server's app version, description and
 * force flag are set, a login with the saved account runs, and the next started screen is either
 * an upgrade prompt or, when forced, the APK download. Each test builds the screens in the order
 * the app starts them, read through Host.nextStarted, and drives their buttons; the last test
 * checks the version comparison alone.
 */
package com.solroto.update;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norlerio.R;
import com.solroto.activity.MainEntryActivity;
import com.solroto.activity.drawer.DrawerHomeActivity;
import com.solroto.utils.AcquirePhoneInfoManager;

import host.Accounts;
import host.Host;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class AppUpdateTest {
	private MainEntryActivity main;

	@Before
	public void setUp() {
		Host.start();
		Accounts.put("13800000001", "abc123", "0", "青岛");
		Host.boundSocket("13800000001", "ACCF23000001", "did1", "pc1");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	@After
	public void tearDown() {
		Host.stop();
	}

	/** The start screen logs in with the saved account while the server offers version 2; returns the screen it opens. */
	private Intent offered(String force) {
		Host.web.appVersion = "2";
		Host.web.appDescription = "修复已知问题";
		Host.web.appForce = force;
		Host.savedAccount("13800000001", "abc123");
		// Kept in main so a later test can hand a closed dialog's result back to it; nextStarted
		// then runs the main looper until a screen is started, or gives null after 30 s.
		main = Robolectric.setupActivity(MainEntryActivity.class);
		return Host.nextStarted();
	}

	@Test
	public void optionalUpdateDownloadsTheApkAndHandsItToTheInstaller() throws Exception {
		Intent offer = offered("false");
		assertEquals(VersionUpgradeDialog.class.getName(), offer.getComponent().getClassName());
		VersionUpgradeDialog upgrade = Robolectric.buildActivity(VersionUpgradeDialog.class, offer).setup().get();
		// The prompt is a fixed prefix, the version, a blank line and the description: version 2
		// and the description set in offered give this text.
		assertEquals("检查到新版本 2\n\n修复已知问题", ((TextView) upgrade.findViewById(R.id.contentView)).getText().toString());
		upgrade.findViewById(R.id.upBtn).performClick();
		Intent down = Host.nextStarted();
		assertEquals(DownApkDialog.class.getName(), down.getComponent().getClassName());

		// Building the dialog starts the download; the next started screen is the installer, so
		// the checks below run after the download ends.
		DownApkDialog dialog = Robolectric.buildActivity(DownApkDialog.class, down).setup().get();
		Intent install = Host.nextStarted();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The file the installer intent names must hold exactly the bytes the web server serves.
		assertArrayEquals(Host.web.apk, Files.readAllBytes(new File(install.getData().getPath()).toPath()));
		assertEquals(100, ((ProgressBar) dialog.findViewById(R.id.progressBar)).getProgress());
		assertEquals("下载完成，请安装", ((TextView) dialog.findViewById(R.id.down_label)).getText().toString());
		assertTrue(dialog.findViewById(R.id.install).isEnabled());
	}

	@Test
	public void decliningGoesOnToTheDeviceList() {
		Intent offer = offered("false");
		VersionUpgradeDialog upgrade = Robolectric.buildActivity(VersionUpgradeDialog.class, offer).setup().get();
		upgrade.findViewById(R.id.cancelBtn).performClick();
		assertTrue(upgrade.isFinishing());
		// Robolectric does not deliver a finished screen's result by itself; handing the dialog's
		// result code to the start screen lets it go on.
		shadowOf(main).receiveResult(offer, shadowOf(upgrade).getResultCode(), null);
		assertEquals(DrawerHomeActivity.class.getName(), Host.nextStarted().getComponent().getClassName());
	}

	@Test
	public void forcedUpdateWhoseDownloadFailsSaysSo() throws Exception {
		Intent down = offered("true");
		assertEquals(DownApkDialog.class.getName(), down.getComponent().getClassName());
		// Stopped before the dialog is built, so the download fails.
		Host.web.stop();
		DownApkDialog dialog = Robolectric.buildActivity(DownApkDialog.class, down).setup().get();
		Host.until(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("下载失败，请检查网络后重试", ShadowToast.getTextOfLatestToast());
		assertEquals("下载失败，请检查网络后重试", ((TextView) dialog.findViewById(R.id.down_label)).getText().toString());
		assertFalse(dialog.findViewById(R.id.install).isEnabled());
	}

	@Test
	public void anUpdateIsNeededOnlyForANewerVersion() {
		assertTrue(AcquirePhoneInfoManager.isNeedUpdate("1", "2"));
		// Parts compare as numbers: as text "10" sorts before "9" and "1.10" before "1.9", yet
		// each is newer.
		assertTrue(AcquirePhoneInfoManager.isNeedUpdate("1", "10"));
		assertTrue(AcquirePhoneInfoManager.isNeedUpdate("9", "10"));
		assertTrue(AcquirePhoneInfoManager.isNeedUpdate("1.9", "1.10"));
		assertFalse(AcquirePhoneInfoManager.isNeedUpdate("2", "2"));
		assertFalse(AcquirePhoneInfoManager.isNeedUpdate("2", "1"));
	}
}
