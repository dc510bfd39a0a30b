/*
 * Drives register, password login, quick SMS login and the two-step password reset through their
 * screens and the server. Each test checks the toasts, the saved login preferences and which
 * screen starts next. New accounts come from newMobile, while the password-login tests use the
 * existing account 13800138000. sendCode taps a code button and waits for its countdown before
 * reading the SMS code, and wrong turns a code into a different six-digit one. ordersAccepted
 * proves the saved login is accepted by opening the all-orders tab and seeing the empty list.
 */
package com.pririvex.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.pririvex.R;
import com.pririvex.activity.ActivityWebView;
import com.pririvex.activity.LoginActivity;
import com.pririvex.activity.MainActivity;
import com.pririvex.activity.MyorderallActivity;
import com.pririvex.activity.RegisterActivity;
import com.pririvex.activity.RetrievePasswordActivity;
import com.pririvex.activity.RetrievePasswordTestActivity;
import com.pririvex.activity.Shortcut_LoginActivity;
import com.pririvex.utils.MD5;

/** Register, password login, quick login, retrieve password. */
public class RegisterLoginTest extends AppTestCase {

	/**
	 * The agreement page that the register screen's link must load in the web view. The test also
	 * fetches it directly and expects the agreement heading.
	 */
	static final String AGREEMENT = "https://phone.shop.example/forapp/agreement.html";

