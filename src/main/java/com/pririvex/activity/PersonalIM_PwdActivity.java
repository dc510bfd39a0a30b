/*
 * Lets the user change the account password. check() validates three fields; at submit time the
 * stored id and user_pwd are read from the "azxjklogin" preferences, and regPwdAsync() posts the
 * old, new and confirm passwords as to32MD5 digests. A full-screen loading dialog covers the
 * request, and the response handler dismisses it through the shared localDialog field. On a "true"
 * success with data, the returned id and userName and the digest of the new password are saved
 * back to the preferences and the screen closes; otherwise the server's msg is toasted.
 */
package com.pririvex.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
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
import com.pririvex.utils.ToastUtil;

import java.io.UnsupportedEncodingException;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

/**
 * 修改密码
 *
 */
public class PersonalIM_PwdActivity extends Activity implements OnClickListener {


	private Button backbtn, header_right;
	private TextView header_title;
	
	String timer_tag;

	EditText original_password,new_password,retype;
	
	/**
	 * Trimmed inputs captured by check() and re-read in regPwdAsync; npassword is also used inside
	 * onSuccess to store the new digest.
	 */
	String opassword,npassword,rpassword,username,userId;
	/**
	 * Loaded on each submit and only tested for emptiness; this request is not signed with it.
	 */
	String user_pwd;

	private LayoutInflater localInflater;
	Dialog localDialog;
	
	SharedPreferences sharedPreferences;
	/**
	 * Set from the response data; mobile is parsed but not saved.
	 */
	int id ;
	String mobile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.personal_information_changepassword);
		localInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		initView();
	}
	@SuppressLint("ResourceAsColor")
	private void initView() {
				
		backbtn = (Button) findViewById(R.id.btn_header_left);
		original_password = (EditText) findViewById(R.id.pic_password);
		new_password = (EditText) findViewById(R.id.new_password);
		retype = (EditText) findViewById(R.id.retype);
		original_password.toString().trim();
		new_password.toString().trim();
		retype.toString().trim();
		
		header_right = (Button) findViewById(R.id.btn_header_right);
		header_title = (TextView) findViewById(R.id.tv_header_title);		
		header_title.setText("修改密码");
		backbtn.setVisibility(View.VISIBLE);
		header_right.setText("确定");
		header_right.setVisibility(View.VISIBLE);
		backbtn.setOnClickListener(this);
		header_title.setOnClickListener(this);
		header_right.setOnClickListener(this);
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) 
		{	
			case R.id.btn_header_left:
				finish();
				break;
			case R.id.btn_header_right:
				// Preferences are read only after validation passes, and afresh on every click, so
				// a value saved by another screen is picked up.
				if (check()) {  
					sharedPreferences=this.getSharedPreferences("azxjklogin",
							Context.MODE_PRIVATE);
					userId = sharedPreferences.getString("id", "");
					user_pwd= sharedPreferences.getString("user_pwd", "");
					if(userId.equals("")){
						ToastUtil.showShort(this, "对不起没有获取到您的用户ID！");
					}else if(user_pwd.equals("")){
						ToastUtil.showShort(this, "对不起没有获取到您的用户密码！");
					}else{
						regPwdAsync();
					}	
				}
				break;
			default: 
				break;
		}
	}

/*******************************判断条件区*******************************************/

	private  boolean  check(){  
		// Fields are checked in the order original, new, retype, and only the first problem is
		// toasted. Each trimmed length must be 6 to 31: "abc12" (5) fails and "abc123" passes.
		// Finally new and retype must be equal; the original password is not compared with any
		// stored value here.
		boolean commit=  false ;  
		opassword =original_password.getText().toString().trim();
		npassword =new_password.getText().toString().trim();
		rpassword =retype.getText().toString().trim();
		if(opassword.length()==0){
			Toast.makeText(this, "原密码不能为空", Toast.LENGTH_SHORT).show();
		}else if(opassword.length()<6||opassword.length()>31){
			Toast.makeText(this, "原密码输入错误，请重新输入", Toast.LENGTH_SHORT).show();
		}else{
			if(npassword.length()==0){
				Toast.makeText(this, "新密码不能为空", Toast.LENGTH_SHORT).show();
			}else if(npassword.length()<6||npassword.length()>31){
				Toast.makeText(this, "新密码输入错误，请重新输入", Toast.LENGTH_SHORT).show();
			}else{
				if(rpassword.length()==0){
					Toast.makeText(this, "重新输入新密码不能为空", Toast.LENGTH_SHORT).show();
				}else if(rpassword.length()<6||rpassword.length()>31){
					Toast.makeText(this, "重新输入新密码输入错误，请重新输入", Toast.LENGTH_SHORT).show();
				}else{
					if(!npassword.equals(rpassword)){
						Toast.makeText(this, "新密码两次输入不同，请重新输入", Toast.LENGTH_SHORT).show();
					}else{
						commit= true ;  
					}
				}
			} 
		}
		return commit;  
	}  
	
