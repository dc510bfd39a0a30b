/*
 * Lets a signed-in user change their nickname. onCreate loads the stored id, user_pwd and current
 * nick_name from the "azxjklogin" preferences, and the submit button runs check() and then
 * nickNameAsync(). nickNameAsync shows a full-screen loading dialog and posts a JSON body signed
 * with a digest keyed by user_pwd; the response handler dismisses that dialog through the shared
 * localDialog field. On a "true" success with data, it writes the returned id and userName back
 * into the same preferences and closes the screen; otherwise the server's msg is toasted.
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
import android.widget.ImageButton;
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

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

/**
 * 昵称修改
 *
 */
public class PersonalIM_NameActivity extends Activity implements OnClickListener {


	private Button backbtn, header_right;
	private TextView header_title;
	ImageButton imagebutton;
	
	String timer_tag;

	EditText nickname;
	/**
	 * text holds the trimmed nickname from the last check or submit; username is filled only from
	 * a successful response.
	 */
	String text,username,userId,nick_name;
	/**
	 * Read only in onCreate and appended as the signing key, so a value changed elsewhere while
	 * this screen is open is not seen until it is recreated.
	 */
	String user_pwd;

	private LayoutInflater localInflater;
	/**
	 * Loading dialog created on each submit in nickNameAsync and dismissed by whichever response
	 * callback fires.
	 */
	Dialog localDialog;
   
	SharedPreferences sharedPreferences;
	
	/**
	 * id and mobile are set only from the data object of a successful response; mobile is parsed
	 * but not stored.
	 */
	int id ;
	String mobile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this. requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.personal_information_name);
		localInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		initView();
		
		// Preferences are read after initView because setHint needs the nickname field bound; an
		// absent key yields an empty string, which onClick treats as missing.
		sharedPreferences=this.getSharedPreferences("azxjklogin",
				Context.MODE_PRIVATE);
		userId = sharedPreferences.getString("id", "");
		user_pwd= sharedPreferences.getString("user_pwd", "");
		nick_name=sharedPreferences.getString("nick_name", "");
		// The current nickname is only a hint, so the field starts empty and the user must type a
		// value for check() to pass.
		nickname.setHint(nick_name);
	}
	@SuppressLint("ResourceAsColor")
	private void initView() {
		imagebutton=(ImageButton) findViewById(R.id.imagebutton);
		backbtn = (Button) findViewById(R.id.btn_header_left);
		nickname = (EditText) findViewById(R.id.nickname);
	
		header_right = (Button) findViewById(R.id.btn_header_right);
		header_title = (TextView) findViewById(R.id.tv_header_title);
		header_title.setText("个人信息");
		backbtn.setVisibility(View.VISIBLE);
		header_right.setText("提交");
		header_right.setVisibility(View.VISIBLE);
		backbtn.setOnClickListener(this);
		header_title.setOnClickListener(this);
		header_right.setOnClickListener(this);
		// Registering the image button lets onClick clear the nickname field.
		imagebutton.setOnClickListener(this);
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) 
		{	
			case R.id.btn_header_left:
				finish();
				break;
			case R.id.btn_header_right:
				// Validation runs before the id and password checks, so an invalid nickname is
				// reported even when no user id is stored.
				if (check()) {  
					if(userId.equals("")){
						ToastUtil.showShort(this, "对不起没有获取到您的用户ID！");
					}else if(user_pwd.equals("")){
						ToastUtil.showShort(this, "对不起没有获取到您的用户密码！");
					}else{
						nickNameAsync();
					}	
				}
				break;
			case R.id.imagebutton:
				nickname.setText("");
				break;
			default: 
				break;
		}
	}

/*******************************判断条件区*******************************************/

	private  boolean  check(){  
		// Returns true only for a trimmed length from 2 to 16 String characters: "a" gets the
		// length message, "ab" passes and a 17-character entry fails; input of only spaces trims
		// to length 0 and gets the empty message. The trimmed value is also left in text.
		boolean commit=  false ;  
		text =nickname.getText().toString().trim();
		if(text.length()==0){
			Toast.makeText(this, "昵称不能为空", Toast.LENGTH_SHORT).show();
		}else if(text.length()<2||text.length()>16){
			Toast.makeText(this, "请输入2-16个字符,一个汉字为2个字符", Toast.LENGTH_SHORT).show();
		}else{
			commit= true ; 
		}
		return commit;  
	} 
  
