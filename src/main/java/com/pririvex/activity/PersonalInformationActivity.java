/*
 * Shows the signed-in user's masked phone number and nickname from the "azxjklogin" preferences
 * and opens the nickname, password and phone-change screens. onResume re-reads the preferences
 * each time the screen comes to the front, so values saved by those screens, such as nick_name,
 * appear without a restart. The exit button blanks the stored login keys and opens LoginActivity.
 */
package com.pririvex.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pririvex.R;

/**
 * 个人信息
 *
 */
public class PersonalInformationActivity extends Activity implements
		OnClickListener {
	
	private Button backbtn;
	private TextView header_title;
	RelativeLayout r_personal_pwd,r_personal_phone,r_personal_name;
	String timer_tag,mobile;

	private SharedPreferences sp_username;
	private TextView personal_phone,personal_name;
	private Button exit_btn;
	

	String mobile1,mobile2,name;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this. requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.personal_information);
		initView();

		/**
		 * 拿出保存的手机号
		 */
		sp_username = this.getSharedPreferences("azxjklogin", 
				Context.MODE_PRIVATE);
		// An empty or absent mobile shows a not-signed-in label instead of a number.
		mobile =sp_username.getString("mobile", "");
		
		if(mobile.equals("")){
			personal_phone.setText("尚未登录");
		}else{
			// Masking keeps characters 0-2 and 9-10 and needs at least 11 characters:
			// "12345678901" shows as "123******01".
			mobile1=mobile.substring(0,3);
			mobile2=mobile.substring(9,11);
			personal_phone.setText(mobile1+"******"+mobile2);		
		}			
	}
	
	@SuppressLint("ResourceAsColor")
	private void initView() {
		backbtn = (Button) findViewById(R.id.btn_header_left);
		exit_btn=(Button) findViewById(R.id.exit_btn);
		
		personal_phone = (TextView) findViewById(R.id.personal_phone);
		personal_name = (TextView) findViewById(R.id.personal_name);
		r_personal_name=(RelativeLayout) findViewById(R.id.r_personal_name);
		r_personal_pwd=(RelativeLayout) findViewById(R.id.r_personal_pwd);
		r_personal_phone=(RelativeLayout) findViewById(R.id.r_personal_phone);
		
		header_title = (TextView) findViewById(R.id.tv_header_title);
		header_title.setText("个人信息");
		backbtn.setVisibility(View.VISIBLE);
		backbtn.setOnClickListener(this);
		header_title.setOnClickListener(this);
		r_personal_name.setOnClickListener(this);
		r_personal_pwd.setOnClickListener(this);
		r_personal_phone.setOnClickListener(this);
		exit_btn.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		Intent showIntent =null;
		switch (v.getId()) {

		case R.id.btn_header_left:
			finish();
			break;
		case R.id.r_personal_name:
			showIntent = new Intent(this, PersonalIM_NameActivity.class);
			startActivity(showIntent);
			break;
		case R.id.r_personal_pwd:
			showIntent = new Intent(this, PersonalIM_PwdActivity.class);
			startActivity(showIntent);
			break;
		case R.id.r_personal_phone:
			showIntent = new Intent(this, ChangeNumberVerifyActivity.class);
			// Passes the unmasked number from preferences to the verify screen.
			showIntent.putExtra("mobile",mobile);
			startActivity(showIntent);
			break;
		  
		case R.id.exit_btn: 
			
						// Keys are overwritten with empty strings, not removed; the other screens
						// read absent and empty alike through the "" default, and the nickname and
						// password screens treat an empty id as no user.
						sp_username=this.getSharedPreferences("azxjklogin",
								Context.MODE_PRIVATE);
						Editor editor =sp_username.edit();
						editor.putString("id", "");
						editor.putString("mobile", "");
						editor.putString("nick_name","");
						editor.putString("user_name", "");
						editor.putString("user_pwd", "");
						editor.commit();
						
						// finish() removes this screen, so going back from the login screen does
						// not return to the cleared profile.
						showIntent = new Intent(this, LoginActivity.class);
						startActivity(showIntent);
						finish();
						
			break;
		default:
			break;
		}
	}
	@Override
	    protected void onResume() {
			// Runs after onCreate and on each return from a child screen, so a nickname saved by
			// the nickname screen shows here.
			sp_username = this.getSharedPreferences("azxjklogin",Context.MODE_PRIVATE); 
			mobile =sp_username.getString("mobile", "");
			personal_name.setText(sp_username.getString("nick_name", ""));
			if(mobile.equals("")){
				personal_phone.setText("尚未登录");
			}else{
				String mobile1=mobile.substring(0,3);
				String mobile2=mobile.substring(9,11);
				personal_phone.setText(mobile1+"******"+mobile2);		
			}	
		super.onResume();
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