/***********************************异步http操作提交*********************************/	
	
	private void regPwdAsync(){
		// Re-reads all three fields so the digests match what check() accepted.
		opassword =original_password.getText().toString().trim();
		npassword =new_password.getText().toString().trim();
		rpassword =retype.getText().toString().trim();		
				try {
					//post参数
					JsonWriter jsonWriter = new JsonWriter();    
					jsonWriter.writeStartObject();
					// The id is sent as a number, so userId must be a decimal integer string such
					// as "42".
					jsonWriter.write("id", Integer.parseInt(userId));
					// Each password is sent only as its to32MD5 digest; confirmPassword is sent as
					// well, even though check() has already required it to equal the new password.
					jsonWriter.write("password", MD5.to32MD5(opassword));
		    		jsonWriter.write("newPassword", MD5.to32MD5(npassword));
					jsonWriter.write("confirmPassword", MD5.to32MD5(rpassword));
					jsonWriter.writeEndObject();
					String requestContent = jsonWriter.toString();
					
					// The dialog is shown only after the JSON is built, and the response callbacks
					// dismiss it.
					View localView = localInflater.inflate(R.layout.load_dialog, null);   
					localDialog = new Dialog(this, R.style.FullScreenDialog);   				 
					localDialog.setContentView(localView); 
					localDialog.show();		    		 
			    	
					//接口
			    	String url="https://phone.app.example/forapp/api/cust/modify-password";
					HttpEntity reqEntity = new StringEntity(requestContent,"UTF-8");
				    AsyncHttpClient client = new AsyncHttpClient();
				    // Unlike the nickname request, no csqSignKey or csqSignValue headers are
				    // added.
				    client.addHeader("Content-Type", "application/json; charset=utf-8");
				    String contentType = "application/json; charset=utf-8";
					client.post(this, url, reqEntity, contentType,
							new AsyncHttpResponseHandler() {
								@Override
								public void onSuccess(String response) {				
									// Dismissed first so the dialog closes even when the body is
									// empty or fails to parse.
									localDialog.dismiss();
									Log.i("*******************", response);
									if (!TextUtils.isEmpty(response)) {											
										try {
											 JSONObject jsonObject = new JSONObject(response);
											    if (jsonObject != null) {
											    if (jsonObject.has("success")) {
											    		String success = jsonObject.getString("success");
												    	String msg = jsonObject.getString("msg");
												    	// success is read with getString, so a JSON true and
												    	// "true" both match; a missing "msg" throws into the
												    	// catch below.
												    	if(success.equals("true")&&jsonObject.has("data")){
												    		
											    			if (localDialog != null
																	|| localDialog
																			.isShowing()) {
																localDialog.dismiss();
															}
											    			Toast.makeText(PersonalIM_PwdActivity.this, msg,Toast.LENGTH_SHORT).show();
											    			jsonObject.getString("data");		
											    			JSONObject reObj = jsonObject.getJSONObject("data");
														if (!reObj.isNull("mobile")){		
															mobile = reObj.getString("mobile");				
														}
														if (!reObj.isNull("userName")){		
															username = reObj.getString("userName");				
														}	
														if (!reObj.isNull("id")){								
															id = Integer.parseInt(reObj.getString("id"));
														}
														// Saving the new password's to32MD5 digest as
														// user_pwd keeps it in the form this screen sends,
														// and it becomes the key the nickname screen appends
														// when signing.
														sharedPreferences=PersonalIM_PwdActivity.this.getSharedPreferences("azxjklogin", Context.MODE_PRIVATE);
														Editor editor =sharedPreferences.edit();
														if (!reObj.isNull("id")) editor.putString("id",String.valueOf(id));
														if (!reObj.isNull("userName")) editor.putString("nick_name",username);
														editor.putString("user_pwd",MD5.to32MD5(npassword));
														// commit() writes synchronously before finish()
														// closes the screen.
														editor.commit();
														finish();
										    			}else{
															if (localDialog != null
																	|| localDialog
																			.isShowing()) {
																localDialog.dismiss();
															}
										    				Toast.makeText(PersonalIM_PwdActivity.this, msg,Toast.LENGTH_SHORT).show();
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
							// Every transport failure gives the same network-error toast.
							super.onFailure(arg0);
							if (localDialog != null
									|| localDialog.isShowing()) {
								localDialog.dismiss();
							}
							
							Toast.makeText(PersonalIM_PwdActivity.this, "错误提示：当前网络异常", Toast.LENGTH_SHORT).show();	    					    					
						} 
								
							});		    		
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}				   		
	}
	
/***********************************按键反应*********************************/	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();

	}
}
