/*
 * Walks the forgotten-password flow: verify the security answer, set a new password, then log in
 * with it. verify starts from the login screen's link and fills number, question and answer. The
 * success test then builds ResetPawThreeActivity from the intent that verify's screen starts. The
 * account is created in setUp with question "1", so row 0 is the matching choice.
 */
package com.solroto.activity.user;

import static com.solroto.activity.user.LoginActivityTest.login;
import static com.solroto.activity.user.LoginActivityTest.pick;
import static com.solroto.activity.user.LoginActivityTest.started;
import static com.solroto.activity.user.LoginActivityTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.norlerio.R;
import com.solroto.activity.bing.BingDeviceFirstActivity;

import host.Accounts;
import host.Host;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ResetPawOneActivityTest {

	@Before
	public void setUp() {
		Host.start();
		Accounts.put("13800000001", "abc123", "1", "张兰");
	}

	@After
	public void tearDown() {
		Host.stop();
	}

	/** Step one from the login screen's 忘记密码: number, question at position, answer, 下一步. */
	private static ResetPawOneActivity verify(int question, String answer) {
		// The reset screen is built from the intent the login link started, so it gets whatever
		// extras the login screen passes.
		Robolectric.setupActivity(LoginActivity.class).findViewById(R.id.tv_foget_mima).performClick();
		Intent one = Host.nextStarted();
		ResetPawOneActivity a = Robolectric.buildActivity(ResetPawOneActivity.class, one).setup().get();
		((EditText) a.findViewById(R.id.et_input_account)).setText("13800000001");
		pick(a, R.id.ll_more_quesition, question);
		((EditText) a.findViewById(R.id.et_answer)).setText(answer);
		a.findViewById(R.id.btn_next).performClick();
		return a;
	}

	@Test
	public void resetsThePasswordAndOnlyTheNewOneLogsIn() {
		// Row 0 maps to question "1", which matches the account from setUp, so the answer is
		// accepted.
		verify(0, "张兰");
		Intent three = Host.nextStarted();
		assertEquals(ResetPawThreeActivity.class.getName(), three.getComponent().getClassName());
		ResetPawThreeActivity b = Robolectric.buildActivity(ResetPawThreeActivity.class, three).setup().get();
		((EditText) b.findViewById(R.id.et_input_mima_one)).setText("new456");
		((EditText) b.findViewById(R.id.et_input_mima_sure)).setText("new457");
		b.findViewById(R.id.btn_next).performClick();
		assertEquals("亲，两次输入的密码不一样哦？", toast());
		((EditText) b.findViewById(R.id.et_input_mima_sure)).setText("new456");
		// Dropping "POST /users/password" makes the reset fail: the toast appears, the latest
		// dialog is no longer showing, and the screen stays open.
		Host.web.dropped = "POST /users/password";
		b.findViewById(R.id.btn_next).performClick();
		assertEquals("密码重置失败，请检查网络后重试", toast());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertFalse(b.isFinishing());
		Host.web.dropped = "";
		b.findViewById(R.id.btn_next).performClick();
		assertEquals("密码重置成功！", toast());
		assertTrue(b.isFinishing());

		// After the reset the old password must be rejected and the new one accepted, and login
		// goes to BingDeviceFirstActivity because the account has no device.
		login("13800000001", "abc123");
		assertEquals("登陆失败，请检查账号和密码", toast());
		login("13800000001", "new456");
		assertEquals(BingDeviceFirstActivity.class.getName(), started());
	}

	@Test
	public void refusesAWrongAnswer() {
		// Row 1 stands for question "2" while the account holds "1", so the correct answer text is
		// still refused.
		ResetPawOneActivity a = verify(1, "张兰");
		assertEquals("密保问题或答案错误", toast());
		assertFalse(a.isFinishing());
		assertNull(shadowOf(a).getNextStartedActivity());
		assertEquals("abc123", Accounts.password("13800000001"));
	}
}
