/*
 * Confirms that a refund request was sent. The screen shows its layout under a shared header
 * titled for refunds, and both the header back button and the back-to-order button close it.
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
 * 退款申请成功
 */
public class ActivityRefundSuccess extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_refund_success);
		TextView title = (TextView) findViewById(R.id.tv_header_title);
		title.setText("退款");
		Button backBtn = (Button) findViewById(R.id.btn_header_left);
		backBtn.setVisibility(View.VISIBLE);
		backBtn.setOnClickListener(this);
		findViewById(R.id.btn_back_order).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The header back case falls through, so both buttons run the same finish call.
		case R.id.btn_header_left:
		case R.id.btn_back_order:
			// 返回订单详情
			finish();
			break;
		}
	}
}
