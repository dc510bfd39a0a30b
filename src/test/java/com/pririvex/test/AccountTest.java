/*
 * Runs the account screens end to end against the server. Most tests register a fresh mobile
 * through newAccount, which also writes the login preferences that the screens sign their requests
 * with. The tests then drive the screens by clicks and check toasts, finished screens and stored
 * values. Server replies arrive on the main looper, so each step that depends on one goes through
 * waitUntil or see.
 */
package com.pririvex.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import com.pririvex.R;
import com.pririvex.activity.ChangeNumberSubmitActivity;
import com.pririvex.activity.ChangeNumberVerifyActivity;
import com.pririvex.activity.LoginActivity;
import com.pririvex.activity.PersonalIM_NameActivity;
import com.pririvex.activity.PersonalIM_PwdActivity;
import com.pririvex.activity.PersonalInformationActivity;
import com.pririvex.utils.MD5;

/** Personal info and log out, change password, nickname and mobile. */
public class AccountTest extends AppTestCase {

	@Test
	public void personalInfoShowsMaskedMobileAndLogsOut() throws Exception {
		// Uses a fixed number that the server must already know. The nickname and the masked
		// mobile checked below come from that account.
		logIn(new Intent(), "13800138000", "123456", "登录成功");
		PersonalInformationActivity info = Robolectric.buildActivity(PersonalInformationActivity.class).setup().get();
		assertEquals("小新", text(info, R.id.personal_name));
		// The mask keeps the first three and the last two of the eleven digits, so 13800138000
		// shows as 138******00.
		assertEquals("138******00", text(info, R.id.personal_phone));
		info.findViewById(R.id.r_personal_name).performClick();
		assertEquals(PersonalIM_NameActivity.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
		info.findViewById(R.id.exit_btn).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
		assertTrue(info.isFinishing());
		// Logging out leaves each login key stored as an empty string; a removed key would instead
		// read as the null default.
		for (String key : Arrays.asList("id", "mobile", "nick_name", "user_name", "user_pwd")) assertEquals("", loginPrefs().getString(key, null));
	}

	@Test
	public void changePasswordThenLogInWithIt() throws Exception {
		String mobile = newMobile();
		newAccount(mobile, "123456");
		PersonalIM_PwdActivity pwd = next(PersonalIM_PwdActivity.class, R.id.r_personal_pwd);
		fill(pwd, R.id.pic_password, "123456", R.id.new_password, "654321", R.id.retype, "654321");
		pwd.findViewById(R.id.btn_header_right).performClick();
		waitUntil("password changed", pwd::isFinishing);
		assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
		// The stored password becomes the MD5 hex of the new one, the same form loggedIn writes,
		// so the key used for later signatures follows it.
		assertEquals(MD5.to32MD5("654321"), loginPrefs().getString("user_pwd", ""));
		// Logging in with the new password proves the server changed it, not just the preferences.
		logIn(new Intent(), mobile, "654321", "登录成功");
	}

	@Test
	public void changeNicknameIsKept() throws Exception {
		String mobile = newMobile();
		newAccount(mobile, "123456");
		ActivityController<PersonalInformationActivity> info = Robolectric.buildActivity(PersonalInformationActivity.class).setup();
		info.get().findViewById(R.id.r_personal_name).performClick();
		PersonalIM_NameActivity name = Robolectric.buildActivity(PersonalIM_NameActivity.class, shadowOf(info.get()).getNextStartedActivity()).setup().get();
		fill(name, R.id.nickname, "新街口小王");
		name.findViewById(R.id.btn_header_right).performClick();
		waitUntil("nickname changed", name::isFinishing);
		assertEquals("昵称修改成功", ShadowToast.getTextOfLatestToast());
		// The info screen that was already built must show the new nickname after it resumes.
		info.pause().resume();
		assertEquals("新街口小王", text(info.get(), R.id.personal_name));
		logIn(new Intent(), mobile, "123456", "登录成功");
		// A fresh login must bring the changed nickname back from the server into the preferences.
		assertEquals("新街口小王", loginPrefs().getString("nick_name", ""));
	}

	@Test
	public void changeMobileWithBothCodesThenLogIn() throws Exception {
		// Both numbers are fresh. The old one gets the 181 prefix because two newMobile calls
		// within the same microsecond return the same value; for example, 13912345678 becomes
		// 18112345678.
		String old = "181" + newMobile().substring(3), now = newMobile();
		newAccount(old, "123456");
		ChangeNumberVerifyActivity verify = next(ChangeNumberVerifyActivity.class, R.id.r_personal_phone);
		// For 18112345678, the mask reads 181******78.
		assertEquals(old.substring(0, 3) + "******" + old.substring(9), text(verify, R.id.vText_Mnumber));
		verify.findViewById(R.id.ychange_verify_btn).performClick();
		// The button text starting with 重新获取 marks the send as answered. Only after that can
		// smsCode find the code.
		waitUntil("old code sent", () -> text(verify, R.id.ychange_verify_btn).startsWith("重新获取"));
		// smsCode takes the newest outbox line for the number, so a code left from an earlier send
		// is not used.
		fill(verify, R.id.ycnumber_verify_EditText, smsCode(old));
		verify.findViewById(R.id.btn_header_right).performClick();
		waitUntil("old mobile verified", verify::isFinishing);
		ChangeNumberSubmitActivity submit = Robolectric.buildActivity(ChangeNumberSubmitActivity.class, shadowOf(verify).getNextStartedActivity()).setup().get();
		fill(submit, R.id.change_number_EditText, now);
		submit.findViewById(R.id.change_submit_btn).performClick();
		waitUntil("new code sent", () -> text(submit, R.id.change_submit_btn).startsWith("重新获取"));
		fill(submit, R.id.change_number_verify_EditText, smsCode(now));
		submit.findViewById(R.id.btn_header_right).performClick();
		waitUntil("mobile changed", submit::isFinishing);
		// After the change, the new mobile must be stored and must show masked on a freshly built
		// info screen.
		assertEquals(now, loginPrefs().getString("mobile", ""));
		PersonalInformationActivity info = Robolectric.buildActivity(PersonalInformationActivity.class).setup().get();
		assertEquals(now.substring(0, 3) + "******" + now.substring(9), text(info, R.id.personal_phone));
		// Logging in with the new number and the unchanged password proves the server moved the
		// account.
		logIn(new Intent(), now, "123456", "登录成功");
	}

	@Test
	public void formsStopBadInput() throws Exception {
		String mobile = newMobile();
		newAccount(mobile, "123456");
		PersonalIM_PwdActivity pwd = next(PersonalIM_PwdActivity.class, R.id.r_personal_pwd);
		// The retype differs from the new password by one digit. The toast is read without
		// waiting, so the screen must refuse before sending anything.
		fill(pwd, R.id.pic_password, "123456", R.id.new_password, "654321", R.id.retype, "654322");
		pwd.findViewById(R.id.btn_header_right).performClick();
		assertEquals("新密码两次输入不同，请重新输入", ShadowToast.getTextOfLatestToast());
		// Only the old password and the retype change, while new_password keeps 654321. The pair
		// now match, so the request goes out with a wrong old password.
		fill(pwd, R.id.pic_password, "111111", R.id.retype, "654321");
		pwd.findViewById(R.id.btn_header_right).performClick();
		waitUntil("wrong old password refused", () -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
		// A refused change must leave the screen open.
		assertFalse(pwd.isFinishing());

		PersonalIM_NameActivity name = Robolectric.buildActivity(PersonalIM_NameActivity.class).setup().get();
		// A one-character nickname is refused at once; the toast is read without waiting for any
		// reply.
		fill(name, R.id.nickname, "王");
		name.findViewById(R.id.btn_header_right).performClick();
		assertEquals("请输入2-16个字符,一个汉字为2个字符", ShadowToast.getTextOfLatestToast());

		ChangeNumberVerifyActivity verify = next(ChangeNumberVerifyActivity.class, R.id.r_personal_phone);
		// An empty code is refused locally. The wrong code 000000 below does go to the server, and
		// see waits for its answer and checks that the wait dialog has closed.
		verify.findViewById(R.id.btn_header_right).performClick();
		assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
		fill(verify, R.id.ycnumber_verify_EditText, "000000");
		see(verify, R.id.btn_header_right, "验证码错误");
		ChangeNumberSubmitActivity submit = Robolectric.buildActivity(ChangeNumberSubmitActivity.class).setup().get();
		// This is the number the first test logs into, so the server reports it as taken once the
		// send button is pressed.
		fill(submit, R.id.change_number_EditText, "13800138000");
		submit.findViewById(R.id.btn_header_right).performClick();
		assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
		submit.findViewById(R.id.change_submit_btn).performClick();
		waitUntil("taken mobile refused", () -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void staleSignatureIsRefused() throws Exception {
		newAccount(newMobile(), "123456");
		// The stored hash no longer matches the registered password, so the signature built from
		// it must fail. The nickname is seeded so the test can see it survive.
		loginPrefs().edit().putString("user_pwd", MD5.to32MD5("000000")).putString("nick_name", "旧昵称").commit();
		PersonalIM_NameActivity name = Robolectric.buildActivity(PersonalIM_NameActivity.class).setup().get();
		fill(name, R.id.nickname, "新昵称");
		name.findViewById(R.id.btn_header_right).performClick();
		waitUntil("refused", () -> "签名验证失败，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(name.isFinishing());
		// A refused change must not overwrite the stored nickname.
		assertEquals("旧昵称", loginPrefs().getString("nick_name", ""));
	}

	/** Opens personal info, clicks one of its rows and builds the screen it starts from that very intent. */
	private static <T extends Activity> T next(Class<T> cls, int row) {
		PersonalInformationActivity info = Robolectric.buildActivity(PersonalInformationActivity.class).setup().get();
		info.findViewById(row).performClick();
		// This two-argument call resolves to the inherited next(Activity, Class), which checks the
		// class of the started screen before building it.
		return next(info, cls);
	}
}
