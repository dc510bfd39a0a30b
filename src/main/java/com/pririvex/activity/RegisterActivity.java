/*
 * Registers a new account from a phone number, a password and an SMS verification code. The code
 * button validates only the phone number, shows a loading dialog and requests a code by GET; a
 * success reply starts a 60-second countdown that locks the button. The register button validates
 * all three fields and posts the number, the MD5 of the password and the code. On success it saves
 * id, mobile, name, number and password hash to the "azxjklogin" preferences and opens the main
 * screen. Both requests share the localDialog field, and each call replaces it with a new dialog.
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
import com.pririvex.utils.MD5;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

/**
 * 
 * @ClassName: RegisterActivity
 * @Description: 注册账号
 * 
 */
public class RegisterActivity extends Activity implements View.OnClickListener {
	private Button backbtn;
	/**
	 * The countdown started after a code is sent, held so onDestroy can cancel it.
	 */
	private TimeCount time;
	private TextView header_title;
	private Button btn_register;
	private Button verificationcode_btn;
	EditText userName_register;
	EditText password_register;
	EditText verificationcode_register;
	String userNameregister;
	String passwordregister;
	String verificationcoderegister;
	private LayoutInflater localInflater;
	Dialog localDialog;
	String userId;
	String mobile;
	String nickname;
	/**
	 * Set to "start" on the first countdown tick and cleared when the countdown ends.
	 */
	String timer_tag;
	private TextView register_xieyi; 

