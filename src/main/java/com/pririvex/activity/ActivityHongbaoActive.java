/*
 * Lets a logged-in user redeem a red-packet activation code. The header's right button calls
 * getCodeHongbao once the field is non-blank. That method shows a full-screen loading dialog,
 * builds a JSON body from the stored user id and the trimmed code, signs it and posts it
 * asynchronously. Depending on the reply, the screen closes on success, reveals the inline error
 * text when data is false, opens LoginActivity for one error code, or toasts the server message.
 * Editing the field back to empty hides the error text again.
 */
package com.pririvex.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.pririvex.R;
import com.pririvex.utils.JsonWriter;
import com.pririvex.utils.MD5;
import com.pririvex.utils.TestEncrypt;
import com.pririvex.utils.ToastUtil;

import java.util.Random;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

/**
 * 类描述：红包激活
 */
public class ActivityHongbaoActive extends Activity implements OnClickListener {
	private Context mContext = this;
	private SharedPreferences sharedPreferences;
	Dialog localDialog;
	private LayoutInflater localInflater;
	private EditText activeKeyTv;
	private TextView errorTv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hongbao_activate);
		// The user id and user_pwd for the request come from this preferences file; a missing key
		// makes getString return null.
		sharedPreferences = getSharedPreferences("azxjklogin", Context.MODE_PRIVATE);
		localInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		initialView();
	}

	private void initialView() {
		TextView titleTv = (TextView) findViewById(R.id.tv_header_title);
		titleTv.setText("红包激活");

		Button backBtn = (Button) findViewById(R.id.btn_header_left);
		backBtn.setVisibility(View.VISIBLE);
		backBtn.setOnClickListener(this);
		Button confirmBtn = (Button) findViewById(R.id.btn_header_right);
		confirmBtn.setVisibility(View.VISIBLE);
		confirmBtn.setOnClickListener(this);
		confirmBtn.setText("确认激活");
		
		activeKeyTv = (EditText)findViewById(R.id.tv_hongbao_active_key);
		// The watcher reacts only to edits that leave the field empty. errorTv is assigned further
		// down, but that happens before any text change can fire this callback.
		activeKeyTv.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if(s.length()==0){
					errorTv.setVisibility(View.GONE);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		errorTv = (TextView)findViewById(R.id.tv_hongbao_error);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_header_left:
			this.finish();
			break;
		case R.id.btn_header_right:
			// Whitespace-only input counts as empty, which matches the trimmed value later sent as
			// the code.
			if(activeKeyTv.getText().toString().trim().length()!=0){
				getCodeHongbao();
			}else{
				ToastUtil.showShort(mContext, "请输入激活码");
			}
			break;
		default:
			break;
		}
	}

	private void getCodeHongbao() {
		View localView = localInflater.inflate(R.layout.load_dialog, null);
		localDialog = new Dialog(mContext, R.style.FullScreenDialog);
		localDialog.setContentView(localView);
		localDialog.show();
		try {
			JsonWriter jsonWriter = new JsonWriter();
			jsonWriter.writeStartObject();
			jsonWriter.write("userId", sharedPreferences.getString("id", null));
			jsonWriter.write("code", activeKeyTv.getText().toString().trim());
			// The nonce is "android" plus one digit from nextInt(10), e.g. "android7", so it has
			// only ten possible values.
			jsonWriter.write("noncestr", "android" + new Random().nextInt(10));
			jsonWriter.write("timestamp", System.currentTimeMillis());
			jsonWriter.writeEndObject();
			String jsonBody = jsonWriter.toString();

			// The JSON text plus "key=" and the stored user_pwd is MD5-hashed and upper-cased.
			// That hash is appended to the JSON text again, and the whole string is run through
			// SHA-1 to give the csqSignValue header.
			String sign = jsonBody + "key="	+ sharedPreferences.getString("user_pwd", null);
			String md5sign = MD5.to32MD5(sign);
			String upmd5sign = md5sign.toUpperCase();
			String shsign = new TestEncrypt().Encrypt(jsonBody + upmd5sign, "SHA-1");
			String path = "https://phone.app.example/forapp/api/hongbao/getcodehongbao";

			// The posted body is the same jsonBody string the signature was computed from, so any
			// change to the body has to happen before signing.
			HttpEntity entity = new StringEntity(jsonBody, "UTF-8");
			AsyncHttpClient client = new AsyncHttpClient();
			// With no stored id this becomes "001_002_null".
			String signKey = "001_002_"
					+ sharedPreferences.getString("id", null);

			client.addHeader("csqSignKey", signKey);
			client.addHeader("csqSignValue", shsign);
			client.addHeader("Content-Type", "application/json; charset=utf-8");
			String contentType="application/json; charset=utf-8";
			client.post(mContext, path,entity, contentType,new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(String content) {
					// 请求成功回调，content为返回的JSON主体
					if (localDialog != null || localDialog.isShowing()) {
						localDialog.dismiss();
					}
					if (!TextUtils.isEmpty(content)) {
						try {
							JSONObject obj = new JSONObject(content);
							if (obj != null && obj.has("success")) {
								String success = obj.getString("success");
								String msg = obj.getString("msg");
								// success is read as a string, so a JSON boolean true also
								// matches. A data value of false keeps the screen open and shows
								// the inline error instead of a toast.
								if (success.equals("true")&& obj.has("data")) {
									if(obj.getBoolean("data")){
										ToastUtil.showShort(mContext, "红包领取成功");
										ActivityHongbaoActive.this.finish();
									}else{
										errorTv.setVisibility(View.VISIBLE);
									}
								} else {
									// getInt throws if errorCode is absent; the catch below
									// swallows it and nothing is shown.
									if (obj.getInt("errorCode")==1000006){
										Intent intent = new Intent(mContext, LoginActivity.class);
										startActivity(intent);
										finish();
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
					if (localDialog != null || localDialog.isShowing()) {
						localDialog.dismiss();
					}
					ToastUtil.showShort(mContext, R.string.network_anomaly);//当前网络不给力
				}

			});

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
