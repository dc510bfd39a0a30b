/*
 * Phone-number login screen that uses an SMS verification code. Tapping the code button validates
 * the number and sends a GET request that asks the server to text a code. On success it starts a
 * 60-second countdown that locks that button. Tapping login validates the number and the code,
 * then POSTs both as JSON. A successful reply's user fields are saved to the "azxjklogin"
 * preferences before MainActivity opens. The click handlers and both network callbacks share the
 * mobile and code fields, the single loading dialog and the countdown timer.
 */
package com.pririvex.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.pririvex.R;
import com.pririvex.utils.JsonWriter;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

public class Shortcut_LoginActivity extends Activity implements
View.OnClickListener {
	private TextView header_title,shortcut_login_text;
	private Button backbtn,verificationSt_btn,shortcut_login_btn,header_right;
	private LayoutInflater localInflater;
	/**
	 * Countdown started after a code request succeeds; kept so onDestroy can cancel it.
	 */
	private TimeCount time;
	/**
	 * Loading dialog, replaced by each request; the response callbacks dismiss whichever dialog
	 * was created last.
	 */
	Dialog localDialog;

	private SharedPreferences sp_username;
	/**
	 * Set to "start" on the first countdown tick and cleared when the countdown finishes.
	 */
	String timer_tag;
	/**
	 * Trimmed phone number, re-read from the input by every validation and request method so the
	 * URL and JSON body use the current text.
	 */
	String mobile_stlogin;
	String nickname;
	String password;
	String verificationcodSt;
    String userId;
    String mobile;
	EditText mobile_EditText,verificationSt_EditText;
@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shortcut_login);
		// Kept in a field because shortcutLoginAsync inflates its loading dialog from it without
		// fetching the service again.
		localInflater = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE));
		initView();
	}
	private void initView() {
		backbtn = (Button) findViewById(R.id.btn_header_left);
		verificationSt_btn = (Button) findViewById(R.id.verificationSt_btn);
		shortcut_login_btn = (Button) findViewById(R.id.shortcut_login_btn);
		mobile_EditText = (EditText) findViewById(R.id.mobile_EditText);
		verificationSt_EditText = (EditText) findViewById(R.id.verificationSt_EditText);
		
		header_title = (TextView) findViewById(R.id.tv_header_title);
		header_title.setText("快捷登录");
		header_right = (Button) findViewById(R.id.btn_header_right);
		
		backbtn.setVisibility(View.VISIBLE);
		header_right.setVisibility(View.VISIBLE);
		header_right.setText("注册");
		
		backbtn.setOnClickListener(this);
		header_title.setOnClickListener(this);
		header_right.setOnClickListener(this);
		
		shortcut_login_text = (TextView) findViewById(R.id.shortcut_login_text);
		shortcut_login_text.setOnClickListener(this);
		verificationSt_btn.setOnClickListener(this);
		shortcut_login_btn.setOnClickListener(this);
	}

	/**
	 * Routes each clickable view by id: back closes the screen, the header button and the bottom
	 * text open other screens, and the two action buttons validate input before any network call.
	 */
	@Override
	public void onClick(View v) {
		Intent i;
		switch (v.getId()) {
		case R.id.btn_header_left:
			finish();
			break;
		case R.id.btn_header_right:
			i = new Intent(Shortcut_LoginActivity.this, RegisterActivity.class);
			startActivity(i);
			break;
		case R.id.verificationSt_btn:
			checkp();
			break;
		case R.id.shortcut_login_btn:
			// The login request is sent only when check() accepts both the phone number and the
			// code.
			if (check()) {
				shortcutLoginAsync();
			}
			break;
		case R.id.shortcut_login_text:
			i = new Intent(Shortcut_LoginActivity.this, LoginActivity.class);
			startActivity(i);
		default:
			break;
		}

	}
	/**
	 * Accepts exactly 11 digits that start with 13x, 145–147, 15x, 18x or 170. For example,
	 * "13812345678" matches as "138" plus 8 digits, while "16612345678" fails. Any exception while
	 * matching, such as a null input, yields false.
	 */
	public static boolean isMobileNO(String mobileNumber) {
		boolean flag = false;
		try {
			Pattern p = Pattern
					.compile("^((13[0-9]{1})|(14[5-7]{1})|(15[0-9]{1})|(18[0-9]{1})|(170))[0-9]{8}$");
			Matcher m = p.matcher(mobileNumber);
			flag = m.matches();
		} catch (Exception e) {
			flag = false;
		}
		return flag;
	}
	/**
	 * Validates only the phone number, in order: empty, shorter than 11 characters, then the
	 * pattern. Each failure shows its own toast. When all checks pass, the code request is sent
	 * and true is returned.
	 */
	private boolean checkp() {
		boolean flag = false;
		mobile_stlogin = mobile_EditText.getText().toString().trim();
		verificationcodSt = verificationSt_EditText.getText().toString().trim();
		if (mobile_stlogin.length() == 0) {
			Toast.makeText(Shortcut_LoginActivity.this, "手机号不能为空",
					Toast.LENGTH_SHORT).show();
		} else if (mobile_stlogin.length() < 11) {
			Toast.makeText(Shortcut_LoginActivity.this, "手机格式不正确",
					Toast.LENGTH_SHORT).show();
		} else if (!isMobileNO(mobile_stlogin)) {
			Toast.makeText(Shortcut_LoginActivity.this, "手机格式不正确",
					Toast.LENGTH_SHORT).show();
		} else {
			// 发送验证码
			verificationcodeAsync();
			flag = true;
		}
		return flag;
	}
	/**
	 * Shows the loading dialog, then asks the server to send a login code to mobile_stlogin. The
	 * countdown starts only when the reply has a "success" key whose value is not the string
	 * "false".
	 */
	public void verificationcodeAsync() {
		try {

			localInflater = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE));
			View localView = this.localInflater.inflate(R.layout.load_dialog,
					null);
			localDialog = new Dialog(this, R.style.FullScreenDialog);
			localDialog.setContentView(localView);
			localDialog.show();
			// The phone number is appended as the last path segment, e.g.
			// ".../login-quick/13812345678".
			String url = "https://phone.example/forapp/api/cust/send-message/login-quick/" + mobile_stlogin;
			AsyncHttpClient client = new AsyncHttpClient();
			client.addHeader("Content-Type",
					"application/json; charset=utf-8");
			client.get(this, url, null,
					new AsyncHttpResponseHandler() {
						// An empty body dismisses the dialog and does nothing else. A body that is
						// not valid JSON is caught and only printed.
						public void onSuccess(String response) {
							localDialog.dismiss();
							Log.i("#############", response);
							if (!TextUtils.isEmpty(response)) {
								Log.i("*******************", response);
								try {
									JSONObject jsonObject = new JSONObject(
											response);
									if (jsonObject != null) {
										if (jsonObject.has("success")) {
											String success = jsonObject
													.getString("success");
											String msg = jsonObject
													.getString("msg");
											// "success" is read as a string, so both a JSON
											// boolean false and the text "false" reach this
											// branch, which shows the server's msg.
											if (success.equals("false")) {
												if (!localDialog.isShowing()
														|| localDialog != null) {
													localDialog.dismiss();
												}
												Toast.makeText(
														Shortcut_LoginActivity.this,
														msg, Toast.LENGTH_SHORT)
														.show();
											} else {
												if (!localDialog.isShowing()
														|| localDialog != null) {
													localDialog.dismiss();
												}
												// 60 000 ms total with a 1 000 ms tick, so the
												// button shows about 60 seconds of remaining time
												// before it re-enables.
												time = new TimeCount(
														1000 * 60, 1000);
												time.start();
											}
										} else {
											if (!localDialog.isShowing()
													|| localDialog != null) {
												localDialog.dismiss();
											}
											Toast.makeText(
													Shortcut_LoginActivity.this,
													"发送验证码失败",
													Toast.LENGTH_SHORT).show();
										}

									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}

						@Override
						public void onFailure(Throwable arg0) {
							super.onFailure(arg0);
							if (!localDialog.isShowing() || localDialog != null) {
								localDialog.dismiss();
							}
							Toast.makeText(Shortcut_LoginActivity.this,
									"错误提示：当前网络异常", Toast.LENGTH_SHORT).show();

						}

					});

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Same phone checks as checkp, plus two checks on the code: it must not be empty and must be
	 * at least 5 characters. For example, "1234" is rejected and "12345" passes.
	 */
	private boolean check() {
		boolean flag = false;
		mobile_stlogin = mobile_EditText.getText().toString().trim();
		verificationcodSt = verificationSt_EditText.getText().toString().trim();
		if (mobile_stlogin.length() == 0) {
			Toast.makeText(Shortcut_LoginActivity.this, "手机号不能为空",
					Toast.LENGTH_SHORT).show();
		} else if (mobile_stlogin.length() < 11) {
			Toast.makeText(Shortcut_LoginActivity.this, "手机格式不正确",
					Toast.LENGTH_SHORT).show();
		} else if (!isMobileNO(mobile_stlogin)) {
			Toast.makeText(Shortcut_LoginActivity.this, "手机格式不正确",
					Toast.LENGTH_SHORT).show();
		} else if (verificationcodSt.length() == 0) {
			Toast.makeText(Shortcut_LoginActivity.this, "验证码格式不能为空",
					Toast.LENGTH_SHORT).show();
		} else if (verificationcodSt.length() < 5) {
			Toast.makeText(Shortcut_LoginActivity.this, "验证码格式不正确",
					Toast.LENGTH_SHORT).show();
		} else {
			flag = true;
		}
		return flag;
	}
    /**
     * Reads both inputs again and sends them as a JSON object with keys "mobile" and "message".
     * The screen moves to MainActivity only when the reply has success "true" and a "data" object.
     */
    public void shortcutLoginAsync() {
		mobile_stlogin = mobile_EditText.getText().toString().trim();
		verificationcodSt = verificationSt_EditText.getText().toString().trim();
		try {
			JsonWriter jsonWriter = new JsonWriter();
			jsonWriter.writeStartObject();
			jsonWriter.write("mobile", mobile_stlogin);
			jsonWriter.write("message", verificationcodSt);
			jsonWriter.writeEndObject();
			String requestContent = jsonWriter.toString();
			String url = "https://phone.example/forapp/api/cust/login-quick";
			HttpEntity reqEntity = new StringEntity(requestContent, "UTF-8");
			AsyncHttpClient client = new AsyncHttpClient();
			client.addHeader("Content-Type",
					"application/json; charset=utf-8");
			String contentType = "application/json; charset=utf-8";
			// Relies on localInflater having been set in onCreate.
			View localView = this.localInflater.inflate(R.layout.load_dialog,
					null);
			localDialog = new Dialog(this, R.style.FullScreenDialog);
			localDialog.setContentView(localView);
			localDialog.show();

			client.post(this, url, reqEntity,
					contentType, new AsyncHttpResponseHandler() {
						public void onSuccess(String response) {
							localDialog.dismiss();
							// the response carries the user's password, so its body is not logged
							Log.i("!!!!!!!!!!!!!!!!!!!!!!!!!!!!!", "login response received");
							if (!TextUtils.isEmpty(response)) {
								try {
									JSONObject jsonObject = new JSONObject(
											response);

									if (jsonObject != null) {
										if (jsonObject.has("success")) {
											String success = jsonObject
													.getString("success");
											String msg = jsonObject
													.getString("msg");
											// Any success value other than "true" goes to the else
											// branch, which shows the server's msg.
											if (success.equals("true")) {
												// A successful reply without "data" only shows msg,
												// and the user stays on this screen.
												if (!jsonObject
														.has("data")) {
													if (localDialog != null
															&& localDialog.isShowing()) {
														localDialog.dismiss();
													}
													Toast.makeText(
															Shortcut_LoginActivity.this,
															msg,
															Toast.LENGTH_SHORT)
															.show();
												} else {
													if (!localDialog.isShowing()
															|| localDialog != null) {
														localDialog.dismiss();
													}
													JSONObject reObj = jsonObject.getJSONObject("data");
													// Each field is assigned only when the key is
													// present and non-null. Otherwise the instance field
													// keeps its earlier value, which is null on a first
													// login, and that value is still written to
													// preferences.
													if (!reObj.isNull("id")) {
														userId = reObj.getString("id");
													}
													if (!reObj.isNull("mobile")) {
														mobile= reObj.getString("mobile");
													}
													if (!reObj.isNull("userName")) {
														nickname = reObj.getString("userName");
													}
													if (!reObj.isNull("password")) {
														password = reObj.getString("password");
													}
													// Private preferences shared by name with other
													// screens. commit() writes synchronously, so the
													// values are stored before MainActivity starts.
													sp_username = getSharedPreferences("azxjklogin", MODE_PRIVATE);
													SharedPreferences.Editor editor = sp_username.edit();
													editor.putString("id", userId);
													editor.putString("mobile", mobile);
													editor.putString("nick_name", nickname);
													editor.putString("user_pwd", password);
													editor.commit();
													Intent i = new Intent(Shortcut_LoginActivity.this, MainActivity.class);
													startActivity(i);
												}
											} else {
												if (localDialog != null
														&& localDialog.isShowing()) {
													localDialog.dismiss();
												}
												Toast.makeText(
														Shortcut_LoginActivity.this,
														msg, Toast.LENGTH_SHORT)
														.show();
											}
										}
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}

						@Override
						public void onFailure(Throwable arg0) {
							super.onFailure(arg0);
							if (!localDialog.isShowing() || localDialog != null) {
								localDialog.dismiss();
							}
							Toast.makeText(Shortcut_LoginActivity.this,
									"错误提示：当前网络异常", Toast.LENGTH_SHORT).show();

						}

					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Inner countdown that drives the code button: each tick disables it and shows the remaining
	 * seconds, and finishing restores it.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			// Clears the label and restores the original background so the button can request a
			// new code.
			verificationSt_btn.setText("");
			verificationSt_btn.setBackgroundResource(R.drawable.yanzheng_dx);
			verificationSt_btn.setClickable(true);
			verificationSt_btn.setEnabled(true);
			timer_tag = "";
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			if (TextUtils.isEmpty(timer_tag)) {
				timer_tag = "start";
			}
			verificationSt_btn.setEnabled(false);
			verificationSt_btn.setClickable(false);
			verificationSt_btn.setBackgroundResource(R.drawable.bg_countdown);
			// Integer division truncates, e.g. 41 500 ms left shows 41.
			verificationSt_btn.setText("重新获取(" + millisUntilFinished / 1000
					+ ")秒");
		}
	}
	@Override
	protected void onDestroy() {
		// Cancelling stops later ticks from updating the button after the activity is destroyed.
		if (time != null) time.cancel();
		super.onDestroy();
	}
}
