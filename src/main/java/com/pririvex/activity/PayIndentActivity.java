/*
 * Shows an order summary and pays it through the Alipay SDK. onCreate reads the product name,
 * order number, quantity and amount from the Intent extras, fills the summary views and adds an
 * ExternalFragment into the pay container. onStart copies the name and amount into that fragment's
 * text views. The OK button calls pay, which runs the SDK call off the main thread and reports the
 * outcome with a toast.
 */
package com.pririvex.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.pririvex.R;
import com.pririvex.utils.ToastUtil;
import com.pririvex.zhifubao.ExternalFragment;

/**
 * 支付订单
 */
public class PayIndentActivity extends FragmentActivity implements View.OnClickListener {
	private String productName;
	private String orderNo;
	private String number;
	private String account;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_pay_indent);
		Bundle extras = getIntent().getExtras();
		// String.valueOf turns a missing extra into the text "null" rather than a null reference.
		productName = String.valueOf(extras.get("productName"));
		orderNo = String.valueOf(extras.get("orderNo"));
		number = String.valueOf(extras.get("number"));
		account = String.valueOf(extras.get("account"));
		initView();
		getSupportFragmentManager().beginTransaction()
				.add(R.id.pay, new ExternalFragment()).commit();
	}

	@Override
	protected void onStart() {
		// The fragment added in onCreate is moved into the started state by super.onStart, so its
		// text views are looked up only after that call.
		super.onStart();
		// onStart runs each time the screen returns to the foreground, so the fragment's texts are
		// set again each time.
		ExternalFragment external = (ExternalFragment) getSupportFragmentManager().findFragmentById(R.id.pay);
		external.product_subject.setText(productName);
		external.product_price.setText(account + "元");
	}

	private void initView() {
		TextView title = (TextView) findViewById(R.id.tv_header_title);
		title.setText("支付订单");
		Button backBtn = (Button) findViewById(R.id.btn_header_left);
		backBtn.setVisibility(View.VISIBLE);
		backBtn.setOnClickListener(this);
		((TextView) findViewById(R.id.pay_foodsname)).setText(productName);
		((TextView) findViewById(R.id.pay_numberTV)).setText(number);
		((TextView) findViewById(R.id.pay_rental)).setText(account + "元");
		findViewById(R.id.ok_btn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_header_left:
			finish();
			break;
		case R.id.ok_btn:
			pay();
			break;
		}
	}

	/**
	 * 调用支付宝支付，支付结果用toast提示
	 */
	private void pay() {
		// Builds three key="value" pairs joined by &; for example, order 1001, name Tea and amount
		// 9.9 give out_trade_no="1001"&subject="Tea"&total_fee="9.9".
		final String orderInfo = "out_trade_no=\"" + orderNo + "\"&subject=\"" + productName
				+ "\"&total_fee=\"" + account + "\"";
		// PayTask.pay blocks while the payment runs, so it is called on a new thread and its
		// result is handed back to the UI thread.
		new Thread() {
			@Override
			public void run() {
				final String result = new PayTask(PayIndentActivity.this).pay(orderInfo);
				runOnUiThread(new Runnable() {
					public void run() {
						// Only a result containing status 9000 counts as paid and closes the
						// screen; any other result shows a failure toast and keeps the screen
						// open.
						if (result.contains("resultStatus={9000}")) {
							ToastUtil.showShort(PayIndentActivity.this, "支付成功");
							finish();
						} else {
							ToastUtil.showShort(PayIndentActivity.this, "支付失败");
						}
					}
				});
			}
		}.start();
	}
}
