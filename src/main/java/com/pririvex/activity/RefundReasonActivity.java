/*
 * Lets the user pick one refund reason from a list and submits a refund request for the order
 * number passed in the launching intent. Clicking a row toggles its checkbox and turns the apply
 * button on or off. The apply button builds a JSON body and signs it with the user id and stored
 * password hash from the "azxjklogin" preferences, which the registration screen writes, then
 * posts it. A success reply opens the refund-success screen, returns result code 201 to the caller
 * and closes this one, while error code 1000006 sends the user to the login screen.
 */
package com.pririvex.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.pririvex.R;
import com.pririvex.adapter.RefundReasonAdapter;
import com.pririvex.utils.JsonWriter;
import com.pririvex.utils.MD5;
import com.pririvex.utils.TestEncrypt;
import com.pririvex.utils.ToastUtil;

import java.util.Random;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

/**
 * 类名：RefundReasonActivity.java
 * 包名：com.pririvex.activity
 * 类功能描述：选择退款原因页面
 */
public class RefundReasonActivity extends Activity implements View.OnClickListener{
	private ListView labelLv;
	private RefundReasonAdapter lAdapter;
	private Context mContext=this;
	private SharedPreferences sharedPreferences;
	/**
	 * Zero-based position of the last clicked row, set even when that click unchecks it. The
	 * request sends it plus one, so the third row (position 2) goes out as "3".
	 */
	private int resaonId=0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.activity_refund_reason);
		// The registration screen writes "id" and "user_pwd" into this same preferences file, and
		// both are read again when the refund request is signed.
		sharedPreferences=getSharedPreferences("azxjklogin", MODE_PRIVATE);
		initialView();
	}

	/**方法描述：初始化视图*/
	private void initialView(){
		TextView tv=(TextView)findViewById(R.id.tv_header_title);
		tv.setText("退款");
		Button backbtn=(Button)findViewById(R.id.btn_header_left);
		backbtn.setVisibility(View.VISIBLE);
		backbtn.setOnClickListener(this);
		final Button	refundBtn=(Button)findViewById(R.id.btn_apply_refund);
		// Starts disabled so no request can go out until a row has been checked.
		refundBtn.setEnabled(false);
		refundBtn.setOnClickListener(this);

		labelLv=(ListView)findViewById(R.id.lv_goods_label);
		lAdapter=new RefundReasonAdapter(this);
		lAdapter.init();
		labelLv.setAdapter(lAdapter);
		labelLv.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		labelLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The row's holder comes from the view tag. Its checkbox is toggled first, init()
				// is called, and then the toggled state is written into the adapter's shared
				// selection map for this position. notifyDataSetChanged redraws the list from that
				// map.
				RefundReasonAdapter.ViewHolder holder = (RefundReasonAdapter.ViewHolder) view.getTag();
				holder.labelCb.toggle();
				lAdapter.init();
				RefundReasonAdapter.getIsSelected().put(position,holder.labelCb.isChecked());
				// The button state follows only the row just clicked, so unchecking any row
				// disables applying.
				if(holder.labelCb.isChecked()){
					refundBtn.setEnabled(true);
					refundBtn.setBackgroundResource(R.drawable.submitindent__btn_selector);
					refundBtn.setTextColor(Color.WHITE);
				}else{
					refundBtn.setEnabled(false);
					refundBtn.setBackgroundResource(R.drawable.bg_gray);
					refundBtn.setTextColor(Color.GRAY);
				}
				resaonId=position;
				lAdapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_header_left:
			this.finish();
			break;

		case R.id.btn_apply_refund:
			applyRefund();
			break;

		default:
			break;
		}
	}

	/**
	 *方法描述：申请退款
	 */
	private void applyRefund(){

		try {
			//拼接body数据结构
			JsonWriter jsonWriter=new JsonWriter();
			jsonWriter.writeStartObject();
			jsonWriter.write("userId",sharedPreferences.getString("id", null));
			jsonWriter.write("orderNo", getIntent().getStringExtra("orderNo"));
			jsonWriter.write("refundReason", String.valueOf(resaonId+1));
			// The nonce is "android" followed by one random digit from 0 to 9.
			jsonWriter.write("noncestr", "android"+ new Random().nextInt(10));
			jsonWriter.write("timestamp", System.currentTimeMillis());
			jsonWriter.writeEndObject();

			//请求报文
			String requestContent = jsonWriter.toString();
			// The JSON text is followed by "key=" and the stored password hash, run through the
			// MD5 helper and upper-cased. That digest is appended to the JSON text and passed to
			// the SHA-1 helper, whose output becomes the csqSignValue header. The body sent is the
			// plain JSON text without the digest.
			String parString=requestContent +"key="+sharedPreferences.getString("user_pwd", null);
			String md5String=MD5.to32MD5(parString);
			String upperStr = md5String.toUpperCase();
			String encryptStr=new TestEncrypt().Encrypt(requestContent+upperStr, "SHA-1");
			String url = "https://phone.shop.example/forapp/api/order/apply-refund";
			HttpEntity reqEntity = new StringEntity(requestContent, "UTF-8");
			final AsyncHttpClient client = new AsyncHttpClient();
			// The sign key header is the fixed prefix "001_002_" followed by the stored user id.
			String signKey="001_002_"+sharedPreferences.getString("id", null);
			client.addHeader("csqSignKey",signKey);
			client.addHeader("csqSignValue",encryptStr);
			client.addHeader("Content-Type","application/json; charset=utf-8");
			String contentType="application/json; charset=utf-8";
			client.post(mContext, url, reqEntity, contentType, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(String content) {
					if (!TextUtils.isEmpty(content)){
						try {
							JSONObject jsonObject=new JSONObject(content);
							if(jsonObject != null && jsonObject.has("success")){
								String success=jsonObject.getString("success");
								String msg=jsonObject.getString("msg");
								// Success needs both "success" equal to "true" and a "data" key.
								// "msg" is read before this test, so a reply without it throws and
								// the error is only logged.
								if(success.equals("true")&&jsonObject.has("data")){
									ToastUtil.showShort(mContext, "退款成功");
									Intent intent = new Intent(mContext, ActivityRefundSuccess.class);
									startActivity(intent);
									Intent dataIntent= new Intent();
									RefundReasonActivity.this.setResult(201, dataIntent);
									RefundReasonActivity.this.finish();
								}else{
									// getInt throws when "errorCode" is missing, which falls to
									// the catch below and shows nothing. For 1000006 the login
									// screen opens and this screen closes; any other code shows
									// the server message.
									int errorCode=jsonObject.getInt("errorCode");
									if(errorCode == 1000006){
										Intent intent = new Intent(mContext, LoginActivity.class);
										startActivity(intent);
										RefundReasonActivity.this.finish();
									}else{
										ToastUtil.showShort(mContext, msg);
									}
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
					ToastUtil.showShort(mContext, R.string.network_anomaly);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


}
