/*
 * First step of a password-recovery flow: the user enters a phone number, asks the server to send
 * a verification code, then submits the number and code for checking. Clicks go through onClick,
 * which validates the fields with checkp or check before calling verificationcodeAsync or
 * rtpNsAsync. Each request shows a full-screen loading dialog held in localDialog and dismisses it
 * in its response handler. A successful code request starts a 60-second TimeCount that locks the
 * resend button. A successful check opens RetrievePasswordTestActivity with the phone number as
 * the "mobile" extra and closes this screen.
 */
package com.pririvex.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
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

public class RetrievePasswordActivity extends Activity implements View.OnClickListener{
	private Button backbtn;
	/**
	 * Countdown for the resend button; a new one is created on each successful code request and it
	 * is cancelled in onDestroy.
	 */
	private TimeCount time;
	private TextView header_title; 
	 EditText rtp_phoneText;
	 EditText rtp_verification_Text;
	 /**
	  * Trimmed copies of the two inputs, refreshed from the EditTexts by every validation and
	  * request method before they are used.
	  */
	 String rtpphoneText;
	 String rtpverificationText;
	 private Button rtp_verification_btn;
	 private Button rtp_nextbtn;
	 /**
	  * Loading dialog shared by both requests; each request replaces it with a new instance, so
	  * the handlers dismiss whichever dialog was created last.
	  */
	 Dialog localDialog;
	 private LayoutInflater localInflater;
	 /**
	  * Set to "start" on the first countdown tick and reset to empty when the countdown finishes.
	  */
	 String timer_tag;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.retrievepassword);
		// Kept for building the loading dialog view in rtpNsAsync.
		localInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		initView();
	}

	private void initView(){
		backbtn = (Button) findViewById(R.id.btn_header_left);
		rtp_phoneText=(EditText) findViewById(R.id.rtp_phoneText);
		rtp_verification_Text=(EditText) findViewById(R.id.rtp_verification_Text);
		rtp_verification_btn=(Button) findViewById(R.id.rtp_verification_btn);
		rtp_nextbtn=(Button) findViewById(R.id.rtp_nextbtn);
		
		header_title = (TextView) findViewById(R.id.tv_header_title);
		header_title.setText("找回密码");
		
		backbtn.setVisibility(View.VISIBLE);
		backbtn.setOnClickListener(this);
		// The title is registered as a click target but has no case in onClick, so tapping it does
		// nothing.
		header_title.setOnClickListener(this);
		rtp_verification_btn.setOnClickListener(this);
		rtp_nextbtn.setOnClickListener(this);
	}
	
	

	@Override
	public void onClick(View v) {
		// The code button validates only the phone before sending, while the next button needs
		// both the phone and a code of at least six characters.
		switch(v.getId()){
		case R.id.btn_header_left:
			finish();
			break;
		case R.id.rtp_verification_btn:
			checkp(); //验证手机号
			
			break;
		case R.id.rtp_nextbtn:
			if(check()){ //验证手机号和验证码
			rtpNsAsync();   //点击下一步，检测验证码是否正确跳到下一个界面。
			}
			break;
		}
	}
	
	/**
	 * 验证手机号码
	 * 
	 * @param mobileNumber
	 * @return boolean
	 */
	public static boolean isMobileNO(String mobileNumber) {
		boolean flag = false;
		try {
			// Accepts exactly 11 digits whose first three are 130–139, 145–147, 150–159, 180–189
			// or 170; for example "13812345678" matches, while "12812345678" and any 12-digit
			// string do not.
			Pattern p = Pattern.compile("^((13[0-9]{1})|(14[5-7]{1})|(15[0-9]{1})|(18[0-9]{1})|(170))[0-9]{8}$");
			Matcher m = p.matcher(mobileNumber);
			flag = m.matches();
		} catch (Exception e) {
			// A null argument makes matcher throw, which lands here and yields false.
			flag = false;
		}
		return flag;
	}

	/**
	 * 验证手机号，通过后发送验证码.
	 * 
	 * @return boolean
	 */
	private boolean checkp() {
		boolean flag = false;
	   // The code field is also read here, though only the phone decides the outcome.
	   rtpphoneText = rtp_phoneText.getText().toString().trim();
	   rtpverificationText=rtp_verification_Text.getText().toString().trim();
			
		// Checks run in order: empty, pattern, then length; only when all pass is the code request
		// sent and true returned. onClick ignores the return value.
		if (rtpphoneText.length() == 0) {
			Toast.makeText(RetrievePasswordActivity.this, "手机号不能为空", Toast.LENGTH_SHORT)
					.show();
		} else {

			if (!isMobileNO(rtpphoneText)){
				Toast.makeText(RetrievePasswordActivity.this, "手机格式不正确", Toast.LENGTH_SHORT).show();
			}else if(rtpphoneText.length() < 11)
			{
				Toast.makeText(RetrievePasswordActivity.this, "手机格式不正确", Toast.LENGTH_SHORT).show();

			} else {
				verificationcodeAsync();  //发送验证码
					
				flag = true;
			}
		}
		
		return flag;
	}

	/**
	 * 发送找回密码的验证码
	 */
	public void verificationcodeAsync(){
		
		try {
			// Re-reads the phone field so the URL uses the current text even when this method is
			// called directly rather than through checkp.
			rtpphoneText = rtp_phoneText.getText().toString().trim();
		
		localInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
	    View localView = localInflater.inflate(R.layout.load_dialog, null);
		 
		localDialog = new Dialog(this, R.style.FullScreenDialog);
		localDialog.setContentView(localView);
		localDialog.show();
		
		
		

		// The phone number is appended as the last path segment of a GET request, with no body.
		String url = "https://api.retail.example/forapp/api/cust/send-message/forget-pwd/"+rtpphoneText;	
		AsyncHttpClient client = new AsyncHttpClient();
		client.addHeader("Content-Type", "application/json; charset=utf-8");
		client.get(this, url, null,	new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String response) {
						localDialog.dismiss();
						Log.i("#############",response);
						
						// An empty body is ignored: no toast and no countdown.
						if (!TextUtils.isEmpty(response))
						{
							Log.i("*******************",response);
							
							try {
								JSONObject jsonObject = new JSONObject(response);
								// The body must be JSON with a "success" field; getString turns a
								// boolean into "true" or "false", so either JSON form works, and
								// any value other than "false" starts the countdown. A missing
								// "msg" throws from getString and is caught below, so nothing is
								// shown.
								if (jsonObject != null
										&& jsonObject.has("success")) {
									String success = jsonObject
											.getString("success");
									String msg = jsonObject.getString("msg");
									if (success.equals("false")) {
										if (localDialog != null ||localDialog.isShowing()) {
											localDialog.dismiss();
										}
										Toast.makeText(
												RetrievePasswordActivity.this, msg,
												Toast.LENGTH_SHORT).show();
									}else{
										if (localDialog != null ||localDialog.isShowing()) {
											localDialog.dismiss();
										}
										// 60000 ms in 1000 ms steps gives about sixty ticks, each
										// relabelling the button with the remaining whole seconds.
										time = new TimeCount(60000, 1000);
										time.start();	
										
									}
								} else {
									// Valid JSON without a "success" field is reported as a failed
									// send.
									if (localDialog != null ||localDialog.isShowing()) {
										localDialog.dismiss();
									}
									Toast.makeText(
											RetrievePasswordActivity.this,"发送验证码失败",
											Toast.LENGTH_SHORT).show();
								}
							} catch (Exception e) {
								// Malformed JSON only logs a stack trace; the dialog was already
								// dismissed at the top of onSuccess.
								e.printStackTrace();
							}
						}
						
					}

					@Override
					public void onFailure(Throwable arg0) {
						// Network and HTTP errors land here and show a generic network-error
						// toast.
						super.onFailure(arg0);
						if (localDialog != null ||localDialog.isShowing()) {
							localDialog.dismiss();
						}
						Toast.makeText(RetrievePasswordActivity.this,
								"错误提示：当前网络异常", Toast.LENGTH_SHORT)
								.show();
						
					}

				});

		} catch (Exception e) {
			e.printStackTrace();

		}
	
	}
	/**
	 * 判断手机号与验证码为空则不会跳到下一个界面
	 * 
	 * @return boolean
	 */
	private boolean check() {
		// Checks run in order: phone empty, phone shorter than 11, pattern, code empty, code
		// shorter than six. The first failure shows its toast and false is returned; for example
		// "13812345678" with code "12345" fails only the last test.
		boolean ret = false;
		rtpphoneText = rtp_phoneText.getText().toString().trim();
		rtpverificationText=rtp_verification_Text.getText().toString().trim();
		if (rtpphoneText.length() == 0) {
			Toast.makeText(RetrievePasswordActivity.this, "手机号不能为空", Toast.LENGTH_SHORT)
					.show();
		} else {

			if(rtpphoneText.length() < 11)
			{
				Toast.makeText(RetrievePasswordActivity.this, "手机格式不正确", Toast.LENGTH_SHORT).show();
			}
			else if (!isMobileNO(rtpphoneText)){
				Toast.makeText(RetrievePasswordActivity.this, "手机格式不正确", Toast.LENGTH_SHORT).show();
			} else {
				if (rtpverificationText.length() == 0) {
					Toast.makeText(RetrievePasswordActivity.this, "验证码不能为空", Toast.LENGTH_SHORT).show();
				}else  if(rtpverificationText.length() < 6)
				{
					Toast.makeText(RetrievePasswordActivity.this, "验证码格式不正确", Toast.LENGTH_SHORT).show();
				}
				else
				
				{
				
					ret = true;
				}
					
			}
		}
		
		return ret;
	}
	/**
	 *点击下一步，
	 */
	public void rtpNsAsync(){
		rtpphoneText = rtp_phoneText.getText().toString().trim();
		rtpverificationText=rtp_verification_Text.getText().toString().trim();
		try {
			// The body is an object with "mobile" set to the phone and "message" set to the code,
			// posted as UTF-8 JSON.
			JsonWriter writer = new JsonWriter();
			writer.writeStartObject();
			writer.write("mobile" , rtpphoneText);
			writer.write("message", rtpverificationText);
			
			writer.writeEndObject();
			String data = writer.toString();
	
			String url = "https://api.retail.example/forapp/api/cust/forget-pwd/check";
	
			HttpEntity entity = new StringEntity(data, "UTF-8");
	
			AsyncHttpClient client = new AsyncHttpClient();
	
			client.addHeader("Content-Type", "application/json; charset=utf-8");
			String contentType = "application/json; charset=utf-8";
			// Uses the inflater set in onCreate rather than fetching a new one as
			// verificationcodeAsync does.
			View localView = localInflater.inflate(R.layout.load_dialog, null);
			
			localDialog = new Dialog(this, R.style.FullScreenDialog);
			localDialog.setContentView(localView);
			localDialog.show();
	
			client.post(this, url, entity, contentType, new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(String response) {
							localDialog.dismiss();
							if (!TextUtils.isEmpty(response))
							{
								Log.i("*******************",response);
								
								try {
									JSONObject jsonObject = new JSONObject(response);
									if (jsonObject != null
											&& jsonObject.has("success")) {
										String success = jsonObject
												.getString("success");
										String msg = jsonObject.getString("msg");
										// The next screen opens only when "success" is "true" and
										// a "data" key is present; otherwise the server's msg is
										// shown as a toast.
										if (success.equals("true")&&jsonObject.has("data")) {
											if (localDialog != null ||localDialog.isShowing()) {
												localDialog.dismiss();
											}
											
										jsonObject.getString("data");
									     Intent intent = new Intent(RetrievePasswordActivity.this,
											     RetrievePasswordTestActivity.class);
											     // The next screen needs the phone number because it
											     // sends it with the new password.
											     intent.putExtra("mobile",rtpphoneText);								   
											     startActivity(intent);
											     // Finishing takes this step off the back stack, so
											     // Back from the next screen does not return here.
											     finish();
									
											}
											else{
												if (localDialog != null ||localDialog.isShowing()) {
													localDialog.dismiss();
												}
												Toast.makeText(
														RetrievePasswordActivity.this, msg,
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
							if (localDialog != null ||localDialog.isShowing()) {
								localDialog.dismiss();
							}
							Toast.makeText(RetrievePasswordActivity.this,
									"错误提示：当前网络异常", Toast.LENGTH_SHORT)
									.show();
						}
	
					});
	

		} catch (Exception e) {
			e.printStackTrace();

		}
	}
     /**
      * Inner class so its callbacks can reach the resend button and timer_tag of the owning
      * activity.
      */
     class TimeCount extends CountDownTimer {

		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// Restores the idle look and re-enables the button so another code can be requested.
			rtp_verification_btn.setText("");
			rtp_verification_btn.setBackgroundResource(R.drawable.yanzheng_dx);
			rtp_verification_btn.setClickable(true);
			rtp_verification_btn.setEnabled(true);
			timer_tag = "";
		}

		@Override
		public void onTick(long millisUntilFinished) {
			if(TextUtils.isEmpty(timer_tag)){
				timer_tag = "start";
			}
			rtp_verification_btn.setEnabled(false);
			rtp_verification_btn.setClickable(false);
			rtp_verification_btn.setBackgroundResource(R.drawable.bg_countdown);
			// Integer division truncates: with 59,400 ms left the label shows 59.
			rtp_verification_btn.setText("重新获取("
					+ millisUntilFinished / 1000 + ")秒");
			
		}
	}
     @Override
	 public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
 }
	 @Override
	protected void onDestroy() {
		// Cancelling stops further ticks from touching the button after the activity is gone.
		if (time != null) time.cancel();
		super.onDestroy();
	}

}
