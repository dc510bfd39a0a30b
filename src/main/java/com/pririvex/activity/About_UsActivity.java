/*
 * Shows an about screen with a header back button and a label built from the installed package's
 * version name. onCreate inflates the layout and initView binds the header views and registers the
 * activity as their click listener. The version is then read from PackageManager and written into
 * the label.
 */
package com.pririvex.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pririvex.R;

public class About_UsActivity extends Activity implements OnClickListener{
	private Button backbtn;
	private TextView banbeng;
	private TextView header_title;
	RelativeLayout r_aizai;
	RelativeLayout r_mtaizai;
	String text;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Title-bar removal has to be requested before setContentView, which is why this call
		// comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_aboutus);
		initView();
			
		//设置版本号码
		PackageManager packageManager = this.getPackageManager();
        try {
			// Looks up this app's own package; flags 0 asks for no extra data beyond basics such
			// as versionName.
			PackageInfo packInfo = packageManager.getPackageInfo(this.getPackageName(), 0);
			String version = packInfo.versionName;
			banbeng.setText("爱在新街口v"+version);
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
	}
	@SuppressLint("ResourceAsColor") private void initView(){
		backbtn = (Button)this.findViewById(R.id.btn_header_left);
		banbeng = (TextView)this.findViewById(R.id.banbeng);
		header_title = (TextView)findViewById(R.id.tv_header_title); 
		
		backbtn.setVisibility(View.VISIBLE);
		header_title.setText("关于我们");
		
		backbtn.setOnClickListener(this);
		header_title.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		// Only the back button is handled; a click on the header title, which also has this
		// listener, falls through and does nothing.
		switch (v.getId()) {
		case R.id.btn_header_left:
			finish();
			break;
		}
	}
}
