/*
 * Shows a static usage-help page. onCreate removes the system title bar, inflates the help layout,
 * sets the shared header's title text and reveals its back button, and onClick closes the screen
 * when that button is pressed.
 */
package com.pririvex.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.pririvex.R;

/**
 * 红包使用帮助
 */
public class ActivityHongbaoHelp extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView adds content; the platform
		// throws if the request comes later.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_hongbao_help);
		TextView title = (TextView) findViewById(R.id.tv_header_title);
		title.setText("使用帮助");
		Button backBtn = (Button) findViewById(R.id.btn_header_left);
		backBtn.setVisibility(View.VISIBLE);
		backBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_header_left:
			finish();
			break;
		}
	}
}
