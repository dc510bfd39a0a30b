/*
 * Shows the user's current phone number masked and verifies it with an SMS code before the number
 * can be changed. onCreate takes the number from the "mobile" extra, and that stored value, not
 * the on-screen text, feeds every request. The code button runs checkp, which calls
 * verificationcodeAsync to GET a send-message endpoint and, on success, starts a 60-second
 * TimeCount that locks the button. The header's right text runs check and then ycNsAsync, which
 * posts the number and code as JSON and opens ChangeNumberSubmitActivity when the server accepts.
 * The steps share the fields mobile, ycnMText, ycnMVText and localDialog, and onDestroy cancels
 * any running countdown.
 */
package com.pririvex.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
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

public class ChangeNumberVerifyActivity extends Activity implements
		OnClickListener {
	private Button backbtn;
	/**
	 * Created on each successful code send and null until then, which is why onDestroy checks it
	 * before cancelling.
	 */
	private TimeCount time;
	EditText vText_Mnumber;//手机号输入框
	EditText ycnumber_verify_EditText;//验证码输入框
	private Button ychange_verify_btn;//验证码获取按钮
	private TextView header_title;// 标题
	private TextView btn_header_right;//验证
	private LayoutInflater localInflater;//得到标签布局对象
	String mobile;//手机号
	/**
	 * Copied from mobile at the start of each check or request rather than read from the masked
	 * field.
	 */
	String ycnMText;//手机号
	String ycnMVText;
	/**
	 * Each request replaces this with a new loading dialog, and the callbacks dismiss whatever
	 * instance the field holds when they run.
	 */
	Dialog localDialog;// 弹出层
	/**
	 * Set to "start" on the first countdown tick and reset to "" when the countdown ends.
	 */
	String timer_tag;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.change_number_verify);

		localInflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);	//得到标签布局对象实例化
		// Must run before the masking below, because vText_Mnumber is assigned in initView.
		initView();
        mobile=getIntent().getStringExtra("mobile");
       // substring(9,11) needs at least 11 characters, or it throws. "13812345678" is shown as
       // "138******78".
       String mobile1=mobile.substring(0,3);
        String mobile2= mobile.substring(9,11);
        vText_Mnumber.setText(mobile1+"******"+mobile2);
        // The field is display-only, so the user cannot edit the number that is sent.
        vText_Mnumber.setFocusable(false);
        vText_Mnumber.setEnabled(false);
	}
	@SuppressLint("ResourceAsColor")
	private void initView() {
		backbtn = (Button) findViewById(R.id.btn_header_left);//返回
		vText_Mnumber = (EditText) findViewById(R.id.vText_Mnumber);//手机号
		ycnumber_verify_EditText = (EditText) findViewById(R.id.ycnumber_verify_EditText);//验证码编辑框
		ychange_verify_btn = (Button) findViewById(R.id.ychange_verify_btn);//验证码获取按钮
		header_title = (TextView) findViewById(R.id.tv_header_title);// 标题
		btn_header_right=(TextView)findViewById(R.id.btn_header_right);//验证

		header_title.setText("更换手机号");
		backbtn.setVisibility(View.VISIBLE);
		btn_header_right.setText("验证");
		btn_header_right.setVisibility(View.VISIBLE);

		backbtn.setOnClickListener(this);
		header_title.setOnClickListener(this);
		btn_header_right.setOnClickListener(this);
		ychange_verify_btn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_header_left:
			finish();
			break;
		case R.id.btn_header_right:
			// On false, check has already shown the reason as a toast.
			if(check()){
				ycNsAsync();//验证
			}
			break;
		case R.id.ychange_verify_btn:
			// The return value is ignored because checkp starts the request itself when the number
			// is valid.
			checkp(); // 获取验证码
			break;
		}
	}

	/**
	 * @param mobiles
	 * @return true 手机号格式正确
	 */
	public boolean isMobileNO(String mobiles) {
		// Accepts exactly 11 digits: a prefix of 13x, 145–147, 15x, 18x or 170, then eight more
		// digits. "13812345678" matches, and "12345678901" does not.
		Pattern p = Pattern
				.compile("^((13[0-9]{1})|(14[5-7]{1})|(15[0-9]{1})|(18[0-9]{1})|(170))[0-9]{8}$");
		Matcher m = p.matcher(mobiles);
		return m.matches();
	}

	/**
	 * Checks in order for an empty number, fewer than 11 characters, then the pattern. The first
	 * failure shows a toast and returns false; only a pass sends the code request.
	 */
	private boolean checkp() {
		boolean flag = false;
		ycnMText = mobile;
		if(ycnMText.length()==0){
			Toast.makeText(ChangeNumberVerifyActivity.this, "手机号不能为空",
					Toast.LENGTH_SHORT).show();
		}else if(ycnMText.length()<11){
			Toast.makeText(ChangeNumberVerifyActivity.this, "手机格式不正确",
					Toast.LENGTH_SHORT).show();
		} else if (!isMobileNO(ycnMText)) { // 控制
			Toast.makeText(ChangeNumberVerifyActivity.this, "手机格式不正确",
					Toast.LENGTH_SHORT).show();
		}else{
			verificationcodeAsync();
			flag=true;
		}
		return flag;
	}

	/**
	 * @return true 手机号和验证码均格式正确
	 */
	private boolean check() {
		// A code is accepted when it is non-empty and at least 6 characters after trimming, so
		// "12345" is rejected and longer codes pass.
		boolean flag = false;
		ycnMText = mobile;
		ycnMVText = ycnumber_verify_EditText.getText().toString().trim();

if(ycnMText.length()==0){
	Toast.makeText(ChangeNumberVerifyActivity.this, "手机号不能为空",
			Toast.LENGTH_SHORT).show();
}else if (!isMobileNO(ycnMText)) { // 控制
	Toast.makeText(ChangeNumberVerifyActivity.this, "手机格式不正确",
			Toast.LENGTH_SHORT).show();
}else if(ycnMText.length()<11){
	Toast.makeText(ChangeNumberVerifyActivity.this, "手机格式不正确",
			Toast.LENGTH_SHORT).show();
}else if(ycnMVText.length()==0){
	Toast.makeText(ChangeNumberVerifyActivity.this, "验证码不能为空",
			Toast.LENGTH_SHORT).show();
}else if(ycnMVText.length()<6){
	Toast.makeText(ChangeNumberVerifyActivity.this, "验证码格式不正确",
			Toast.LENGTH_SHORT).show();
}else{
	flag=true;
}
		return flag;
	}

	/** 更换手机号-获取验证码
	 发送验证码 */
	public void verificationcodeAsync() {
		// Any exception while building the dialog or the request is only printed, so the user sees
		// nothing.
		try {

			ycnMText = mobile;
			localInflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

				// The dialog is shown before the request starts and is dismissed in each callback.
				View localView = localInflater.inflate(R.layout.load_dialog,
						null);
				localDialog = new Dialog(ChangeNumberVerifyActivity.this,
						R.style.FullScreenDialog);
				localDialog.setContentView(localView);

				localDialog.show();
			// The number is the last path segment of a GET request with no query parameters.
			final String url = "https://phone.app.example/forapp/api/cust/send-message/modify-mobile/"
					+ ycnMText;
			AsyncHttpClient client = new AsyncHttpClient();
			client.addHeader("Content-Type", "application/json; charset=utf-8");
			client.get(ChangeNumberVerifyActivity.this, url, null,
					new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(String res) {
							localDialog.dismiss();
							Log.i("#############",res);
							// An empty body does nothing beyond dismissing the dialog.
							if (!TextUtils.isEmpty(res)) {
								Log.i("*******************", res);
								try {
									JSONObject jsonObject = new JSONObject(res);
								if (jsonObject != null	&& jsonObject.has("success")) {
									// getString turns a JSON boolean into the text "true" or
									// "false", so string comparison works for either form.
									String success = jsonObject	.getString("success");//success
									// getString throws if "msg" is absent; the catch below
									// swallows it, so no toast appears and no countdown starts.
									String msg = jsonObject	.getString("msg");//错误描述或提示

									// Any success value other than "false" counts as sent.
									if (success.equals("false")) { // 发送失败
										if (localDialog != null	|| localDialog.isShowing()) {
											localDialog.dismiss();}
										Toast.makeText(ChangeNumberVerifyActivity.this,msg, Toast.LENGTH_SHORT).show();
									}else{
										// 发送验证码成功
										if (localDialog != null	|| localDialog.isShowing()) {
											localDialog.dismiss();}
										// Runs for 60000 ms and ticks every 1000 ms, and the
										// button stays locked until onFinish.
										time = new TimeCount(60000L,1000L);
										time.start();
									}
									}else{
									if (localDialog != null	|| localDialog.isShowing()) {
										localDialog.dismiss();
									}
									// 发送验证码失败
									Toast.makeText(ChangeNumberVerifyActivity.this,"发送验证码失败", Toast.LENGTH_SHORT).show();
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}

						@Override
						public void onFailure(Throwable error) {
							// Reached on network or HTTP errors; the dialog is closed and a
							// network-error toast is shown.
							super.onFailure(error);
							if (localDialog != null
									|| localDialog.isShowing()) {
								localDialog.dismiss();
							}

							Toast.makeText(ChangeNumberVerifyActivity.this,
									"错误提示：当前网络异常", Toast.LENGTH_SHORT).show();
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 验证更换手机号
	 */
	public void ycNsAsync() {
		ycnMText = mobile;
		// Reads the code field again so the value sent matches the trimmed text that check just
		// validated.
		ycnMVText = ycnumber_verify_EditText.getText().toString().trim();
		try {
			// Builds the body {"mobile": number, "message": code}.
			JsonWriter jsonWriter = new JsonWriter();
			jsonWriter.writeStartObject();// {
			jsonWriter.write("mobile", ycnMText);// 手机
			jsonWriter.write("message", ycnMVText); // 验证码

			jsonWriter.writeEndObject();
			// .}

			final String param = jsonWriter.toString();
			final String url = "https://phone.app.example/forapp/api/cust/modify-mobile/check";
			// UTF-8 encoding of the JSON text, with the matching content type passed to post.
			HttpEntity reqEntity = new StringEntity(param, "UTF-8");
			AsyncHttpClient client = new AsyncHttpClient();
			client.addHeader("Content-Type", "application/json; charset=utf-8");
			final String contentType = "application/json; charset=utf-8";

			// Relies on localInflater, which onCreate has already set.
			View localView = localInflater.inflate(R.layout.load_dialog, null);
			localDialog = new Dialog(ChangeNumberVerifyActivity.this,
					R.style.FullScreenDialog);
			localDialog.setContentView(localView);

			localDialog.show();

			client.post(ChangeNumberVerifyActivity.this, url, reqEntity,
					contentType, new AsyncHttpResponseHandler() {

						@Override
						public void onSuccess(final String res) {
							localDialog.dismiss();
							if (!TextUtils.isEmpty(res)) {
								Log.i("*******************", res);
								try {
									JSONObject jsonObject = new JSONObject(res);
									if (jsonObject != null
											&& jsonObject.has("success")) {
										String success = jsonObject
												.getString("success");

										String msg = jsonObject
												.getString("msg");//错误描述或提示

										// Both success "true" and a "data" key are required;
										// otherwise the server's msg is shown.
										if (success.equals("true")
												&& jsonObject.has("data")) {
											// 验证成功

											if (localDialog != null
													|| localDialog.isShowing()) {
												localDialog.dismiss();
											}
											 Intent intent = new Intent(ChangeNumberVerifyActivity.this,ChangeNumberSubmitActivity.class);
							                 startActivity(intent);
							                // Finishing removes this screen, so pressing back on
							                // the submit screen does not return here.
							                ChangeNumberVerifyActivity.this.finish();

									}else {
											Toast.makeText(
													ChangeNumberVerifyActivity.this,
													msg, Toast.LENGTH_SHORT).show();
										}

									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}

						@Override
						public void onFailure(Throwable error) {
							super.onFailure(error);
							if (localDialog != null
									|| localDialog.isShowing()) {
								localDialog.dismiss();
							}

							Toast.makeText(ChangeNumberVerifyActivity.this,
									"错误提示：当前网络异常", Toast.LENGTH_SHORT).show();

						}

					});

		} catch (Exception e) {
			e.printStackTrace();

		}

	}
	/**
	 * Drives the code button: each tick disables it and shows the remaining seconds, and onFinish
	 * restores its background and makes it clickable again.
	 */
	class TimeCount extends CountDownTimer{
        public TimeCount(long millisInFuture, long countDownInterval) {  
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔  
        }  
  
        @Override  
        public void onFinish() {//计时完毕时触发  
        	// Clears the countdown text and puts back the original background.
        	ychange_verify_btn.setText("");
        	ychange_verify_btn.setBackgroundResource(R.drawable.yanzheng_dx);
			ychange_verify_btn.setClickable(true);
        	ychange_verify_btn.setEnabled(true);
        	timer_tag="";
        }  
  
        @Override  
        public void onTick(long millisUntilFinished){//计时过程显示  
        	if (TextUtils.isEmpty(timer_tag)) {
        		timer_tag="start";
			}
        	ychange_verify_btn.setEnabled(false);
        	ychange_verify_btn.setClickable(false);
        	ychange_verify_btn.setBackgroundResource(R.drawable.bg_countdown);
        	// Integer division truncates, so 45300 ms remaining shows 45.
        	ychange_verify_btn.setText("重新获取(" + millisUntilFinished/1000 + ")秒");  

        }  
    }  
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Passes every key to the default handling, so back finishes the screen as usual.
		return super.onKeyDown(keyCode, event);
	}	
	@Override
	protected void onDestroy() {
		// Cancelling stops later ticks from updating the button after the activity is gone.
		if (time != null) time.cancel();
		super.onDestroy();
	}	
	
}