	/** 用户名密码 */
	private SharedPreferences sp_username;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register);
		this.localInflater = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE));
		initView();
	}

	/**
	 * 方法描述：初始化控件
	 */
	private void initView() {
		backbtn = (Button) findViewById(R.id.btn_header_left);
		btn_register = (Button) findViewById(R.id.btn_register);
		userName_register = (EditText) findViewById(R.id.userName_register);
		password_register = (EditText) findViewById(R.id.password_register);
		verificationcode_register = (EditText) findViewById(R.id.verificationcode_register);
		header_title = (TextView) findViewById(R.id.tv_header_title);
		register_xieyi=(TextView) findViewById(R.id.register_xieyi);
		header_title.setText("注册示例帐号");
		backbtn.setVisibility(View.VISIBLE);
		backbtn.setOnClickListener(this);
		header_title.setOnClickListener(this);
		verificationcode_btn = (Button) findViewById(R.id.verificationcode_btn);
		verificationcode_btn.setOnClickListener(this);
		btn_register.setOnClickListener(this);
		register_xieyi.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent =null;
		switch (v.getId()) {
		case R.id.btn_header_left:
			finish();
			break;
		case R.id.verificationcode_btn:
			checkp();
			break;
		case R.id.register_xieyi:
			 intent = new Intent();
			intent.setClass(RegisterActivity.this, ActivityWebView.class);
			startActivity(intent);
			break;
		case R.id.btn_register:
			if (check()) {
				registerAsync();
			}

			break;
		default:
			break;
		}
	}

	/**
	 * 方法描述：验证
	 */
	private boolean check() {
		// Rules are checked in order and only the first failing one is shown. The phone must be
		// non-empty, at least 11 characters and match isMobileNO. The password must be 6 to 31
		// characters and the code at least 6. All values are trimmed first, so a password "abc12 "
		// counts as 5 characters and fails.
		boolean flag = false;
		userNameregister = userName_register.getText().toString().trim();
		passwordregister = password_register.getText().toString().trim();
		verificationcoderegister = verificationcode_register.getText()
				.toString().trim();
		if (userNameregister.length() == 0) {  
			Toast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show();
		} else if (userNameregister.length() < 11) {  
			Toast.makeText(this, "手机号格式不正确，请正确填写", Toast.LENGTH_SHORT).show();
		} else if (!isMobileNO(userNameregister)) { 
			Toast.makeText(this, "手机号格式不正确，请正确填写", Toast.LENGTH_SHORT).show();
		} else if (passwordregister.length() == 0) {
			Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
		} else if (passwordregister.length() < 6 || passwordregister.length() > 31) {
			Toast.makeText(this, "密码格式不正确，请正确填写", Toast.LENGTH_SHORT).show();
		}else if (verificationcoderegister.length() == 0) {
			Toast.makeText(this, "验证码格式不能为空", Toast.LENGTH_SHORT).show();
		} else if (verificationcoderegister.length() < 6) {
			Toast.makeText(this, "验证码格式不正确", Toast.LENGTH_SHORT).show();
		} else {
			flag = true;
		}
		return flag;
	}

	/**
	 * 方法描述：验证手机号码
	 */
	public static boolean isMobileNO(String mobileNumber) {
		boolean flag = false;
		try {
			// Accepts exactly 11 digits: a prefix of 13x, 145 to 147, 15x, 18x or 170, then eight
			// more digits. For example "13812345678" matches, while "14412345678" fails because
			// after 14 only 5 to 7 may follow.
			Pattern regex = Pattern
					.compile("^((13[0-9]{1})|(14[5-7]{1})|(15[0-9]{1})|(18[0-9]{1})|(170))[0-9]{8}$");
			Matcher matcher = regex.matcher(mobileNumber);
			flag = matcher.matches();
		} catch (Exception e) {

			flag = false;
		}
		return flag;
	}

	/**
	 * 方法描述：验证
	 */
	private boolean checkp() {

		// Only the phone number is checked before a code is requested. The password and code are
		// read into the fields here but not validated.
		boolean flag = false;
		userNameregister = userName_register.getText().toString().trim();
		passwordregister = password_register.getText().toString().trim();
		verificationcoderegister = verificationcode_register.getText()
				.toString().trim();
		if (userNameregister.length() == 0) {
			Toast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show();
		} else if (userNameregister.length() < 11) {
			Toast.makeText(this, "手机号格式不正确", Toast.LENGTH_SHORT).show();
		} else if (!isMobileNO(userNameregister)) { 
			Toast.makeText(this, "手机号格式不正确", Toast.LENGTH_SHORT).show();
		} else {
			verificationcodeAsync();
			flag = true;
		}
		return flag;
	}

	/**
	 * 方法描述：获取验证码接口
	 */
	public void verificationcodeAsync() {
		try {
			// The dialog is shown before the request starts and dismissed in each callback, so it
			// covers the time the request is pending.
			localInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			View localView = localInflater.inflate(R.layout.load_dialog, null);
			localDialog = new Dialog(this,
					R.style.FullScreenDialog);
			localDialog.setContentView(localView);
			localDialog.show();
			// The trimmed phone number is appended to the request path as it is; checkp has
			// already limited it to the 11-digit pattern.
			String url = "https://phone.shop.example/forapp/api/cust/send-message/"+ userNameregister;
			AsyncHttpClient client = new AsyncHttpClient();
			client.addHeader("Content-Type", "application/json; charset=utf-8");
			client.get(this, url, null,
					new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(String arg0) {
							localDialog.dismiss();
							Log.i("#############", arg0);
							if (!TextUtils.isEmpty(arg0)) {
								Log.i("*******************", arg0);
							
								try {
									JSONObject jsonObject = new JSONObject(arg0);
									if (jsonObject != null
											&& jsonObject.has("success")) {
										String success = jsonObject.getString("success");
										String msg = jsonObject.getString("msg");
										// Any "success" text other than "false" counts as sent and
										// starts a 60 000 ms countdown that ticks every 1 000 ms.
										// A reply with no "success" key shows the send-failed
										// toast instead.
										if (success.equals("false")) {
											if (localDialog != null || localDialog.isShowing())
												localDialog.dismiss();
											Toast.makeText(RegisterActivity.this, msg, Toast.LENGTH_SHORT).show();
										} else {
											if (localDialog != null || localDialog.isShowing())
												localDialog.dismiss();
											time = new TimeCount(60000, 1000);
											time.start();
										}
									} else {
										if (localDialog != null || localDialog.isShowing())
											localDialog.dismiss();
										Toast.makeText(RegisterActivity.this,"发送验证码失败", Toast.LENGTH_SHORT).show();
									}
								} catch (Exception e) {

									e.printStackTrace();
								}
							}
						}

						@Override
						public void onFailure(Throwable arg0) {
							super.onFailure(arg0);
							if (localDialog != null || localDialog.isShowing())
								localDialog.dismiss();
							Toast.makeText(RegisterActivity.this,
									"错误提示：当前网络异常", Toast.LENGTH_SHORT)
									.show();
						}
					});
		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	class TimeCount extends CountDownTimer {

		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);

		}

		/**
		 * Restores the button when the countdown ends: the text is cleared, the normal background
		 * returns, and it becomes clickable and enabled again.
		 */
		public void onFinish() {
			verificationcode_btn.setText("");
			verificationcode_btn
					.setBackgroundResource(R.drawable.yanzheng_dx);
			verificationcode_btn.setClickable(true);
			verificationcode_btn.setEnabled(true);
			timer_tag = "";
		}

		/**
		 * Runs about once per second, and the label shows whole seconds left, so 45 200 ms
		 * remaining reads as 45. The button is disabled on every tick so a new code cannot be
		 * requested during the countdown.
		 */
		public void onTick(long millisUntilFinished) {
			if (TextUtils.isEmpty(timer_tag)) {
				timer_tag = "start";
			}
			verificationcode_btn.setEnabled(false);
			verificationcode_btn.setClickable(false);
			verificationcode_btn
					.setBackgroundResource(R.drawable.bg_countdown);
			verificationcode_btn.setText("重新获取(" + millisUntilFinished / 1000
					+ ")秒");
		}
	}

	/**
	 * 方法描述：注册接口
	 */
	@SuppressWarnings("deprecation")
	public void registerAsync() {
		// Reads and trims the inputs again, giving the same values check() just validated in
		// onClick.
		userNameregister = userName_register.getText().toString().trim();
		passwordregister = password_register.getText().toString().trim();
		verificationcoderegister = verificationcode_register.getText()
				.toString().trim();
		try {
			JsonWriter jsonWriter = new JsonWriter();
			jsonWriter.writeStartObject();
			jsonWriter.write("mobile", userNameregister);
			// Only the MD5 helper's output of the password is sent. The same value is stored later
			// as "user_pwd", which the refund screen uses to build its signature.
			jsonWriter.write("password", MD5.to32MD5(passwordregister));
			jsonWriter.write("message", verificationcoderegister);
			jsonWriter.writeEndObject();
			String requestContent = jsonWriter.toString();
			String url = "https://phone.shop.example/forapp/api/cust/register";
			HttpEntity reqEntity = new StringEntity(requestContent, "UTF-8");
			AsyncHttpClient client = new AsyncHttpClient();
			client.addHeader("Content-Type", "application/json; charset=utf-8");
			String contentType = "application/json; charset=utf-8";
			View localView = localInflater.inflate(
					R.layout.load_dialog, null);
			localDialog = new Dialog(this,
					R.style.FullScreenDialog);
			localDialog.setContentView(localView);
			localDialog.show();
			client.post(this, url, reqEntity, contentType,
					new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(String arg0) {
							localDialog.dismiss();
							if (!TextUtils.isEmpty(arg0)) {
								Log.i("*******************", arg0);
								try {
									JSONObject jsonObject = new JSONObject(arg0);
									if (jsonObject != null
											&& jsonObject.has("success")) {
										String success = jsonObject.getString("success");
										String msg = jsonObject.getString("msg");
										// Registration counts as done only when "success" is
										// "true" and a "data" key is present; otherwise the
										// server's "msg" is shown.
										if (!success.equals("true")
												|| !jsonObject.has("data")) {
											if (localDialog != null || localDialog.isShowing())
												localDialog.dismiss();
											Toast.makeText(RegisterActivity.this, msg, Toast.LENGTH_SHORT).show();
										} else {
											if (localDialog != null || localDialog.isShowing())
												localDialog.dismiss();
											Toast.makeText(RegisterActivity.this, "注册成功", Toast.LENGTH_SHORT).show();
								
											JSONObject reObj = jsonObject.getJSONObject("data");
											// Each of id, mobile and userName is copied only when
											// present and not null. Otherwise the field keeps its
											// previous value, which is null on a first attempt.
											if (!reObj.isNull("id")) {
												userId = reObj.getString("id");
											}
											if (!reObj.isNull("mobile")) {
												mobile = reObj.getString("mobile");
											}
											if (!reObj.isNull("userName")) {
												nickname = reObj.getString("userName");
											}
											// Other screens read these keys for the logged-in
											// user: the refund request builds its sign key from
											// "id" and adds "user_pwd" to its digest input.
											// commit() writes synchronously before MainActivity
											// starts.
											sp_username=getSharedPreferences("azxjklogin", MODE_PRIVATE);
											SharedPreferences.Editor editor=sp_username.edit();
											editor.putString("id", userId);
											editor.putString("mobile", mobile);
											editor.putString("nick_name", nickname);
											editor.putString("user_name", userNameregister);
											editor.putString("user_pwd", MD5.to32MD5(passwordregister));
											editor.commit();
											 Intent	i1 = new Intent(RegisterActivity.this, MainActivity.class);
												startActivity(i1);
											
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
							if (localDialog != null || localDialog.isShowing())
								localDialog.dismiss();
							Toast.makeText(RegisterActivity.this,
									"错误提示：当前网络异常", Toast.LENGTH_SHORT)
									.show();
						}
					});
		} catch (Exception e) {

			e.printStackTrace();
		}
	}
	@Override
	protected void onDestroy() {
		// Cancels the countdown so its ticks no longer update the button after the screen is gone.
		if (time != null) time.cancel();
		super.onDestroy();
	}
}
