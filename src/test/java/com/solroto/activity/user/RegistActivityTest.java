/*
 * Exercises registration from the login screen's link, through the agreement screen and the form,
 * to a first login. register fills and submits the form and can leave the security question
 * unchosen. Host.web.dropped and Host.web.refused make the "POST /users" request fail in two ways,
 * each with its own toast. setUp and tearDown start and stop Host around each test.
 */
package com.solroto.activity.user;

import static com.solroto.activity.user.LoginActivityTest.login;
import static com.solroto.activity.user.LoginActivityTest.pick;
import static com.solroto.activity.user.LoginActivityTest.started;
import static com.solroto.activity.user.LoginActivityTest.toast;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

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

@RunWith(RobolectricTestRunner.class)
public class RegistActivityTest {

	@Before
	public void setUp() {
		Host.start();
	}

	@After
	public void tearDown() {
		Host.stop();
	}

	/** Fills the register form (question at position, or none when -1) and taps 下一步. */
	private static RegistActivity register(String account, String password, String sure, int question, String answer) {
		RegistActivity a = Robolectric.setupActivity(RegistActivity.class);
		((EditText) a.findViewById(R.id.et_input_account)).setText(account);
		((EditText) a.findViewById(R.id.et_input_mima_one)).setText(password);
		((EditText) a.findViewById(R.id.et_input_mima_sure)).setText(sure);
		// A question of -1 skips the drop-down entirely, so the form is submitted with no question
		// chosen.
		if (question >= 0) {
			pick(a, R.id.ll_more_quesition, question);
		}
		((EditText) a.findViewById(R.id.et_answer)).setText(answer);
		a.findViewById(R.id.btn_next).performClick();
		return a;
	}

	@Test
	public void registersThroughTheAgreementAndLogsIn() {
		Robolectric.setupActivity(LoginActivity.class).findViewById(R.id.tv_to_register).performClick();
		Intent agreement = Host.nextStarted();
		assertEquals(AgreementActivity.class.getName(), agreement.getComponent().getClassName());
		AgreementActivity a = Robolectric.buildActivity(AgreementActivity.class, agreement).setup().get();
		// Pressing agree before ticking ll_agree must only show a toast; the second press after
		// ticking starts RegistActivity.
		a.findViewById(R.id.btn_agree).performClick();
		assertEquals("请先阅读并同意用户协议", toast());
		a.findViewById(R.id.ll_agree).performClick();
		a.findViewById(R.id.btn_agree).performClick();
		assertEquals(RegistActivity.class.getName(), started());

		RegistActivity r = register("13800000002", "abc123", "abc123", 2, "王芳");
		assertEquals("注册成功！", toast());
		assertTrue(r.isFinishing());
		// Row 2 of the question list is stored as question "3", so the stored id is the row
		// position plus one.
		assertArrayEquals(new String[] { "3", "王芳" }, Accounts.question("13800000002"));
		login("13800000002", "abc123");
		// The new account has no device, so login opens BingDeviceFirstActivity.
		assertEquals(BingDeviceFirstActivity.class.getName(), started());
	}

	@Test
	public void refusesAnExistingAccountAndAFormThatDoesNotCheck() {
		Accounts.put("13800000001", "abc123", "1", "张兰");
		// Registering a number that already exists must keep the screen open and leave the
		// existing password untouched.
		assertFalse(register("13800000001", "xyz789", "xyz789", 0, "李").isFinishing());
		assertEquals("该手机号码已注册，请换用其他手机号码！", toast());
		assertEquals("abc123", Accounts.password("13800000001"));
		register("13800000002", "abc123", "abc124", 0, "李");
		assertEquals("输入确认密码与创建密码不一致，请重新输入", toast());
		register("13800000002", "abc123", "abc123", -1, "李");
		assertEquals("请选择密保问题！", toast());
		register("13800000002", "abc123", "abc123", 0, "");
		assertEquals("请填写密保答案！", toast());
		// None of the refused forms above may have created the account.
		assertFalse(Accounts.exists("13800000002"));
	}

	@Test
	public void failedRegistrationSaysSoAndStays() {
		Host.web.dropped = "POST /users";
		assertFalse(register("13800000002", "abc123", "abc123", 0, "李").isFinishing());
		assertEquals("注册失败，请重试！", toast());
		// dropped is cleared before refused is set, so only one failure mode is active at a time.
		Host.web.dropped = "";
		Host.web.refused = "POST /users";
		assertFalse(register("13800000002", "abc123", "abc123", 0, "李").isFinishing());
		assertEquals("服务器繁忙，请稍后再试", toast());
		assertFalse(Accounts.exists("13800000002"));
	}
}
