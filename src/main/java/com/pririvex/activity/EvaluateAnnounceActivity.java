/*
 * Lets a user rate a product and write a review, then posts it to the server. The rating bar
 * listener stores whole stars in score. The send button requires non-empty text, uses 5 stars when
 * none were chosen, and sends users without a stored id to LoginActivity with the productId.
 * Otherwise evaluateAnnounceAsync posts userId, comment, score and productId as JSON, and on
 * success returns the product's updated evaluateScore and evaluateNum to the caller with result
 * code 201. onResume reloads productId and the user id from the "azxjklogin" preferences, so a
 * login made in between is picked up when the user comes back.
 */
package com.pririvex.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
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

public class EvaluateAnnounceActivity extends Activity implements OnClickListener{
	private Button backbtn;
	private EditText evaluateannounce_edittext;
	private Button header_right;
	private TextView header_title;
	private LayoutInflater localInflater;//得到标签布局对象
	/**
	 * The trimmed review text, read again when the request is built.
	 */
	String comment;
	Dialog localDialog;//弹出层
	private SharedPreferences sp_username;
	String userId;
	Intent intent;
	String productId;
	/**
	 * Whole stars chosen. It stays 0 until the bar changes, and 0 means no rating.
	 */
	int score;
	int ratingI;
	private RatingBar evaluateannounce_ratingbar;
	/**
	 * Filled from the server's "data" object and handed back to the caller as Intent extras.
	 */
	String evaluateNum;
	String evaluateScore;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_evaluate_announce);
		localInflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);	//得到标签布局对象实例化
		 intent =getIntent();
		 productId=intent.getStringExtra("productId");
		 initView();
	}
	

	@SuppressLint("ResourceAsColor")
	private void initView() {
		backbtn=(Button)findViewById(R.id.btn_header_left);
		header_right=(Button)findViewById(R.id.btn_header_right);
		evaluateannounce_ratingbar=(RatingBar)findViewById(R.id.evaluate_announce_ratingbar);
		evaluateannounce_ratingbar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
			
			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating,
					boolean fromUser) {
				// intValue truncates, so a rating of 3.5 becomes 3.
				score = Float.valueOf(rating).intValue();

			}
		});
		evaluateannounce_edittext=(EditText)findViewById(R.id.evaluate_announce_edittext);
		header_title=(TextView)findViewById(R.id.tv_header_title);
		
		backbtn.setVisibility(View.VISIBLE);
		header_right.setVisibility(View.VISIBLE);
		header_title.setText("撰写评价");
		header_right.setText("发送");
	
		backbtn.setOnClickListener(this);
		header_right.setOnClickListener(this);
		header_title.setOnClickListener(this);
		
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
	}
	
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()){
		case R.id.btn_header_left:
			finish();
			break;
		case R.id.btn_header_right:
			String content=evaluateannounce_edittext.getText().toString().trim();
			// The id is re-read at click time and is "" when no user is logged in.
			sp_username = getSharedPreferences("azxjklogin", MODE_PRIVATE);
			userId = sp_username.getString("id", "");
			// With no rating, empty text gets a toast. With text, score becomes 5 and stays 5 for
			// later sends unless the bar changes.
			if (score==0) {
				if (content.equals("")) {
					Toast.makeText(EvaluateAnnounceActivity.this, "您还没有输入您的评论哦！", Toast.LENGTH_SHORT).show();
					}else {
						// 未评分时默认5分
						score=5;
						if (userId.equals("")) {
							ToastUtil.showShort(this,
									R.string.login_anomaly);	
							// The login screen receives the same productId extra that this screen
							// was opened with.
							Intent intent1=new Intent();	
							intent1.putExtra("productId", productId);
				    		intent1.setClass(EvaluateAnnounceActivity.this,
									LoginActivity.class);
							startActivity(intent1);	
						}else {						
							evaluateAnnounceAsync();
						}
					  }
			}
			
			else if (content.equals("")) {
				Toast.makeText(EvaluateAnnounceActivity.this, "您还没有输入您的评论哦！", Toast.LENGTH_SHORT).show();
				}else {
					if (userId.equals("")) {
						ToastUtil.showShort(this,
								R.string.login_anomaly);		
						Intent intent1=new Intent();
						intent1.putExtra("productId", productId);
			    		intent1.setClass(EvaluateAnnounceActivity.this,
								LoginActivity.class);
						startActivity(intent1);		
					}else {						
						evaluateAnnounceAsync();
					}
				  }

			break;
		}
	}
	
	/**跳入此界面加载数据
	 * 产品ID*/
	@Override
		protected void onResume() {
		// Runs after onCreate and on every return, for example from LoginActivity, so a new login
		// is used on the next send.
		intent =getIntent();
		productId=intent.getStringExtra("productId");
			sp_username = getSharedPreferences("azxjklogin", MODE_PRIVATE);
			userId = sp_username.getString("id", "");
			super.onResume();

		}

	public void evaluateAnnounceAsync() {
		comment = evaluateannounce_edittext.getText().toString().trim();
		try {
			JsonWriter jsonWriter = new JsonWriter();
			jsonWriter.writeStartObject();// {
			// parseInt throws for a non-numeric id or a null productId. The outer catch then
			// prints it, and no dialog or request follows because both come after this.
			jsonWriter.write("userId",Integer.parseInt(userId));
			jsonWriter.write("comment", comment);
			jsonWriter.write("score",score);
			jsonWriter.write("productId",Integer.parseInt(productId));
			jsonWriter.writeEndObject();

			final String param = jsonWriter.toString();
			final String url = "https://phone.app.example/forapp/api/product/evaluate";
			HttpEntity reqEntity = new StringEntity(param, "UTF-8");
			AsyncHttpClient client = new AsyncHttpClient();
			client.addHeader("Content-Type", "application/json; charset=utf-8");
			final String contentType = "application/json; charset=utf-8";

			// The loading dialog is created only after the body has been built.
			View localView = localInflater.inflate(R.layout.load_dialog, null);
			localDialog = new Dialog(EvaluateAnnounceActivity.this, R.style.FullScreenDialog);
			localDialog.setContentView(localView);
			
			localDialog.show();
			
			
			client.post(EvaluateAnnounceActivity.this, url, reqEntity,
					contentType, new AsyncHttpResponseHandler() {
					
						@Override
						public void onSuccess(final String res) {
							localDialog.dismiss();
							Log.i("!!!!!!!!!!!!!!!!!!!!!!!!!!!!!",res);
							if (!TextUtils.isEmpty(res)) {
								Log.i("*******************", res);
								try {
									JSONObject jsonObject = new JSONObject(res);
									// "success" is read as text, so both JSON true and the string
									// "true" pass below.
									if (jsonObject != null&& jsonObject.has("success")) {
										if (localDialog != null || localDialog.isShowing()) {
											localDialog.dismiss();
										}											
										String success = jsonObject.getString("success");
										jsonObject.getString("errorCode");
										// getString throws if "errorCode" or "msg" is absent; the
										// catch swallows it, so no toast appears.
										String msg = jsonObject.getString("msg");

										if (success.equals("true")&& jsonObject.has("data")) {
											// "data" must be a JSON object, or getJSONObject
											// throws and the catch swallows it.
											JSONObject reObj = jsonObject.getJSONObject("data");
											String data=jsonObject.getString("data");
											// isNull is true for both a missing key and a JSON
											// null, and in either case the field keeps its
											// previous value.
											if (!reObj.isNull("evaluateNum")) {
												evaluateNum=reObj.getString("evaluateNum");
												
												 //该产品的评论数
											}
											 if (!reObj.isNull("evaluateScore")) {
												 evaluateScore=reObj.getString("evaluateScore");
												
												 //该产品的总评分
											}
											 if (data.equals("")) {
												 Toast.makeText(EvaluateAnnounceActivity.this, "评论失败，请稍后再试",
														 Toast.LENGTH_SHORT).show();
												}else {
												 Toast.makeText(EvaluateAnnounceActivity.this, "感谢你的评论，祝你生活愉快！",
														 Toast.LENGTH_SHORT).show();
													 Intent dataIntent = new Intent();
					                                     dataIntent.putExtra("evaluateScore", evaluateScore);	
					                                     dataIntent.putExtra("evaluateNum", evaluateNum);	
					                                     // The caller receives code 201 with both values as
					                                     // strings in onActivityResult, and the review screen
					                                     // closes.
					                                     EvaluateAnnounceActivity.this.setResult(201, dataIntent);
													 finish();	
												 }
										
										  }
											else {
												Toast.makeText(EvaluateAnnounceActivity.this, msg,
														Toast.LENGTH_SHORT).show();
											}
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}

						@Override
						public void onFailure(Throwable error) {
							// Reached on network or HTTP errors; the dialog is closed and a
							// network-error toast is shown.
							super.onFailure(error);
							if (localDialog != null || localDialog.isShowing()) {
								localDialog.dismiss();
							}

							Toast.makeText(EvaluateAnnounceActivity.this,
									"错误提示：当前网络异常", Toast.LENGTH_SHORT).show();

						}

					});

		} catch (Exception e) {
			e.printStackTrace();
		}

	}	
}
