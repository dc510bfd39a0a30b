/*
 * Sends user feedback from the text box to the server as JSON. Send first runs check(), which
 * rejects text that is empty after trimming. It then reads the user id from the "azxjklogin"
 * preferences. Without an id only a toast appears; with one, feedbackAsync posts userId, mes and
 * type and shows a loading dialog. A reply with success "true" and data closes the screen, any
 * other reply shows its msg, and a network failure shows a toast and leaves the text in place.
 */
package com.pririvex.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.pririvex.R;
import com.pririvex.utils.JsonWriter;
import com.pririvex.utils.ToastUtil;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

/**
 * 用户反馈
 * 
 */
public class FeedBackActivity extends Activity implements View.OnClickListener {
	private EditText editText;
	private Button backbtn;
	private Button header_right;
	private TextView header_title;
	private TextView feedback_editText_size;
	SharedPreferences sharedPreferences;
	/**
	 * Filled by check() and again by feedbackAsync, both with the trimmed text.
	 */
	String text;
	String userId;
	private LayoutInflater localInflater;
	Dialog localDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_feedback);
		localInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		initView();
	}

	@SuppressLint("ResourceAsColor")
	private void initView() {
		backbtn = (Button) findViewById(R.id.btn_header_left);
		editText = (EditText) findViewById(R.id.feedback_edittext);
		feedback_editText_size = (TextView) findViewById(R.id.feedback_editText_size);
		// The watcher warns but does not cut the text: at 501 characters a toast appears and the
		// counter keeps its last value, "500/500".
		editText.addTextChangedListener(new TextWatcher() {
		
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if(s.length()>500){
					Toast toast=Toast.makeText(FeedBackActivity.this, "最大长度为500", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.NO_GRAVITY, 0, 0);
					toast.show();
				}else{
					feedback_editText_size.setText(s.length()+"/500");
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});

		header_right = (Button) findViewById(R.id.btn_header_right);
		header_title = (TextView) findViewById(R.id.tv_header_title);
		backbtn.setVisibility(View.VISIBLE);
		header_right.setVisibility(View.VISIBLE);
		header_title.setText("问题反馈");
		header_right.setText("发送");
		backbtn.setOnClickListener(this);
		header_right.setOnClickListener(this);
		header_title.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_header_left:
			finish();
			break;
		case R.id.btn_header_right:
			if (check()) {
				// 获取用户信息
				sharedPreferences = getSharedPreferences("azxjklogin", MODE_PRIVATE);
				userId = sharedPreferences.getString("id", "");
				if (!userId.equals("")) {
					feedbackAsync();

				} else {
					ToastUtil.showShort(FeedBackActivity.this,
							"对不起没有获取到您的用户ID！");
				}
			}
			break;
		}
	}

	private boolean check() {
		boolean isValid = false;
		text = editText.getText().toString().trim();
		// Trimming first means text made only of spaces is rejected as empty.
		if (text.length() == 0) {

			Toast.makeText(this, "您的意见不能为空哦！", Toast.LENGTH_SHORT).show();
		} else {
			isValid = true;
		}
		return isValid;

	}

	public void feedbackAsync() {
		text = editText.getText().toString().trim();

		try {
			JsonWriter jsonWriter = new JsonWriter();
			jsonWriter.writeStartObject();
			jsonWriter.write("userId", userId);
			jsonWriter.write("mes", text);
			jsonWriter.write("type", "andriod");
			jsonWriter.writeEndObject();
			String requestContent = jsonWriter.toString();
			String url = "https://phone.app.example/forapp/api/other/feedback";
			// The body is encoded as UTF-8 so Chinese text survives, and the same JSON content
			// type is passed to post.
			HttpEntity reqEntity = new StringEntity(requestContent, "UTF-8");
			AsyncHttpClient client = new AsyncHttpClient();
			client.addHeader("Content-Type", "application/json; charset=utf-8");
			String contentType = "application/json; charset=utf-8";
			// The dialog is shown only after the body is built, so an exception while building it
			// leaves no dialog open.
			View localView = localInflater.inflate(R.layout.load_dialog, null);
			localDialog = new Dialog(this,R.style.FullScreenDialog);
			localDialog.setContentView(localView);
			localDialog.show();
			client.post(this, url, reqEntity, contentType,
					new AsyncHttpResponseHandler() {

						@Override
						public void onSuccess(String content) {
							localDialog.dismiss();
							boolean empty = TextUtils.isEmpty(content);
							if (!empty) {
								Log.i("*******************", content);
								try {
									JSONObject jsonObject = new JSONObject(
											content);
									if (jsonObject != null
											&& jsonObject.has("success")) {
										String success = jsonObject
												.getString("success");
										// getString throws when msg is missing; the catch below
										// then swallows it and shows nothing.
										String msg = jsonObject.getString("msg");
										if (success.equals("true")
												&& jsonObject.has("data")) {
											if(localDialog!=null &&localDialog.isShowing()){
												 localDialog.dismiss();
				                        	     }
											Toast.makeText(FeedBackActivity.this,
													"反馈成功！感谢您的意见！", Toast.LENGTH_SHORT)
													.show();
											// Only a successful send closes the screen; a failed
											// one leaves the text so the user can retry.
											finish();
										} else {
											
											Toast.makeText(FeedBackActivity.this,
													msg, Toast.LENGTH_SHORT)
													.show();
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
							 if(localDialog!=null &&localDialog.isShowing()){
								 localDialog.dismiss();
		                	     }
							Toast.makeText(FeedBackActivity.this, "错误提示：当前网络异常",
									Toast.LENGTH_SHORT).show();
						}

					});

		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
