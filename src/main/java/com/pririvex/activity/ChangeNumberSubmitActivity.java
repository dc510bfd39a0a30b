/*
 * Lets a signed-in user replace their phone number in two steps: first request an SMS code for the
 * new number, then submit the number and the code. The send-code button checks the number with
 * checkp and calls verificationcodeAsync, which sends a GET request and, on success, starts a
 * 60-second TimeCount that locks that button. The header submit button checks both fields with
 * check, loads the stored user id and password from the azxjklogin preferences into fields, and
 * only then calls cNsAsync, which posts a signed JSON body. A successful change writes the
 * returned id and mobile back to the same preferences and closes the screen.
 */
package com.pririvex.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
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
import com.pririvex.utils.MD5;
import com.pririvex.utils.TestEncrypt;
import com.pririvex.utils.ToastUtil;

import java.io.UnsupportedEncodingException;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

public class ChangeNumberSubmitActivity extends Activity implements OnClickListener{
	private Button backbtn;
	/**
	 * Current countdown, replaced on each successful code request and cancelled in onDestroy so
	 * its callbacks stop updating the button once the screen is gone.
	 */
	private TimeCount time;
	private TextView header_title,btn_header_right;
	private LayoutInflater localInflater;
	private Button change_submit_btn;
	EditText cnMEditText,cnMVEditText;
	Dialog localDialog;
	String cnMText,cnMVText;
	SharedPreferences sharedPreferences;
	/**
	 * userId and user_pwd are filled in onClick just before cNsAsync runs, and cNsAsync reads
	 * them, so cNsAsync should not be called without that lookup first.
	 */
	String userId;
	String user_pwd;
	String username,mobile;
	int id;
	/**
	 * Holds "start" from the first tick until onFinish resets it to an empty string.
	 */
	String timer_tag;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires requestWindowFeature to run before setContentView, otherwise it throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.change_number_submit);
		localInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
		initView();
	}

	@SuppressLint("ResourceAsColor")
	private void initView() {
		backbtn=(Button) findViewById(R.id.btn_header_left);
		cnMEditText=(EditText) findViewById(R.id.change_number_EditText);
		cnMVEditText=(EditText) findViewById(R.id.change_number_verify_EditText);
		change_submit_btn=(Button) findViewById(R.id.change_submit_btn);
		header_title = (TextView) findViewById(R.id.tv_header_title);
		btn_header_right=(TextView) findViewById(R.id.btn_header_right);
		header_title.setText("更换手机号");
		backbtn.setVisibility(View.VISIBLE);
		btn_header_right.setText("提交");
		btn_header_right.setVisibility(View.VISIBLE);
		backbtn.setOnClickListener(this);
		header_title.setOnClickListener(this);
		btn_header_right.setOnClickListener(this);
		change_submit_btn.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		// The header title also has this listener but has no case here, so tapping it falls
		// through to default and does nothing.
		switch (v.getId()) {
		case R.id.change_submit_btn:
			checkp();
			break;
		case R.id.btn_header_left:
			finish();
			break;
		case R.id.btn_header_right:
			if(check()){
				// Both values must be non-empty; the empty default means the key was never stored.
				sharedPreferences = getSharedPreferences("azxjklogin",MODE_PRIVATE);
				userId = sharedPreferences.getString("id", "");
				user_pwd=sharedPreferences.getString("user_pwd", "");
				if(userId.equals("")){
					ToastUtil.showShort(this, "对不起没有获取到您的用户ID！");
				}else if(user_pwd.equals("")){
					ToastUtil.showShort(this, "对不起没有获取到您的密码！");
				}else{
					cNsAsync();
				}
			};break;
		default:
			break;
		}
	}
   /**
    * Accepts exactly 11 digits: a prefix of 130–139, 145–147, 150–159, 180–189 or 170, then eight
    * more digits. For example, 13812345678 passes, while 12812345678 and 1381234567 fail. A null
    * argument makes matcher throw, and the catch turns that into false.
    */
   public static boolean isMobileNO(String mobileNumber) {  
        boolean flag = false;  
        try {  
          Pattern regex = Pattern.compile("^((13[0-9]{1})|(14[5-7]{1})|(15[0-9]{1})|(18[0-9]{1})|(170))[0-9]{8}$");  
            Matcher matcher = regex.matcher(mobileNumber);  
            flag = matcher.matches();  
        } catch (Exception e) {  
            flag = false;  
        }  
        return flag;  
    }  
	/******************显示六十秒的倒计时 *************/
	class TimeCount extends CountDownTimer {

		/**
		 * Built in verificationcodeAsync with 60000 and 1000, so it ticks about once a second for
		 * one minute.
		 */
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
			// 总共时间,发送时间间隔
		}

		@Override
		public void onFinish() {
			// Restores the idle look and re-enables the button so another code can be requested.
			change_submit_btn.setText("");
			change_submit_btn.setBackgroundResource(R.drawable.yanzheng_dx);
			change_submit_btn.setClickable(true);
			change_submit_btn.setEnabled(true);
			timer_tag = "";
		}

		@Override
		public void onTick(long millisUntilFinished) {
			if (TextUtils.isEmpty(timer_tag)) {
				
				timer_tag = "start";
			}
			// Keeps the button disabled on every tick and shows the whole seconds left; for
			// example, 59500 ms left shows 59.
			change_submit_btn.setEnabled(false);
			change_submit_btn.setClickable(false);
			change_submit_btn.setBackgroundResource(R.drawable.bg_countdown);
			change_submit_btn.setText("重新获取(" + millisUntilFinished / 1000+ ")秒");
		}
	}
	/**
	 * Returns true only when the code request was actually issued; onClick ignores the result.
	 */
	private boolean checkp(){
		boolean flag =false;
		cnMText=cnMEditText.getText().toString().trim();
		if(cnMText.length()==0){
			Toast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show();
		}else if(!isMobileNO(cnMText)){
			Toast.makeText(this, "手机格式不正确", Toast.LENGTH_SHORT).show();
		}else if(cnMText.length()<11){
			Toast.makeText(this, "手机格式不正确", Toast.LENGTH_SHORT).show();
		}else{
			verificationcodeAsync();
			flag=true;
		}
		return flag;
	}
	private boolean check(){
		boolean flag =false;
		cnMText=cnMEditText.getText().toString().trim();
		cnMVText=cnMVEditText.getText().toString().trim();
		if(cnMText.length()==0){
			Toast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show();
		}else if(!isMobileNO(cnMText)){
			Toast.makeText(this, "手机格式不正确", Toast.LENGTH_SHORT).show();
		}else if(cnMText.length()<11){
			Toast.makeText(this, "手机格式不正确", Toast.LENGTH_SHORT).show();
		}else if(cnMVText.length()==0){
			Toast.makeText(this, "验证码不能为空", Toast.LENGTH_SHORT).show();
		}else if(cnMVText.length()<6){
			Toast.makeText(this, "验证码格式不正确", Toast.LENGTH_SHORT).show();
		}else{
			flag=true;
		}
		return flag;
	}
	/*************************获取短信*******************/
	public void verificationcodeAsync(){
		cnMText=cnMEditText.getText().toString().trim();
		try {
			localInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// A fresh loading dialog is inflated for each request and stored in localDialog, which
			// the callbacks dismiss.
			View localView = localInflater.inflate(R.layout.load_dialog, null);
			localDialog = new Dialog(this, R.style.FullScreenDialog);
			localDialog.setContentView(localView);
			localDialog.show();
			// The checked number is appended to the URL path as it is; isMobileNO has already
			// limited it to digits.
			String url ="https://phone.shop.example/forapp/api/cust/send-message/modify-mobile-new/"+cnMText;
			final AsyncHttpClient client = new AsyncHttpClient();
			client.addHeader("Content-Type", "application/json; charset=utf-8");
			client.get(this, url, null, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(String response) {
					// The dialog is dismissed first, so an empty or unparsable response still
					// clears it.
					localDialog.dismiss();
					Log.i("#############", response);
					if (!TextUtils.isEmpty(response)) {
						Log.i("*******************", response);
						try {
							JSONObject jsonObject = new JSONObject(response);
							if (jsonObject != null && jsonObject.has("success")) {
								String success = jsonObject.getString("success");
								// msg must be present even on success; if it is missing, getString
								// throws, the catch swallows the error, and the countdown never
								// starts.
								String msg = jsonObject.getString("msg");
								if (success.equals("false")) {		
									if (localDialog != null
											|| localDialog.isShowing()) {
										localDialog.dismiss();
									}
									Toast.makeText(ChangeNumberSubmitActivity.this, msg, Toast.LENGTH_SHORT).show();
								} else {
									if (localDialog != null
											|| localDialog.isShowing()) {
										localDialog.dismiss();
									}
									// Any success value other than "false" counts as sent and
									// starts the 60-second lock on the send button.
									time = new TimeCount(60000, 1000);
									time.start();// 开始计时

								}
							}else{
								// A response without a success key is treated as a failed send.
								if (localDialog != null
										|| localDialog.isShowing()) {
									localDialog.dismiss();
								}
								Toast.makeText(ChangeNumberSubmitActivity.this, "发送验证码失败", Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

				};
				@Override
				public void onFailure(Throwable error) {
					super.onFailure(error);
					if (localDialog != null
							|| localDialog.isShowing()) {
						localDialog.dismiss();
					}
					// A network or HTTP failure also dismisses the dialog and shows a
					// network-error toast.
					Toast.makeText(ChangeNumberSubmitActivity.this, "提示：当前网络异常", Toast.LENGTH_SHORT).show();  
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
		}
	
	/***************************更换手机号*******************/
	public void cNsAsync(){
		cnMText=cnMEditText.getText().toString().trim();
		cnMVText=cnMVEditText.getText().toString().trim();
		String cnshopuserId=userId;
		try {
			JsonWriter  jsonWriter = new JsonWriter();   
			jsonWriter.writeStartObject();        
		    // parseInt throws if the stored id is not numeric; the catch at the end swallows it,
		    // so no request is sent and no toast appears.
		    jsonWriter.write("id",Integer.parseInt(cnshopuserId));  
		    jsonWriter.write("mobile", cnMText);
		    jsonWriter.write("message", cnMVText);
		    // The nonce is "android" plus one random digit, for example android7, so only ten
		    // values are possible.
		    jsonWriter.write("noncestr", "android"+new Random().nextInt(10)); 
		    jsonWriter.write("timestamp", System.currentTimeMillis()); 
		    jsonWriter.writeEndObject();
		    String requestContent = jsonWriter.toString();
		    // The signature is built in steps: the JSON text plus "key=" and the password is
		    // hashed with MD5.to32MD5 and upper-cased, that result is appended to the JSON, and
		    // the whole string goes through TestEncrypt with "SHA-1".
		    String keyBody =requestContent+"key="+user_pwd;
			String keyBodyMd5=MD5.to32MD5(keyBody);
			String sign=keyBodyMd5.toUpperCase();
			String cnshangquanSignStr = requestContent+sign;
			String cnshangquanSign = new TestEncrypt().Encrypt(cnshangquanSignStr,"SHA-1");
			String url="https://phone.shop.example/forapp/api/cust/modify-mobile";
			// The posted body is exactly the requestContent that was signed, so any new field must
			// be written before toString is called.
			HttpEntity reqEntity = new StringEntity(requestContent,"UTF-8");
			final AsyncHttpClient client = new AsyncHttpClient();
			// The key header joins a fixed prefix with the user id; for example, id 42 gives
			// 001_002_42.
			String csqSignKey =("001"+"_002"+"_"+cnshopuserId);
			client.addHeader("csqSignKey", csqSignKey);
			client.addHeader("csqSignValue", cnshangquanSign);
			client.addHeader("Content-Type", "application/json; charset=utf-8");
			String contentType = "application/json; charset=utf-8";
			client.post(this,url, reqEntity, contentType, new AsyncHttpResponseHandler(){

				@Override
				public void onSuccess(String response) {
					Log.i("*******************", response);
					if (!TextUtils.isEmpty(response)) {
						try {
							JSONObject jsonObject = new JSONObject(response);
							if (jsonObject != null&& jsonObject.has("success")) {
								String success =jsonObject.getString("success");
								String msgtxt = jsonObject.getString("msg");		
								// A change only counts as done when success is "true" and a data
								// object is present; any other success value shows the server's
								// msg.
								if (success.equals("true") && jsonObject.has("data")) {
									jsonObject.getString("data");
									JSONObject reObj = jsonObject.getJSONObject("data");
									if(!reObj.isNull("mobile")){
										mobile = reObj.getString("mobile");
									}							
									if(!reObj.isNull("userName")){
										username = reObj.getString("userName");
									}
									if(!reObj.isNull("id")){
										// The id arrives as a string and is parsed; a non-numeric
										// value throws, is caught, and leaves both the preferences
										// and the screen unchanged.
										id= Integer.parseInt(reObj.getString("id"));
									}		
									sharedPreferences = getSharedPreferences("azxjklogin",MODE_PRIVATE);
									SharedPreferences.Editor editor = sharedPreferences.edit();
									// Only fields that came back non-null are written; userName is
									// read but not stored. commit writes synchronously, so the new
									// values are saved before finish closes the screen.
									if (!reObj.isNull("id")) editor.putString("id", String.valueOf(id));
									if (!reObj.isNull("mobile")) editor.putString("mobile", mobile);
									editor.commit();
									finish();
								} else {
									Toast.makeText(ChangeNumberSubmitActivity.this, msgtxt, Toast.LENGTH_SHORT).show();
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
					Log.i("",""); 
					// Unlike the code request, this call shows no loading dialog, so a failure
					// only produces the network-error toast.
					Toast.makeText(ChangeNumberSubmitActivity.this, "提示：当前网络异常", Toast.LENGTH_SHORT).show();
				}

			});
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
	@Override
	protected void onDestroy() {
		// Cancelling the timer stops later onTick and onFinish calls from touching the button
		// after the activity is destroyed.
		if (time != null) time.cancel();
		super.onDestroy();
	}
}
