/*
 * Shows the reviews of one product and lets the user go on to write one. The launching Intent
 * supplies productId and score, and score sets the rating bar. Each onResume shows a loading
 * dialog and sends a GET request with the id. In the JSON reply, data.total reaches the count
 * label through the Handler, and data.rows is parsed with Gson into the shared list behind the
 * adapter. The right header button starts EvaluateAnnounceActivity; a new score and count that
 * come back from it are returned to this screen's caller when the user presses back.
 */
package com.pririvex.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.pririvex.R;
import com.pririvex.adapter.EvaluateListAdapter;
import com.pririvex.model.EvaluateDetailsInfo;
import com.pririvex.utils.ToastUtil;

import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONObject;

public class EvaluateDetailsActivity extends Activity implements
		View.OnClickListener {
	private ListView listview;
	/**
	 * Static, so one list is shared by every instance of this screen; it is cleared and refilled
	 * only when a reply contains rows, and the adapter is handed this same list.
	 */
	public static LinkedList<EvaluateDetailsInfo> evaluateDetailList = new LinkedList<EvaluateDetailsInfo>();
	private EvaluateListAdapter eva;
	private Button backbtn;
	String productId,score;
	private TextView  zong_numTEXT;
	private TextView header_title;
	private Button header_right;
	private RatingBar evaluateRb;
	/**
	 * Both stay null until a child result arrives; back returns them only when both are set.
	 */
	private String evaluateScore = null;
	private String evaluateNum = null;
	private LayoutInflater localInflater;
	Dialog localDialog;
	LinearLayout eva_linearlayout ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_evaluate);
		localInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final Intent intent = getIntent();
		productId= intent.getStringExtra("productId");
		score=intent.getStringExtra("score");
		initView();
	}

	@SuppressLint("ResourceAsColor")
	private void initView() {
		eva_linearlayout =(LinearLayout) findViewById(R.id.eva_linearlayout);
		backbtn = (Button) findViewById(R.id.btn_header_left);
		evaluateRb = (RatingBar) findViewById(R.id.evaliatet_rb);// 商品评分
		// The score extra must be an integer string, for example "4" gives four stars; a missing
		// or non-numeric value makes parseInt throw in onCreate.
		evaluateRb.setRating(Integer.parseInt(score));
		zong_numTEXT = (TextView) findViewById(R.id.zong_numTEXT);// 评论人数
		header_title = (TextView) findViewById(R.id.tv_header_title);
		header_title.setText("评价详情");
		header_right = (Button) findViewById(R.id.btn_header_right);
		backbtn.setVisibility(View.VISIBLE);
		header_right.setVisibility(View.VISIBLE);
		header_right.setText("去评价");
		backbtn.setOnClickListener(this);
		header_title.setOnClickListener(this);
		header_right.setOnClickListener(this);
		listview = (ListView) findViewById(R.id.evaluate_listview);
		eva = new EvaluateListAdapter(this);
		listview.addFooterView(LayoutInflater.from(this).inflate(R.layout.buttom, null));
		listview.setAdapter(eva);
		 listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			 @Override
			 public void onItemClick(AdapterView<?> parent, View view,
			 int position, long id) {
			 
			}
			 });
	}

	@Override
	public void onClick(View v) {
		 // The title view is registered as a listener too, but it has no case here, so tapping it
		 // does nothing.
		 switch(v.getId()) { 
		 	case R.id.btn_header_left : 
		 		if (evaluateScore != null && evaluateNum != null) { 
		 			Intent data = new Intent();
		 			data.putExtra("evaluateScore", evaluateScore); 
		 			data.putExtra("evaluateNum", evaluateNum); 
		 			// The new score and count go back with result code 20, so the caller sees them
		 			// only if it started this screen for a result.
		 			setResult(20, data);
		 		} 
		 		finish();
		 		break; 
		 	case R.id.btn_header_right:
		 		Intent i = new Intent(this, EvaluateAnnounceActivity.class);
		 		i.putExtra("productId", productId);
		 		startActivityForResult(i, 201); 
		 		break;
		 } 
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) { 
		// The branch tests resultCode, not requestCode, and then reads the extras; evaluateScore
		// must then parse as an integer for the rating bar.
		if (201 == resultCode) {
		 evaluateScore = data.getExtras().getString("evaluateScore"); 
		 evaluateNum = data.getExtras().getString("evaluateNum");
		 evaluateRb.setRating(Integer.parseInt(evaluateScore)); 
		} 
		super.onActivityResult(requestCode, resultCode, data); 
		}
	@Override
	protected void onResume() {
		// onActivityResult runs before onResume, so the list and total are fetched again after the
		// user returns from writing a review.
		evaluateDetailsAsync();
		super.onResume();
	}
	public void evaluateDetailsAsync() {

		try {
			// A new dialog replaces the field on each call; the callbacks below dismiss whichever
			// dialog the field holds when they run.
			View localView = localInflater.inflate(R.layout.load_dialog, null);
			localDialog = new Dialog(this,R.style.FullScreenDialog);
			localDialog.setContentView(localView);
			localDialog.show();
			// parseInt normalises the id, so "007" is sent as 7; a non-numeric id throws here, is
			// caught by the outer catch, and no request is sent.
			final String url = "https://phone.app.example/forapp/api/product/queryevaluatelist?id="
					+ Integer.parseInt(productId);
			Log.i("!!!!!!!!!!!!!!!!!!!!!!!!!!!!!", url);
			AsyncHttpClient client = new AsyncHttpClient();
			client.addHeader("Content-Type", "application/json; charset=utf-8");
			client.get(this, url, null, new AsyncHttpResponseHandler() {

				@Override
				public void onSuccess(String content) {
					localDialog.dismiss();
					Log.i("!!!!!!!!!!!!!!!!!!!!!!!!!!!!!", content);
					boolean empty = TextUtils.isEmpty(content);
					try {
						if (!empty) {
							JSONObject jsonObject = new JSONObject(content);
							// Only success "true" with a data key fills the screen; any other
							// success value shows the server's msg, and a reply without "success"
							// shows nothing.
							if (jsonObject != null && jsonObject.has("success")) {
								String success = jsonObject.getString("success");
								String msg = jsonObject.getString("msg");
								if (success.equals("true") && jsonObject.has("data")) {
										
										 if(localDialog!=null &&localDialog.isShowing()){
											 localDialog.dismiss();
			                        	     }
										 eva_linearlayout.setVisibility(View.VISIBLE);
										JSONObject reObj = jsonObject
												.getJSONObject("data");
										//共几个评价
										if (!reObj.isNull("total")) {
											if(localDialog!=null &&localDialog.isShowing()){
												 localDialog.dismiss();
				                        	     }
											String total = reObj.getString("total");
											// The total goes through the Handler as message 1; the
											// Handler turns "12" into "共12个评价".
											Message message = handler.obtainMessage(1,total);
											handler.sendMessage(message);
										}
										// 第几页
										if (!reObj.isNull("page")) {
											reObj.getString("page");

										}
										// 评价内容列表
										
										if (!reObj.isNull("rows")) {
											if(localDialog!=null &&localDialog.isShowing()){
												 localDialog.dismiss();
				                        	     } 
											
											JSONArray rowsArr = reObj
													.getJSONArray("rows");
											Gson gson = new Gson();
											// The TypeToken keeps the generic element type so Gson
											// builds EvaluateDetailsInfo objects rather than plain
											// maps.
											LinkedList<EvaluateDetailsInfo> tempList = gson
													.fromJson(
															rowsArr.toString(),
															new TypeToken<LinkedList<EvaluateDetailsInfo>>() {
															}.getType());
											evaluateDetailList.clear();
											evaluateDetailList
													.addAll(tempList);
											// 将数据保存在Adapter对象中
											eva.setData(evaluateDetailList);
											eva.notifyDataSetChanged();

										}else{
											 if(localDialog!=null &&localDialog.isShowing()){
												 localDialog.dismiss();
				                        	     }
											eva_linearlayout.setVisibility(View.VISIBLE);
												// With no rows the old list stays as it was and only
												// this prompt appears.
												ToastUtil.showShort(
														EvaluateDetailsActivity.this,
														"还没有评论的人，快去评论吧！");
											
										}
										// 总页数
										if (!reObj.isNull("totalPages")) {
											reObj.getString("totalPages");
										}
								} else {
									 if(localDialog!=null &&localDialog.isShowing()){
										 localDialog.dismiss();
		                        	     }
									eva_linearlayout.setVisibility(View.VISIBLE);
									ToastUtil.showShort(
											EvaluateDetailsActivity.this, msg);
								}
							}
						}

					} catch (Exception e) {
						// Any JSON error ends handling quietly; the dialog was already dismissed
						// at the start of onSuccess.
						e.printStackTrace();

					}
				}

				@Override
				public void onFailure(Throwable error) {
					super.onFailure(error);
					 if(localDialog!=null &&localDialog.isShowing()){
						 localDialog.dismiss();
            	     }
					ToastUtil.showShort(EvaluateDetailsActivity.this,
							R.string.network_anomaly);
					// A network failure closes the screen, so no result is set for the caller.
					finish();
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	/**
	 * Created while the activity is constructed, so it runs messages on the main thread that owns
	 * the views.
	 */
	private Handler handler = new Handler() { 
		@Override
		public void handleMessage(android.os.Message msg) { 
			switch (msg.what) {
			case 1:
				String znumTEXT = msg.obj.toString();
				zong_numTEXT.setText("共"+znumTEXT+"个评价");
			break;
			default:
				break;
			} 
			}
	};
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) { 
		return super.onKeyDown(keyCode, event); 
		}
	@Override 
	protected void onDestroy() { 
		super.onDestroy();
		}
}
