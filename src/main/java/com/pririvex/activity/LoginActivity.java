/*
 * Collects a phone number and password, checks them locally, then posts them as JSON to the login
 * endpoint while a full-screen loading dialog is shown. check() must pass before loginAsync()
 * runs. On a successful reply the returned id, the typed mobile, the nickname and the transformed
 * password go into the "azxjklogin" preferences. The activity then either returns result 201 to
 * its caller, when launched with a productId or dingdanye extra, or opens MainActivity. Other taps
 * lead to the registration, password retrieval and shortcut login screens.
 */
package com.pririvex.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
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

public class LoginActivity extends Activity implements View.OnClickListener {
	private Button backbtn;
	private TextView header_title;
	private Button header_right;
	private EditText userName_EditText, password_EditText;
	private TextView no_btn, rtp_pwdf;
	/**
	 * Filled by check() and read again by loginAsync(); the success callback passes pwd through
	 * MD5.to32MD5 a second time when storing it.
	 */
	private String name, pwd;
	private Button login_btn;
	private SharedPreferences sp_username;
	Intent intent;
	/**
	 * Both come from the launch intent and may be null. Whichever is non-empty, productId first,
	 * decides whether a successful login returns a result or opens MainActivity.
	 */
	String productId;
	String dingdanye;
	/**
	 * Filled from the response "data" object; only userId and nickname are persisted, since the
	 * stored mobile is taken from the typed name.
	 */
	String userId;
	String mobile;
	String nickname;
	private LayoutInflater localInflater;
	/**
	 * Created anew on each loginAsync() call and dismissed by whichever callback runs.
	 */
	Dialog localDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		localInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		setContentView(R.layout.login);
		intent = getIntent();
		productId = intent.getStringExtra("productId");
		dingdanye = intent.getStringExtra("dingdanye");
		initView();
	}

	private void initView() {
		backbtn = (Button) this.findViewById(R.id.btn_header_left);
		login_btn = (Button) findViewById(R.id.login_btn);
		userName_EditText = (EditText) findViewById(R.id.userName_EditText);
		password_EditText = (EditText) findViewById(R.id.password_EditText);
		rtp_pwdf = (TextView) findViewById(R.id.rtp_pwdf);
		header_title = (TextView) findViewById(R.id.tv_header_title);
		header_title.setText("登录爱在帐号");
		header_right = (Button) findViewById(R.id.btn_header_right);

		no_btn = (TextView) findViewById(R.id.no_btn);

		backbtn.setVisibility(View.VISIBLE);
		header_right.setVisibility(View.VISIBLE);
		header_right.setText("注册");
		backbtn.setOnClickListener(this);
		header_title.setOnClickListener(this);
		header_right.setOnClickListener(this);
		no_btn.setOnClickListener(this);
		rtp_pwdf.setOnClickListener(this);
		login_btn.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btn_header_left:
			this.finish();
			break;
		case R.id.btn_header_right:
			Intent i = new Intent(LoginActivity.this, RegisterActivity.class);
			startActivity(i);
			break;
		case R.id.login_btn:
			// 登录
			if (check()) {
				loginAsync();
			}
			break;
		case R.id.rtp_pwdf:
			Intent rtpi = new Intent(LoginActivity.this,
					RetrievePasswordActivity.class);
			startActivity(rtpi);
			break;
		case R.id.no_btn:
			Intent noi = new Intent(LoginActivity.this,
					Shortcut_LoginActivity.class);
			startActivity(noi);
			break;
		default:
			break;
		}

	}

	/**
	 * Accepts exactly 11 digits: a prefix of 13x, 145-147, 15x, 18x or 170, followed by 8 digits.
	 * "13812345678" matches, and so does "17012345678", but "17112345678" does not. Any exception,
	 * such as the matcher throwing on null, yields false.
	 */
	public static boolean isMobileNO(String mobileNumber) {
		boolean flag = false;
		try {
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
	 * Trims both fields and tests them in a fixed order: empty phone, length not 11, pattern,
	 * empty password, then password length outside 6 to 31 inclusive. A 5-character password
	 * reaches the last test and gets the format message.
	 */
	private boolean check() {
		name = userName_EditText.getText().toString().trim();
		pwd = password_EditText.getText().toString().trim();
		boolean flag = false;
		if (name.length() == 0) {
			Toast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show();
		} else if (!(name.length() == 11)) {
			Toast.makeText(this, "手机号码格式不正确", Toast.LENGTH_SHORT).show();
		} else if (!isMobileNO(name)) {
			Toast.makeText(this, "手机号码格式不正确", Toast.LENGTH_SHORT).show();
		} else if (pwd.length() == 0) {
			Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
		} else if ((pwd.length() < 6) || (pwd.length() > 31)) {
			Toast.makeText(this, "密码格式不正确,请正确填写", Toast.LENGTH_SHORT).show();
		} else {
			flag = true;
		}
		return flag;
	}


	@SuppressWarnings("deprecation")
	public void loginAsync() {

		// Re-reads the fields instead of relying on the values check() left in name and pwd.
		name = userName_EditText.getText().toString().trim();
		pwd = password_EditText.getText().toString().trim();

		try {
			JsonWriter jsonWriter = new JsonWriter();
			jsonWriter.writeStartObject();
			jsonWriter.write("mobile", name);
			// The password is sent only after MD5.to32MD5, never as typed.
			jsonWriter.write("password", MD5.to32MD5(pwd));
			jsonWriter.writeEndObject();
			String requestContent = jsonWriter.toString();
			String url = "https://phone.shop.example/forapp/api/cust/login";
			// The body is a UTF-8 string entity; the JSON content type is set both as a header and
			// as the post argument.
			HttpEntity reqEntity = new StringEntity(requestContent, "UTF-8");
			AsyncHttpClient client = new AsyncHttpClient();
			client.addHeader("Content-Type", "application/json; charset=utf-8");
			String contentType = "application/json; charset=utf-8";

			// The dialog is shown before posting, so every callback path must dismiss it.
			View localView = localInflater.inflate(R.layout.load_dialog, null);
			localDialog = new Dialog(this, R.style.FullScreenDialog);
			localDialog.setContentView(localView);
			localDialog.show();

			client.post(this, url, reqEntity, contentType,
					new AsyncHttpResponseHandler() {

						@Override
						public void onSuccess(String response) {
							// Dismissed first so the dialog closes even when the body is empty or
							// fails to parse.
							localDialog.dismiss();

							if (!TextUtils.isEmpty(response)) {
								Log.i("*******************", response);
								try {
									JSONObject jsonObject = new JSONObject(
											response);
									// The reply is expected as {success, msg, data}. getString
									// gives "true" whether success arrives as a boolean or a
									// string. A missing msg throws and lands in the catch below,
									// showing nothing.
									if ((jsonObject != null)
											&& (jsonObject.has("success"))) {
										String success = jsonObject
												.getString("success");
										String msg = jsonObject
												.getString("msg");
										if ((success.equals("true"))
												&& (jsonObject.has("data"))) {

											if ((localDialog != null)
													|| (localDialog.isShowing())) {
												localDialog.dismiss();
											}
											Toast.makeText(LoginActivity.this,
													msg, Toast.LENGTH_SHORT)
													.show();
											jsonObject.getString("data");
											JSONObject reObj = jsonObject
													.getJSONObject("data");
											// isNull skips both absent and JSON-null fields,
											// leaving the field's earlier value, null on the first
											// login.
											if (!reObj.isNull("id")) {
												userId = reObj.getString("id");
											}
											if (!reObj.isNull("mobile")) {
												mobile = reObj
														.getString("mobile");
											}
											if (!reObj.isNull("userName")) {
												nickname = reObj
														.getString("userName");
											}
											sp_username = getSharedPreferences(
													"azxjklogin", MODE_PRIVATE);
											SharedPreferences.Editor editor = sp_username.edit();
											editor.putString("id", userId);
											editor.putString("mobile", name);
											editor.putString("nick_name",
													nickname);
											editor.putString("user_pwd",
													MD5.to32MD5(pwd));
											// commit() writes synchronously, so the values are
											// stored before finish() or the MainActivity start.
											editor.commit();
											// productId takes precedence over dingdanye. Both
											// paths return code 201 with a single extra:
											// "productId" in the first, "currentPriceY" holding
											// dingdanye in the second.
											if ((productId != null)
													&& (!productId.equals(""))) {

												Intent dataIntent = new Intent();
												dataIntent
														.putExtra("productId",
																productId);
												setResult(201, dataIntent);
												finish();
											} else if ((dingdanye != null)
													&& (!dingdanye.equals(""))) {
												Intent dataIntent = new Intent();
												dataIntent.putExtra(
														"currentPriceY",
														dingdanye);
												setResult(201, dataIntent);
												finish();
											} else {
												// With no caller extras the user goes to the main
												// screen, and finish() keeps login off the back
												// stack.
												Intent i = new Intent(
														LoginActivity.this,
														MainActivity.class);
												startActivity(i);
												finish();
											}
										} else {
											// A reply without success "true" or without data shows
											// the server's msg and keeps the user on this screen.
											if ((localDialog != null)
													|| (localDialog.isShowing())) {
												localDialog.dismiss();
											}
											Toast.makeText(LoginActivity.this,
													msg, Toast.LENGTH_SHORT)
													.show();

										}

									}

								} catch (Exception e) {
									// Parse errors are only logged, so the user sees no message in
									// that case.
									e.printStackTrace();
								}

							}
						}

						@Override
						public void onFailure(Throwable error) {
							super.onFailure(error);
							if ((localDialog != null)
									|| (localDialog.isShowing())) {
								localDialog.dismiss();
							}
							// Shown for any transport failure, after the loading dialog is
							// dismissed.
							Toast.makeText(LoginActivity.this,
									"错误提示：当前网络异常", Toast.LENGTH_SHORT).show();
						}

					});

		} catch (Exception e) {
			// Covers failures while building the request, before any callback exists.
			e.printStackTrace();
		}

	}
}