/***********************************异步http操作提交*********************************/	
	
	private void nickNameAsync(){
		// Re-reads the field so the posted name matches what check() just accepted.
		text = nickname.getText().toString().trim();		
			try { 
				// The dialog is shown before the request is built and stays up until onSuccess or
				// onFailure dismisses it.
				View localView = localInflater.inflate(R.layout.load_dialog, null);   
			    localDialog = new Dialog(this, R.style.FullScreenDialog);   				 
		    	localDialog.setContentView(localView); 
		    	localDialog.show();
				//post参数
				JsonWriter jsonWriter = new JsonWriter();    
		    	jsonWriter.writeStartObject();
		    	jsonWriter.write("id", userId);
		    	jsonWriter.write("userName", text);
		    	// nextInt(10) gives 0 to 9, so the nonce is one of "android0" through "android9";
		    	// together with the millisecond timestamp it makes each body differ.
		    	jsonWriter.write("noncestr","android" + new Random().nextInt(10));
		    	jsonWriter.write("timestamp", System.currentTimeMillis());
		    	jsonWriter.writeEndObject();
		    	String requestContent = jsonWriter.toString();
		    	        	
		    	// Signing: the JSON text plus "key=" plus user_pwd goes through MD5.to32MD5 and is
		    	// upper-cased, that digest is appended to the JSON text, and the result is passed
		    	// to TestEncrypt.Encrypt with the name "SHA-1". The posted entity is exactly
		    	// requestContent, the same string signed here, so body and signature come from one
		    	// serialisation.
		    	String mysign=requestContent+"key="+user_pwd;
		    	String mysign_md5=MD5.to32MD5(mysign);
		    	String mysign_md5_Uppercase=mysign_md5.toUpperCase();
		    	String signBody=requestContent+mysign_md5_Uppercase;
		    	TestEncrypt mEncrypt=new TestEncrypt();
		    	String csqSignValue=  mEncrypt.Encrypt(signBody, 	"SHA-1");
		    	
		    	//接口
		    	String url="https://phone.app.example/forapp/api/cust/modify-nickname";
				HttpEntity reqEntity = new StringEntity(requestContent,"UTF-8");
			    AsyncHttpClient client = new AsyncHttpClient();
			    // The key header joins a fixed prefix with the user id: userId "42" gives
			    // "001_002_42".
			    String  csqSignKey ="001_002"+ "_"+userId;
			    client.addHeader("csqSignKey", csqSignKey);
			    client.addHeader("csqSignValue", csqSignValue);
			    // The content type is given both as a header and as the post argument.
			    client.addHeader("Content-Type", "application/json; charset=utf-8");
			    String contentType = "application/json; charset=utf-8";
				client.post(this, url, reqEntity, contentType,
						new AsyncHttpResponseHandler() {
							@Override
							public void onSuccess(String response) {				
								// Dismissed first so the dialog closes even when the body is empty
								// or fails to parse.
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
											    	// the string "true" both match. A missing "msg"
											    	// throws into the catch below, leaving only the
											    	// dismissed dialog.
											    	if(success.equals("true")&&jsonObject.has("data")){

														if (localDialog != null
																|| localDialog
																		.isShowing()) {
															localDialog.dismiss();
														}														
										    			Toast.makeText(PersonalIM_NameActivity.this, msg,Toast.LENGTH_SHORT).show();
										    			jsonObject.getString("data");		
										    			// Each field is copied only when present and
										    			// non-null. id may arrive as a string or a number
										    			// and is parsed to int; a non-numeric value throws
										    			// into the catch before anything is saved.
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
													// Only id and nick_name are written, so the info
													// screen's onResume shows the new nickname; commit()
													// writes synchronously before finish() returns
													// there.
													sharedPreferences=PersonalIM_NameActivity.this.getSharedPreferences("azxjklogin", Context.MODE_PRIVATE);
													Editor editor =sharedPreferences.edit();
													if (!reObj.isNull("id")) editor.putString("id",String.valueOf(id));
													if (!reObj.isNull("userName")) editor.putString("nick_name",username);
													editor.commit();
													finish();
									    			}else{
														if (localDialog != null
																|| localDialog
																		.isShowing()) {
															localDialog.dismiss();
														}
										    			Toast.makeText(PersonalIM_NameActivity.this, msg,Toast.LENGTH_SHORT).show();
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
						// Every transport failure gives the same network-error toast; no server
						// message is shown.
						super.onFailure(arg0);
						Log.i("","");
						if (localDialog != null
								|| localDialog.isShowing()) {
							localDialog.dismiss();
						}
						Toast.makeText(PersonalIM_NameActivity.this, "错误提示：当前网络异常", Toast.LENGTH_SHORT).show();		    					    					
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
