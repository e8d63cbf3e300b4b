/*
 * Drives the login screen through successful, update-offer and refused logins. setUp starts Host
 * with one account, and tearDown stops it. The static helpers login, started, toast and pick are
 * imported by the registration and password-reset tests. Each helper builds a fresh activity or
 * reads Host's or Robolectric's recorded state, so tests call them in the order a user would act.
 */
package com.solroto.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.norlerio.R;
import com.solroto.activity.bing.BingDeviceFirstActivity;
import com.solroto.activity.drawer.DrawerHomeActivity;
import com.solroto.update.VersionUpgradeDialog;

import host.Accounts;
import host.Host;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

	@Before
	public void setUp() {
		Host.start();
		Accounts.put("13800000001", "abc123", "1", "张兰");
	}

	@After
	public void tearDown() {
		Host.stop();
	}

	/** Types the account and password on the login screen and taps 登录. */
	static LoginActivity login(String account, String password) {
		// Each call builds a new LoginActivity, so earlier text or checkbox state carries over
		// only through what the app stored.
		LoginActivity a = Robolectric.setupActivity(LoginActivity.class);
		((EditText) a.findViewById(R.id.et_input_modil)).setText(account);
		((EditText) a.findViewById(R.id.et_input_mima)).setText(password);
		a.findViewById(R.id.btn_login).performClick();
		return a;
	}

	static String started() {
		// Returns null when Host reports nothing started, so a test can assert that no screen
		// opened.
		Intent i = Host.nextStarted();
		return i == null ? null : i.getComponent().getClassName();
	}

	/** Runs the main looper until a toast shows; its text. */
	static String toast() {
		// Polls at most 100 rounds. Each round advances the main looper by 500 ms of virtual time
		// and sleeps 100 ms of real time so background work can post its toast. The worst case is
		// therefore about 10 s of real time, and an interrupt ends the wait early.
		for (int i = 0; i < 100 && ShadowToast.getTextOfLatestToast() == null; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				break;
			}
		}
		String text = ShadowToast.getTextOfLatestToast();
		// Resetting the toast keeps the next call from reading the same text again, which the loop
		// in refusedInputShowsItsMessageAndStays needs so that each case sees its own message.
		ShadowToast.reset();
		return text;
	}

	/** Opens the drop-down of the screen and taps its row at position. */
	static void pick(Activity a, int openId, int position) {
		a.findViewById(openId).performClick();
		// Takes whichever popup the application shadow recorded last, so it must be read right
		// after the click that opens it.
		PopupWindow popup = shadowOf(a.getApplication()).getLatestPopupWindow();
		ListView list = (ListView) popup.getContentView().findViewById(R.id.listview__);
		// Clicks the row view the adapter builds rather than the list item, so the choice works
		// only through a click listener the adapter sets on that row view.
		list.getAdapter().getView(position, null, list).performClick();
	}

	@Test
	public void logsInRemembersThePasswordOnlyWhenAskedAndOpensHome() {
		// Binding a socket gives the account a device. Login then goes to DrawerHomeActivity,
		// while accounts without one go to BingDeviceFirstActivity in the other tests.
		Host.boundSocket("13800000001", "ACCF23000001", "did1", "pc1");
		LoginActivity a = Robolectric.setupActivity(LoginActivity.class);
		((EditText) a.findViewById(R.id.et_input_modil)).setText("13800000001");
		((EditText) a.findViewById(R.id.et_input_mima)).setText("abc123");
		((CheckBox) a.findViewById(R.id.cb_save_mima)).setChecked(true);
		a.findViewById(R.id.btn_login).performClick();
		assertEquals(DrawerHomeActivity.class.getName(), started());

		// A second screen should come up with the saved number already filled in. Picking row 0 of
		// the account drop-down should then restore the password and the ticked checkbox.
		LoginActivity next = Robolectric.setupActivity(LoginActivity.class);
		assertEquals("13800000001", ((EditText) next.findViewById(R.id.et_input_modil)).getText().toString());
		pick(next, R.id.ll_more_account, 0);
		assertEquals("abc123", ((EditText) next.findViewById(R.id.et_input_mima)).getText().toString());
		assertTrue(((CheckBox) next.findViewById(R.id.cb_save_mima)).isChecked());

		// The login helper never ticks the checkbox, so this login should leave the account's
		// entry in the "ACCOUNT" preferences empty.
		login("13800000001", "abc123");
		assertEquals(DrawerHomeActivity.class.getName(), started());
		assertEquals("", RuntimeEnvironment.getApplication().getSharedPreferences("ACCOUNT", 0).getString("13800000001", ""));
	}

	@Test
	public void declinedUpdateGoesOnToTheDeviceList() {
		// With the server's app version set to "2", login first starts VersionUpgradeDialog
		// instead of a home screen.
		Host.web.appVersion = "2";
		LoginActivity a = login("13800000001", "abc123");
		Intent offer = Host.nextStarted();
		assertEquals(VersionUpgradeDialog.class.getName(), offer.getComponent().getClassName());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		VersionUpgradeDialog d = Robolectric.buildActivity(VersionUpgradeDialog.class, offer).setup().get();
		d.findViewById(R.id.cancelBtn).performClick();
		// The dialog's result code is handed back to the login screen as an activity result. Only
		// after that does the login go on to the device list, because this account has no device.
		shadowOf(a).receiveResult(offer, shadowOf(d).getResultCode(), null);
		assertEquals(BingDeviceFirstActivity.class.getName(), started());
	}

	@Test
	public void refusedInputShowsItsMessageAndStays() {
		// Each row holds the account, the password and the expected toast. The rows cover an empty
		// number, a ten-digit number, a three-character password, a password with an underscore,
		// and a password the server rejects.
		String[][] cases = { { "", "abc123", "手机号码或密码不能为空" }, { "1380000000", "abc123", "手机号码不正确，请重新输入" },
				{ "13800000001", "abc", "密码长度应为6-16位" }, { "13800000001", "abc_123", "密码只能由字母或数字组成" },
				{ "13800000001", "wrong1", "登陆失败，请检查账号和密码" } };
		for (String[] c : cases) {
			login(c[0], c[1]);
			assertEquals(c[2], toast());
			// No case may start any activity, checked after each toast.
			assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		}
	}
}
