/*
 * Starts the app's background work when the process starts. It keeps one app-wide instance, starts
 * a location client whose listener writes each fix's latitude and longitude into private
 * preferences, and fetches the merchant category list once. Other code reaches the categories
 * through getInstance().categoryList. That list stays empty until the request succeeds, and is
 * then replaced rather than filled.
 */
package com.pririvex.application;

import android.app.Application;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.pririvex.model.CategoryInfo;

import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 定位并保存经纬度，加载商家分类
 */
public class LocationApplication extends Application {
	/**
	 * Set in onCreate, so getInstance returns null before the framework creates the application
	 * object.
	 */
	private static LocationApplication instance;
	public LocationClient mLocationClient;
	/**
	 * The successful response assigns a new list to this field, so a caller that kept the old
	 * reference still sees the empty list.
	 */
	public LinkedList<CategoryInfo> categoryList = new LinkedList<CategoryInfo>();

	public static LocationApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		mLocationClient = new LocationClient(this);
		mLocationClient.registerLocationListener(new BDLocationListener() {

			@Override
			public void onReceiveLocation(BDLocation location) {
				// Each fix overwrites the last one: latitude goes under weidu and longitude under
				// jindu, each as the decimal string of the double.
				SharedPreferences baiduspf = getSharedPreferences("azxjkdingwei", MODE_PRIVATE);
				SharedPreferences.Editor editor = baiduspf.edit();
				editor.putString("weidu", String.valueOf(location.getLatitude()));
				editor.putString("jindu", String.valueOf(location.getLongitude()));
				// commit writes synchronously, so the values are stored before the callback
				// returns.
				editor.commit();
			}
		});
		mLocationClient.start();
		// Runs once per process start, and nothing here retries a failed request.
		getDir();
	}

	/**
	 * 获取商家分类
	 */
	private void getDir() {
		String urlStr = "https://phone.example/forapp/api/home/get-dir";
		AsyncHttpClient client = new AsyncHttpClient();
		client.addHeader("Content-Type", "application/json; charset=utf-8");
		client.get(this, urlStr, null, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String data) {
				// An empty body leaves categoryList as it was.
				if (!TextUtils.isEmpty(data)) {
					try {
						JSONObject jsonObject = new JSONObject(data);
						String success = jsonObject.getString("success");
						int errorCode = jsonObject.getInt("errorCode");
						// Only success "true" with errorCode 0 replaces the list; a missing key
						// throws JSONException, and the catch below swallows it.
						if (success.equals("true") && errorCode == 0) {
							JSONArray jsonArray = jsonObject.getJSONArray("data");
							Gson gson = new Gson();
							// Gson maps each element of data onto CategoryInfo by field name,
							// including the nested childDir tags.
							categoryList = gson.fromJson(jsonArray.toString(),
									new TypeToken<LinkedList<CategoryInfo>>() {
									}.getType());
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});
	}
}
