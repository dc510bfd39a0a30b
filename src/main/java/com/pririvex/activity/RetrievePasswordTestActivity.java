/*
 * Second step of password recovery: the user types a new password twice and submits it for the
 * phone number passed in as the "mobile" extra. onClick runs check, which enforces length and
 * equality, and then retpwdAsync posts the number with both passwords passed through MD5.to32MD5.
 * On a successful reply, the id, mobile and name from the response and the converted password are
 * written to the "azxjklogin" shared preferences, and the screen closes. Other replies show the
 * server message or a network-error toast.
 */
package com.pririvex.activity;

import android.app.Activity;
import android.app.Dialog;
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
import com.pririvex.utils.ToastUtil;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

public class RetrievePasswordTestActivity extends Activity implements View.OnClickListener{
	
	private Button backbtn;
	private TextView header_title;
	 EditText rtp_newpwd;
	 EditText rtp_newpwdtest;
	 String rtpnewpwd;
	 String rtpnewpwdtest;
	 private Button rtp_submit_btn;
	 Dialog localDialog;
	 private LayoutInflater localInflater;
	 SharedPreferences sharedPreferences;
	 String user_pwd;
	 String mobile;	
	 String username;
	 /**
	  * Stays 0 unless the response supplies an id, and that value is stored either way, for
	  * example as "0".
	  */
	 int  id;
	 String timer_tag;
	 String userId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.retrievepassword_test);
		localInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		initView();
	}

	private void initView(){
		backbtn = (Button) findViewById(R.id.btn_header_left);
		rtp_newpwd=(EditText) findViewById(R.id.rtp_newpwd);
		rtp_newpwdtest=(EditText) findViewById(R.id.rtp_newpwdtest);
		rtp_submit_btn =(Button) findViewById(R.id.rtp_submit_btn);
		header_title = (TextView) findViewById(R.id.tv_header_title);
		header_title.setText("找回密码");
		
		backbtn.setVisibility(View.VISIBLE);
		backbtn.setOnClickListener(this);
		header_title.setOnClickListener(this);
		
		rtp_submit_btn.setOnClickListener(this);
	}
	
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btn_header_left:
			finish();
			break;
		case R.id.rtp_submit_btn:
			if(check()){
			  // The number is read from the launching intent on each submit; an empty string stops
			  // the request with a toast.
			  mobile=getIntent().getStringExtra("mobile");
			  if(mobile.equals(""))
			  {
				  ToastUtil.showShort(this,"对不起没有获取到您的手机号码！");
				  return;
			  }
			retpwdAsync();}
			break;
		}
	}
	
	/**
	 *检测两次输入的密码是否相同
	 */
	private boolean check(){
		// Both fields must be 6 to 31 characters after trimming, and the new password is checked
		// first: a 5- or 32-character entry is rejected, while 31 characters pass. The two must
		// then be equal; the length comparison catches some mismatches earlier and shows the same
		// message.
		boolean ret = false;
		
		rtpnewpwd = rtp_newpwd.getText().toString().trim();
		rtpnewpwdtest = rtp_newpwdtest.getText().toString().trim();
		
		if (rtpnewpwd.length() == 0) {
			Toast.makeText(RetrievePasswordTestActivity.this, "新密码不能为空", Toast.LENGTH_SHORT).show();
		} else if(rtpnewpwd.length() < 6 || rtpnewpwd.length() > 31){
			Toast.makeText(RetrievePasswordTestActivity.this, "新密码格式不正确，请正确填写", Toast.LENGTH_SHORT).show();
		}else{
			if(rtpnewpwdtest.length() == 0) {
				Toast.makeText(RetrievePasswordTestActivity.this, "确认密码不能为空", Toast.LENGTH_SHORT).show();
			}else  if(rtpnewpwdtest.length() < 6 || rtpnewpwdtest.length() > 31 ){
				Toast.makeText(RetrievePasswordTestActivity.this, "确认密码格式不正确，请正确填写", Toast.LENGTH_SHORT).show();
				
			}else{
				if(rtpnewpwdtest.length()!=rtpnewpwd.length())
				{
					Toast.makeText(RetrievePasswordTestActivity.this, "您两次输入的密码不同！", Toast.LENGTH_SHORT).show();
					
				}
				else if(!rtpnewpwd.equals(rtpnewpwdtest))
				{
					Toast.makeText(RetrievePasswordTestActivity.this, "您两次输入的密码不同！", Toast.LENGTH_SHORT).show();
					
				}else
				 ret = true;
			}
		}
		
		
		return ret;
	}
	/*
	 * 提交新密码到后台
	 */
	private void retpwdAsync(){
		
		rtpnewpwd = rtp_newpwd.getText().toString().trim();
		rtpnewpwdtest = rtp_newpwdtest.getText().toString().trim();
		try {
			JsonWriter writer = new JsonWriter();
			writer.writeStartObject();
			writer.write("mobile" , mobile);
			// Both entries go through MD5.to32MD5 before being written, and the same conversion is
			// applied again for the stored user_pwd.
			writer.write("newPassword", MD5.to32MD5(rtpnewpwd));
			writer.write("confirmPassword", MD5.to32MD5(rtpnewpwdtest));
	

			writer.writeEndObject();
			String data = writer.toString();
	
			String url = "https://api.retail.example/forapp/api/cust/forget-pwd";
	
			HttpEntity entity = new StringEntity(data, "UTF-8");
	
			AsyncHttpClient client = new AsyncHttpClient();
	
			client.addHeader("Content-Type", "application/json; charset=utf-8");
	
			String contentType = "application/json; charset=utf-8";
			
			View localView = localInflater.inflate(R.layout.load_dialog, null);
			localDialog = new Dialog(this, R.style.FullScreenDialog);
			localDialog.setContentView(localView);
			localDialog.show();
	
			client.post(RetrievePasswordTestActivity.this, url, entity, contentType,
					new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(String response) {
							localDialog.dismiss();
							
							if (!TextUtils.isEmpty(response)){
								Log.i("*******************",response);
								
								try {
									JSONObject jsonObject = new JSONObject(response);
									if (jsonObject != null
											&& jsonObject.has("success")) {
										String success = jsonObject
												.getString("success");
										String msg = jsonObject.getString("msg");
										// Success needs "success" equal to "true" and a "data"
										// object. Its fields are read only when present and not
										// JSON null, so absent ones keep their current values;
										// mobile then falls back to the intent's number.
										if (success.equals("true")&&jsonObject.has("data")) {
											if (localDialog != null ||localDialog.isShowing()) {
												localDialog.dismiss();
											}
											
										jsonObject.getString("data");
									    JSONObject reObj=jsonObject.getJSONObject("data");
									   if(!reObj.isNull("mobile"))
									   {
									    mobile =reObj.getString("mobile");
									   }
									    if(!reObj.isNull("userName"))
									    {
									      username=reObj.getString("userName");
									    }
									    if(!reObj.isNull("id"))
									    {
									     // The id is read as a string and parsed with
									     // Integer.parseInt; a non-numeric value throws, the catch
									     // below takes it, and nothing is saved or shown.
									     id=Integer.parseInt(reObj.getString("id"));
									    }
									       // The private preferences file holds the session
									       // fields; commit writes synchronously before the toast
									       // and finish.
									       sharedPreferences = getSharedPreferences("azxjklogin", MODE_PRIVATE);
										     SharedPreferences.Editor editor = sharedPreferences.edit();
										     editor.putString("id",String.valueOf(id));
											 editor.putString("mobile", mobile);
											 editor.putString("nick_name", username);
											 editor.putString("user_pwd",MD5.to32MD5(rtpnewpwdtest));				      	     								 								 
											 editor.commit();
											 Toast.makeText(
													 RetrievePasswordTestActivity.this,"修改密码成功。",
														Toast.LENGTH_SHORT).show();
											 // Closes only this screen; the first recovery step
											 // already finished itself before launching this one.
											 finish();
									
									}
											else{
												Toast.makeText(
														RetrievePasswordTestActivity.this, msg,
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
							// Failure shows a generic network-error toast and leaves the
							// preferences unchanged.
							if (localDialog != null ||localDialog.isShowing()) {
								localDialog.dismiss();
							}
							Toast.makeText(RetrievePasswordTestActivity.this,
									"错误提示：当前网络异常", Toast.LENGTH_SHORT)
									.show();
						}
	
					});
	

		} catch (Exception e) {
			e.printStackTrace();

		}
	}
	
	}
