/*
 * Loads the signed-in user's refund orders from a remote order service and lists them; tapping a
 * row opens a status detail screen for that order. onCreate reads the stored user id and password
 * and requests only when both are nonempty. The request URL-encodes a JSON query, signs it with a
 * digest chain keyed by the password, and sends it as a GET with signature headers. A successful
 * reply is parsed with Gson into a static list that both the adapter and the row click handler
 * read.
 */
package com.pririvex.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.BitmapUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.pririvex.R;
import com.pririvex.adapter.MyOrderBackOrdersAdapter;
import com.pririvex.model.MyOrderInfo;
import com.pririvex.utils.JsonWriter;
import com.pririvex.utils.MD5;
import com.pririvex.utils.TestEncrypt;
import com.pririvex.utils.ToastUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedList;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyorderBackordersActivity extends Activity {

	ListView listview;
	ImageView image_backorders;
	private LayoutInflater localInflater;
	Dialog localDialog;
	SharedPreferences sharedPreferences;
	String userId; // 用户ID
	String user_pwd; // 用户密码
	BitmapUtils bitmapUtils;
	MyOrderBackOrdersAdapter myOrderBackOrdersAdapter;
	/**
	 * Static and shared: the click handler indexes it by row position, so it must hold the same
	 * items, in the same order, that the adapter shows.
	 */
	public static LinkedList<MyOrderInfo> myOrderInfo = new LinkedList<MyOrderInfo>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myorderbackorders);
		localInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		initView();
		// 获取客户端存储sp用户登录数据
		sharedPreferences = this.getSharedPreferences("azxjklogin",
				MODE_PRIVATE);
		// Missing keys come back as the empty string, which the checks below treat as not signed
		// in; a toast is shown and no request is made.
		userId = sharedPreferences.getString("id", "");
		user_pwd = sharedPreferences.getString("user_pwd", "");
		if (userId.equals("")) {
			ToastUtil.showShort(this, "对不起没有获取到您的用户ID！");
		} else if (user_pwd.equals("")) {
			ToastUtil.showShort(this, "对不起没有获取到您的用户密码！");
		} else {
			orderListAsync();
		}
	}

	private void initView() {
		image_backorders = (ImageView) findViewById(R.id.image_backorders);
		listview = (ListView) findViewById(R.id.backorders_listview);
		bitmapUtils = new BitmapUtils(this);
		myOrderBackOrdersAdapter = new MyOrderBackOrdersAdapter(this,
				bitmapUtils);
		listview.setAdapter(myOrderBackOrdersAdapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				// The position indexes myOrderInfo directly, which lines up with the rows because
				// the adapter is given this same list.
				intent.putExtra("statuType", myOrderInfo.get(position)
						.getOrderType());
				intent.putExtra("orderNo", myOrderInfo.get(position)
						.getOrderNo());
				intent.setClass(MyorderBackordersActivity.this,
						ActivityProductDetailStatu.class);
				startActivity(intent);
			}
		});
	}

	/**
	 * 获取退款单列表
	 */
	@SuppressWarnings("deprecation")
	private void orderListAsync() {
		try {
			// A full-screen loading dialog is shown before the request and dismissed in the
			// callbacks.
			View localView = localInflater.inflate(R.layout.load_dialog, null);
			localDialog = new Dialog(this, R.style.FullScreenDialog);
			localDialog.setContentView(localView);
			localDialog.show();
			JsonWriter jsonWriter = new JsonWriter(); // 所有需要加密传输的参数
			jsonWriter.writeStartObject(); // {
			jsonWriter.write("userId", userId); // 用户Id
			jsonWriter.write("orderType", "9"); // 订单状态
			// The nonce is "android" followed by one digit from 0 to 9; the timestamp is in
			// milliseconds.
			jsonWriter.write("noncestr", "android" + new Random().nextInt(10));
			jsonWriter.write("timestamp",
					"" + System.currentTimeMillis());
			jsonWriter.writeEndObject(); // }
			// The same encoded string is both signed and sent as the query string.
			String body = URLEncoder
					.encode(jsonWriter.toString(), "UTF-8"); // 所有需要加密传输的参数 转码
			// Signature chain: MD5 of the body plus "key=" and the password, uppercased, appended
			// to the body, then passed to TestEncrypt with "SHA-1".
			String ss = body + "key=" + user_pwd; // 加密1
			String md5to32Str = MD5.to32MD5(ss); // 加密2
			String pasStr = md5to32Str.toUpperCase(); // 加密3
			String signValue = new TestEncrypt().Encrypt(body + pasStr,
					"SHA-1");
			String signKey = "001_002_" + userId;
			String url = "https://api.shop.example/forapp/api/order/manage?" + body;
			AsyncHttpClient client = new AsyncHttpClient();
			client.addHeader("csqSignKey", signKey);
			client.addHeader("csqSignValue", signValue);
			client.addHeader("Content-Type", "application/json; charset=utf-8");
			client.get(this, url, null, new AsyncHttpResponseHandler() {

				@Override
				public void onSuccess(String response) {
					localDialog.dismiss();
					Log.i("$$$$$$$$$$$$$$$$$", response);
					// The dialog was already dismissed above, so an empty reply simply leaves the
					// screen unchanged.
					if (TextUtils.isEmpty(response)) {
						return;
					}
					try {
						JSONObject jsonObject = new JSONObject(response);
						if (jsonObject != null
								&& jsonObject.has("success")) {
							String isSuccess = jsonObject
									.getString("success");
							String msg = jsonObject.getString("msg");
							if (isSuccess.equals("true")
									&& jsonObject.has("data")) {
								String data = jsonObject
										.getString("data"); // 返回退款单数据
								// Only the exact text "[]" counts as no refunds; the placeholder
								// image replaces the list.
								if (data.equals("[]")) {
									image_backorders.setVisibility(View.VISIBLE);
									listview.setVisibility(View.GONE);
								} else {
									listview.setVisibility(View.VISIBLE);
									image_backorders.setVisibility(View.GONE);
									JSONArray dataArr = new JSONArray(data);
									Gson gson = new Gson();
									// A TypeToken is needed so that Gson builds a LinkedList of
									// MyOrderInfo rather than generic maps.
									LinkedList<MyOrderInfo> temp = gson
											.fromJson(dataArr.toString(),
													new TypeToken<LinkedList<MyOrderInfo>>() {
													}.getType());
									// Clear and addAll keep the same list object the adapter and
									// click handler already hold.
									myOrderInfo.clear();
									myOrderInfo.addAll(temp);
									myOrderBackOrdersAdapter
											.setData(myOrderInfo);
									myOrderBackOrdersAdapter
											.notifyDataSetChanged();
								}
								if (localDialog != null
										|| localDialog.isShowing()) {
									localDialog.dismiss();
								}
							} else {
								if (localDialog != null
										|| localDialog.isShowing()) {
									localDialog.dismiss();
								}
								ToastUtil.showShort(
										MyorderBackordersActivity.this, msg);
							}
						}
					} catch (Exception e) {
						// Parse errors are only logged; the list keeps its previous contents.
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(Throwable error) {
					super.onFailure(error);
					if (localDialog != null || localDialog.isShowing()) {
						localDialog.dismiss();
					}
					// Shows the empty placeholder; the list's own visibility is left unchanged.
					image_backorders.setVisibility(View.VISIBLE);
					ToastUtil.showShort(MyorderBackordersActivity.this,
							"查询退款单网络异常，请稍后再试！");
				}
			});
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is a charset that every Java platform must support, so this branch is not
			// expected to run.
			e.printStackTrace();
		}
	}
}
