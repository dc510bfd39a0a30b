/*
 * Shows the products that match the keyword passed in the "keyWord" extra. On creation it builds
 * the views and runs one search. The search shows a full-screen loading dialog and sends the
 * keyword together with two coordinate strings from shared preferences as a URL-encoded JSON query
 * string. Gson turns the response into ProductSearchList entries, which are copied into
 * serachList. That list feeds the adapter and the item clicks that open ActivityProductDetail. An
 * empty result shows a placeholder image instead of the list.
 */
package com.pririvex.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.BitmapUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.pririvex.R;
import com.pririvex.adapter.FoodsListAdapter;
import com.pririvex.model.ProductSearchList;
import com.pririvex.utils.JsonWriter;
import com.pririvex.utils.ToastUtil;

import java.net.URLEncoder;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActivityProductSearchResult extends Activity implements View.OnClickListener {
	private Context mContext = ActivityProductSearchResult.this;
	private ListView foodsLv;
	/**
	 * Obtained in onCreate before searchByKeyWord runs, because the search inflates the loading
	 * dialog's layout with it.
	 */
	private LayoutInflater localInflater;
	/**
	 * A new dialog is created for each search, and each exit path of the request dismisses it.
	 */
	Dialog localDialog;
	/**
	 * Item clicks read the product at the tapped position from this list, so its order must match
	 * the adapter's.
	 */
	private LinkedList<ProductSearchList> serachList = new LinkedList<ProductSearchList>();
	private FoodsListAdapter fAdapter;
	private BitmapUtils bitmapUtils;//图片
	private SharedPreferences baiduspf;
	private ImageView nullIv;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_foods_result);
		localInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// This preferences file supplies the "jindu" and "weidu" strings that searchByKeyWord
		// sends; either is sent as null when it is absent.
		baiduspf = getSharedPreferences("azxjkdingwei", Context.MODE_PRIVATE);
		initialView();
		// initialView must come first, because the search callback uses fAdapter, foodsLv and
		// nullIv.
		searchByKeyWord();
	}
	
	private void initialView(){
		nullIv = (ImageView) findViewById(R.id.iv_product_list_null);
		Button backBtn = (Button) findViewById(R.id.btn_header_left);
		backBtn.setVisibility(View.VISIBLE);
		backBtn.setOnClickListener(this);
		
		Button searchBtn = (Button) findViewById(R.id.btn_header_search_content);
		searchBtn.setVisibility(View.VISIBLE);
		// The header button shows the searched keyword; tapping it closes this screen, the same as
		// the back button.
		searchBtn.setText(getIntent().getStringExtra("keyWord"));
		searchBtn.setOnClickListener(this);
		
		bitmapUtils = new BitmapUtils(mContext);//本地和网络图片
		foodsLv = (ListView) findViewById(R.id.lv_foods);
		fAdapter = new FoodsListAdapter(mContext,bitmapUtils);
		foodsLv.setAdapter(fAdapter);
		foodsLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent mIntent = new Intent(ActivityProductSearchResult.this,ActivityProductDetail.class);
				// The distance and id of the tapped product are passed on so the detail screen can
				// load it.
				mIntent.putExtra("distance", serachList.get(position).getDistance());
				mIntent.putExtra("productId", serachList.get(position).getId());
				startActivity(mIntent);
			}
		});
	}
	
	/**
	 * get请求通过关键字查询商品数据
	 */
	private void searchByKeyWord(){
		View localView = localInflater.inflate(R.layout.load_dialog, null);
		localDialog = new Dialog(mContext, R.style.FullScreenDialog);
		localDialog.setContentView(localView);
		localDialog.show();
		try {
			JsonWriter jsonWriter = new JsonWriter();
			// The whole JSON object becomes the query string after "?", not a name=value pair. For
			// example, {"shopName":"tea",...} is sent as %7B%22shopName%22%3A%22tea%22...
			jsonWriter.writeStartObject();
			jsonWriter.write("shopName",getIntent().getStringExtra("keyWord"));
			jsonWriter.write("longitude", baiduspf.getString("jindu", null));
			jsonWriter.write("latitude", baiduspf.getString("weidu", null));
			jsonWriter.writeEndObject();
			String encodedURL = URLEncoder.encode(jsonWriter.toString(),"UTF-8");
			String url = "https://phone.app.example/forapp/api/home/search?" +encodedURL;
			AsyncHttpClient client = new AsyncHttpClient();
			client.addHeader("Content-Type", "application/json; charset=utf-8");
			client.get(mContext, url, null, new AsyncHttpResponseHandler() {

				@Override
				public void onSuccess(String response) {
					if (localDialog != null || localDialog.isShowing()) {
						localDialog.dismiss();
					}
					boolean errorJson = TextUtils.isEmpty(response);
					try {
						if (!errorJson) {
							JSONObject jsonObject = new JSONObject(response);
							// A response without "success" shows nothing: no list update and no
							// toast.
							if (jsonObject != null && jsonObject.has("success")) {
								String success = jsonObject.getString("success");
								String msg = jsonObject.getString("msg");
								if (success.equals("true") && jsonObject.has("data")) {
									// "data" is read as a string and parsed again, so Gson
									// receives the array's JSON text.
									JSONArray dataArr = new JSONArray(jsonObject.getString("data"));
									Gson gson = new Gson();
									LinkedList<ProductSearchList> tempList = gson.fromJson(dataArr.toString(), new TypeToken<LinkedList<ProductSearchList>>() {}.getType());
									
									// The choice between the list and the placeholder is made from
									// the new result alone, before it is copied into serachList.
									if(tempList.size()<1){
										foodsLv.setVisibility(View.GONE);
										nullIv.setVisibility(View.VISIBLE);
									}else{
										foodsLv.setVisibility(View.VISIBLE);
										nullIv.setVisibility(View.GONE);
									}
									// The existing serachList object is cleared and refilled
									// rather than replaced, so the click handler and the adapter
									// read the same contents.
									serachList.clear();
									serachList.addAll(tempList);	
									fAdapter.setData(serachList);
									fAdapter.notifyDataSetChanged();
								} else {
									// When "success" is not "true" or there is no "data", the
									// server's msg is shown as a toast.
									ToastUtil.showShort(mContext, msg);
								}
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				@Override
				public void onFailure(Throwable error) {
					super.onFailure(error);
					if (localDialog != null || localDialog.isShowing()){
						localDialog.dismiss();
					}
					ToastUtil.showShort(mContext, R.string.network_anomaly);
				}
			});
		} catch (Exception e) {
			// The dialog is also dismissed when building or sending the request throws, for
			// example if URL encoding fails.
			if (localDialog != null || localDialog.isShowing()){
				localDialog.dismiss();
			}
			e.printStackTrace();
		}
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btn_header_left: 
			finish();
			break;
		case R.id.btn_header_search_content:
			finish();
			break;
		}
	}
	
	@Override
	protected void onStop() {
		// Clears the bitmap memory cache each time the screen stops, before the superclass handles
		// onStop.
		bitmapUtils.clearMemoryCache();//防止内存溢出，释放缓存
		super.onStop();
	}
}
