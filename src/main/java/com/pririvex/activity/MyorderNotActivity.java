/*
 * Loads the signed-in user's orders of type "1" from the server and shows them in a list, or an
 * empty-state image when none come back. onCreate builds the views, reads the user ID and password
 * saved in the "azxjklogin" preferences, and starts a request only when both are non-empty.
 * orderListAsync shows a full-screen loading dialog, signs the query and sends a GET. Its callback
 * parses the "data" array with Gson into the static myOrderInfo list. The adapter displays that
 * list, and the item click handler reads it by position to open ActivityProductDetailStatu.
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
import com.pririvex.adapter.MyOrderNotAdapter;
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

public class MyorderNotActivity extends Activity {
	ListView listview;
	ImageView image_not;
	MyOrderNotAdapter myOrderNotAdapter;
	BitmapUtils bitmapUtils;
	private LayoutInflater localInflater;
	Dialog localDialog;
	SharedPreferences sharedPreferences;
	String userId;
	String user_pwd;
	/**
	 * Static, so it outlives this activity and is shared by every instance. It is cleared and
	 * refilled on each successful load, and the click handler indexes it with the adapter's
	 * position, so both rely on the adapter holding this same list.
	 */
	public static LinkedList<MyOrderInfo> myOrderInfo = new LinkedList<MyOrderInfo>();

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myordernot);
		localInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		initView();
		sharedPreferences = getSharedPreferences(
				"azxjklogin", MODE_PRIVATE);
		// The empty-string defaults send a missing preference into the toast branches below, so no
		// request is built without both values.
		userId = sharedPreferences.getString("id", "");

		user_pwd = sharedPreferences.getString(
				"user_pwd", "");
		if (userId.equals("")) {
			ToastUtil.showShort(MyorderNotActivity.this, "对不起没有获取到您的用户ID！");
		} else if (user_pwd.equals("")) {
			ToastUtil.showShort(MyorderNotActivity.this, "对不起没有获取到您的用户密码！");
		} else {
			orderListAsync();
		}
	};

	private void initView() {
		image_not = (ImageView) findViewById(R.id.image_not);
		listview = (ListView) findViewById(R.id.myordernot_listview);
		bitmapUtils = new BitmapUtils(MyorderNotActivity.this);
		myOrderNotAdapter = new MyOrderNotAdapter(MyorderNotActivity.this,
				bitmapUtils);
		listview.setAdapter(myOrderNotAdapter);

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Passes the tapped order's type and number as extras; the position matches only
				// while myOrderInfo still holds what the adapter last showed.
				Intent intent = new Intent();
				intent.putExtra("statuType",
						myOrderInfo.get(position).getOrderType());
				intent.putExtra("orderNo", myOrderInfo.get(position).getOrderNo());
				intent.setClass(MyorderNotActivity.this,
						ActivityProductDetailStatu.class);
				startActivity(intent);
			}
		});
	}

	private void orderListAsync() {
		try {
			View localView = localInflater.inflate(R.layout.load_dialog, null);
			localDialog = new Dialog(MyorderNotActivity.this,
					R.style.FullScreenDialog);
			localDialog.setContentView(localView);
			localDialog.show();
			// The query is a JSON object with userId, a fixed orderType of "1", a nonce of
			// "android" plus one digit from 0 to 9, and the current time in milliseconds as a
			// string.
			JsonWriter jsonWriter = new JsonWriter();
			jsonWriter.writeStartObject();
			jsonWriter.write("userId", userId);
			jsonWriter.write("orderType", "1");
			jsonWriter.write("noncestr", "android" + new Random().nextInt(10));
			jsonWriter.write("timestamp",
					System.currentTimeMillis() + "");
			jsonWriter.writeEndObject();
			// The URL-encoded JSON is both the query string and the start of the signed text, so
			// the same string must be used for both.
			String data = URLEncoder.encode(jsonWriter.toString(), "UTF-8");
			// Signing has two stages: an MD5 of data followed by "key=" and the saved password,
			// then a SHA-1 of data followed by that uppercased MD5 text; for data "abc" the MD5
			// input is "abckey=" plus the password.
			String key = data + "key=" + user_pwd;
			String signKey = MD5.to32MD5(key);
			// 32位信息整体大写转换
			signKey = signKey.toUpperCase();
			TestEncrypt testEncrypt = new TestEncrypt();
			String signValue = data + signKey;
			String csqSignValue = testEncrypt.Encrypt(signValue, "SHA-1");
			// The two headers carry the SHA-1 value and a key made of a fixed prefix and the user
			// ID.
			String csqSignKey = "001_002_" + userId;
			String url = "https://phone.shop.example/forapp/api/order/manage?" + data;
			AsyncHttpClient client = new AsyncHttpClient();
			client.addHeader("csqSignKey", csqSignKey);
			client.addHeader("csqSignValue", csqSignValue);
			client.addHeader("Content-Type", "application/json; charset=utf-8");
			client.get(MyorderNotActivity.this, url, null,
					new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(String result) {
							// Dismissed first so the dialog closes even when the body is empty or
							// fails to parse below.
							localDialog.dismiss();
							Log.i("$$$$$$$$$$$$$$$$$", result);
							if (!TextUtils.isEmpty(result)) {
								try {
									JSONObject object = new JSONObject(result);
									if (object != null) {
										if (object.has("success")) {
											String success = object
													.getString("success");

											String msg = object
													.getString("msg");

											// A reply without "success" does nothing further. A
											// false success or a missing "data" shows the server's
											// msg as a toast, and "msg" must exist or getString
											// throws into the catch.
											if (success.equals("true")
													&& object.has("data")) {

												String orderData = object
														.getString("data");
												// Only the exact text "[]" switches to the empty
												// image; any other array is parsed and replaces the
												// whole list.
												if (orderData.equals("[]")) {
													image_not
															.setVisibility(View.VISIBLE);
													listview.setVisibility(View.GONE);
												} else {
													listview.setVisibility(View.VISIBLE);
													image_not
															.setVisibility(View.GONE);
													JSONArray jArray = new JSONArray(
															orderData);
													Gson gson = new Gson();
													LinkedList<MyOrderInfo> listInfos = gson
															.fromJson(
																	jArray.toString(),
																	new TypeToken<LinkedList<MyOrderInfo>>() {
																	}
																			.getType());
													// Clearing before addAll makes each load replace the
													// list rather than append to it.
													myOrderInfo.clear();
													myOrderInfo
															.addAll(listInfos);
													myOrderNotAdapter
															.setData(myOrderInfo);
													myOrderNotAdapter
															.notifyDataSetChanged();

												}
												if (localDialog != null
														|| localDialog
																.isShowing()) {
													localDialog.dismiss();
												}
											} else {
												if (localDialog != null
														|| localDialog
																.isShowing()) {
													localDialog.dismiss();
												}
												ToastUtil.showShort(
														MyorderNotActivity.this,
														msg);
											}
										}
									}
								} catch (Exception e) {
									// Parse errors are only logged, and the list keeps whatever it
									// held before.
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
							// On a network failure the empty image is shown and a toast reports
							// the error; the list's visibility is left as it was.
							image_not.setVisibility(View.VISIBLE);
							ToastUtil.showShort(MyorderNotActivity.this,
									"查询未消费网络异常，请稍后再试！");
						}
					});
		} catch (UnsupportedEncodingException e) {
			// Java requires every platform to support UTF-8, so this branch is not expected to
			// run.
			e.printStackTrace();
		}
	}

}