	@Test
	public void j6RegisterWithSmsCodeReadAgreementThenLogIn() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.btn_header_right).performClick();
		// The header's right button on the login screen leads to registration.
		RegisterActivity register = next(login, RegisterActivity.class);
		register.findViewById(R.id.register_xieyi).performClick();
		ActivityWebView agreement = next(register, ActivityWebView.class);
		assertEquals(AGREEMENT, shadowOf((WebView) agreement.findViewById(R.id.wv)).getLastLoadedUrl());
		assertTrue(http(AGREEMENT, null).contains("<h3>用户注册协议</h3>"));

		String mobile = newMobile();
		fill(register, R.id.userName_register, mobile, R.id.password_register, "reg123");
		fill(register, R.id.verificationcode_register, sendCode(register, R.id.verificationcode_btn, mobile));
		see(register, R.id.btn_register, "注册成功");
		// A successful registration starts MainActivity and saves the mobile and the MD5 of the
		// password as the login.
		assertEquals(MainActivity.class.getName(), shadowOf(register).getNextStartedActivity().getComponent().getClassName());
		assertEquals(mobile, loginPrefs().getString("mobile", ""));
		assertEquals(MD5.to32MD5("reg123"), loginPrefs().getString("user_pwd", ""));

		// The new account then logs in with the same password.
		logIn(new Intent(), mobile, "reg123", "登录成功");
	}

	@Test
	public void j7PasswordLoginOpensMainAndWrongPasswordShowsServerMsg() throws Exception {
		LoginActivity wrong = logIn(new Intent(), "13800138000", "654321", "手机号或密码错误");
		// A wrong password shows the server's message and keeps the login screen open.
		assertFalse(wrong.isFinishing());
		LoginActivity ok = logIn(new Intent(), "13800138000", "123456", "登录成功");
		assertEquals(MainActivity.class.getName(), shadowOf(ok).getNextStartedActivity().getComponent().getClassName());
		assertTrue(ok.isFinishing());
		// The saved id "1" belongs to the existing account 13800138000.
		assertEquals("1", loginPrefs().getString("id", ""));
		assertEquals(MD5.to32MD5("123456"), loginPrefs().getString("user_pwd", ""));
	}

	@Test
	public void j7LoginAskedByACallerReturns201() throws Exception {
		// EvaluateAnnounceActivity puts productId, SubmitIndentActivity puts dingdanye (the price)
		LoginActivity evaluate = logIn(new Intent().putExtra("productId", "productId"), "13800138000", "123456", "登录成功");
		// When the caller's intent carries productId or dingdanye, login ends with result 201 and
		// returns the value instead of starting MainActivity. The price comes back under
		// currentPriceY.
		assertEquals(201, shadowOf(evaluate).getResultCode());
		assertEquals("productId", shadowOf(evaluate).getResultIntent().getStringExtra("productId"));
		LoginActivity order = logIn(new Intent().putExtra("dingdanye", "29.0"), "13800138000", "123456", "登录成功");
		assertEquals(201, shadowOf(order).getResultCode());
		assertEquals("29.0", shadowOf(order).getResultIntent().getStringExtra("currentPriceY"));
		assertTrue(evaluate.isFinishing() && order.isFinishing());
		assertNull(shadowOf(evaluate).getNextStartedActivity());
		assertNull(shadowOf(order).getNextStartedActivity());
	}

	@Test
	public void j8QuickLoginWithSmsCode() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.no_btn).performClick();
		final Shortcut_LoginActivity quick = next(login, Shortcut_LoginActivity.class);
		String mobile = newMobile();
		fill(quick, R.id.mobile_EditText, mobile);
		fill(quick, R.id.verificationSt_EditText, sendCode(quick, R.id.verificationSt_btn, mobile));
		quick.findViewById(R.id.shortcut_login_btn).performClick();
		// peekNextStartedActivity leaves the intent in the queue, so the next line can still take
		// it.
		waitUntil("MainActivity", () -> shadowOf(quick).peekNextStartedActivity() != null);
		assertEquals(MainActivity.class.getName(), shadowOf(quick).getNextStartedActivity().getComponent().getClassName());
		assertEquals(mobile, loginPrefs().getString("mobile", ""));
		// The mobile saved by quick login must be accepted by the orders tab.
		ordersAccepted();
	}

	@Test
	public void j9RetrievePasswordThenOrdersAndLoginAccepted() throws Exception {
		String mobile = newMobile();
		newAccount(mobile, "old123");
		// The account is made with old123, then the saved login is cleared so the reset starts
		// logged out.
		loginPrefs().edit().clear().commit();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.rtp_pwdf).performClick();
		final RetrievePasswordActivity retrieve = next(login, RetrievePasswordActivity.class);
		fill(retrieve, R.id.rtp_phoneText, mobile);
		fill(retrieve, R.id.rtp_verification_Text, sendCode(retrieve, R.id.rtp_verification_btn, mobile));
		retrieve.findViewById(R.id.rtp_nextbtn).performClick();
		// The first step finishes itself once the code is accepted, and
		// RetrievePasswordTestActivity carries on from there.
		waitUntil("the next step", () -> retrieve.isFinishing());
		RetrievePasswordTestActivity reset = next(retrieve, RetrievePasswordTestActivity.class);
		fill(reset, R.id.rtp_newpwd, "new456", R.id.rtp_newpwdtest, "new456");
		see(reset, R.id.rtp_submit_btn, "修改密码成功。");
		assertTrue(reset.isFinishing());
		// The reset also saves the MD5 of the new password, so the orders tab accepts the login at
		// once. Afterwards the old password is refused and the new one works.
		assertEquals(MD5.to32MD5("new456"), loginPrefs().getString("user_pwd", ""));
		ordersAccepted();
		logIn(new Intent(), mobile, "old123", "手机号或密码错误");
		logIn(new Intent(), mobile, "new456", "登录成功");
	}

	@Test
	public void formChecksStopTheRequest() {
		Activity a = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		// Each field check answers with a toast. The values step through the checks in order:
		// empty mobile, mobile 12345678901, a 5-character password, then a 5-digit code.
		see(a, R.id.verificationcode_btn, "手机号不能为空");
		fill(a, R.id.userName_register, "12345678901");
		see(a, R.id.verificationcode_btn, "手机号格式不正确");
		fill(a, R.id.userName_register, "13912345678", R.id.password_register, "12345", R.id.verificationcode_register, "123456");
		see(a, R.id.btn_register, "密码格式不正确，请正确填写");
		fill(a, R.id.password_register, "123456", R.id.verificationcode_register, "12345");
		see(a, R.id.btn_register, "验证码格式不正确");

		a = Robolectric.buildActivity(LoginActivity.class).setup().get();
		see(a, R.id.login_btn, "手机号不能为空");
		// A 10-digit mobile fails first, then a 5-character password.
		fill(a, R.id.userName_EditText, "1380013800", R.id.password_EditText, "123456");
		see(a, R.id.login_btn, "手机号码格式不正确");
		fill(a, R.id.userName_EditText, "13800138000", R.id.password_EditText, "12345");
		see(a, R.id.login_btn, "密码格式不正确,请正确填写");

		a = Robolectric.buildActivity(Shortcut_LoginActivity.class).setup().get();
		fill(a, R.id.mobile_EditText, "23800138000");
		// A mobile starting with 2 fails the quick-login format check.
		see(a, R.id.verificationSt_btn, "手机格式不正确");
		fill(a, R.id.mobile_EditText, "13912345678", R.id.verificationSt_EditText, "1234");
		see(a, R.id.shortcut_login_btn, "验证码格式不正确");

		a = Robolectric.buildActivity(RetrievePasswordActivity.class).setup().get();
		see(a, R.id.rtp_verification_btn, "手机号不能为空");
		fill(a, R.id.rtp_phoneText, "13800138000", R.id.rtp_verification_Text, "12345");
		see(a, R.id.rtp_nextbtn, "验证码格式不正确");

		// The reset step takes the mobile from its intent extra.
		a = Robolectric.buildActivity(RetrievePasswordTestActivity.class, new Intent().putExtra("mobile", "13912345678")).setup().get();
		fill(a, R.id.rtp_newpwd, "12345");
		see(a, R.id.rtp_submit_btn, "新密码格式不正确，请正确填写");
		fill(a, R.id.rtp_newpwd, "123456", R.id.rtp_newpwdtest, "123457");
		see(a, R.id.rtp_submit_btn, "您两次输入的密码不同！");
		// every request shows the wait dialog first
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void serverRefusesDuplicateMobileUnknownMobileAndWrongCodes() throws Exception {
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		fill(register, R.id.userName_register, "13800138000");
		// 13800138000 already exists, so the server refuses to send it a code.
		see(register, R.id.verificationcode_btn, "该手机号已注册");
		String mobile = newMobile();
		fill(register, R.id.userName_register, mobile, R.id.password_register, "reg123");
		// The real code is sent, then a different code is entered.
		fill(register, R.id.verificationcode_register, wrong(sendCode(register, R.id.verificationcode_btn, mobile)));
		see(register, R.id.btn_register, "验证码错误");

		Shortcut_LoginActivity quick = Robolectric.buildActivity(Shortcut_LoginActivity.class).setup().get();
		fill(quick, R.id.mobile_EditText, mobile);
		fill(quick, R.id.verificationSt_EditText, wrong(sendCode(quick, R.id.verificationSt_btn, mobile)));
		see(quick, R.id.shortcut_login_btn, "验证码错误");
		assertNull(shadowOf(quick).getNextStartedActivity());

		RetrievePasswordActivity retrieve = Robolectric.buildActivity(RetrievePasswordActivity.class).setup().get();
		fill(retrieve, R.id.rtp_phoneText, mobile);
		// This mobile's registration failed above, so the server treats it as unknown and sends no
		// reset code.
		see(retrieve, R.id.rtp_verification_btn, "该手机号未注册");
		// 000000 is entered without asking for a code, and the server refuses it.
		fill(retrieve, R.id.rtp_phoneText, "13800138000", R.id.rtp_verification_Text, "000000");
		see(retrieve, R.id.rtp_nextbtn, "验证码错误");
		assertNull(shadowOf(retrieve).getNextStartedActivity());
		RetrievePasswordTestActivity reset = Robolectric.buildActivity(RetrievePasswordTestActivity.class, new Intent().putExtra("mobile", "13800138000")).setup().get();
		fill(reset, R.id.rtp_newpwd, "123456", R.id.rtp_newpwdtest, "123456");
		// Opening the reset step directly, without a verified code, is refused.
		see(reset, R.id.rtp_submit_btn, "请先验证手机号");
	}

	/** Asks for a code, waits for the countdown and answers the code the phone got. */
	static String sendCode(Activity a, int button, String mobile) throws Exception {
		final Button b = (Button) a.findViewById(button);
		b.performClick();
		// Waiting for the countdown text means the request has been sent before the code is read.
		waitUntil("the countdown", () -> b.getText().toString().startsWith("重新获取("));
		return smsCode(mobile);
	}

	static String wrong(String code) {
		// Returns a six-digit code other than the given one: 111111, or 222222 when 111111 is the
		// real code.
		return code.equals("111111") ? "222222" : "111111";
	}

	/** Opens the all-orders tab as MyOrderActivity does; a fresh account's empty list shows the empty picture. */
	static void ordersAccepted() {
		// Toasts are counted before the tab opens, so any refusal shows up as a new toast.
		final int before = ShadowToast.shownToastCount();
		final MyorderallActivity orders = Robolectric.buildActivity(MyorderallActivity.class).setup().get();
		final View empty = orders.findViewById(R.id.image_all);
		// Waits for either outcome: the empty picture for an accepted empty list, or a new toast.
		waitUntil("the orders answer", () -> empty.getVisibility() == View.VISIBLE || ShadowToast.shownToastCount() > before);
		// Passing needs both no new toast and the empty picture. A refusal's toast text goes into
		// the failure message.
		assertTrue("refused: " + ShadowToast.getTextOfLatestToast(), ShadowToast.shownToastCount() == before && empty.getVisibility() == View.VISIBLE);
	}
}
