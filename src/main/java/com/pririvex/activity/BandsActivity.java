/*
 * Lists the other branch stores for one product. onCreate starts a frame-animation loading overlay
 * and then requests the stores using the "productId" and "shopId" intent extras. On success, Gson
 * turns the "data" array into OtherStoresInfo entries that replace the contents of storesList and
 * refresh the adapter. Every path through the callback, and a failure to send the request, hides
 * the overlay.
 */
package com.pririvex.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.pririvex.R;
import com.pririvex.adapter.BandsListAdapter;
import com.pririvex.model.OtherStoresInfo;
import com.pririvex.utils.ToastUtil;

import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 分店商品
 */
public class BandsActivity extends Activity implements View.OnClickListener {
	private Context mContext = BandsActivity.this;
	private Button backbtn;
	private TextView header_title;
	/**
	 * The loading overlay is visible from initView until a response arrives, the request fails, or
	 * sending it throws.
	 */
	private LinearLayout loadingAnim = null;
	private LinkedList<OtherStoresInfo> storesList = new LinkedList<OtherStoresInfo>();
	ListView listview;
	BandsListAdapter bandsListAdapter;
	private AnimationDrawable frameAnimation;
	private ImageView loadingIv;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_bands);
		initView();
		getOtherStores();
	}
	
	@SuppressLint("ResourceAsColor")
	private void initView() {
		loadingAnim = (LinearLayout) findViewById(R.id.ll_loading_anim);
		loadingAnim.setVisibility(View.VISIBLE);
		loadingIv = (ImageView) findViewById(R.id.iv_loading_anim);
		// The image view's background must be an AnimationDrawable; any other drawable makes this
		// cast throw.
		frameAnimation = (AnimationDrawable) loadingIv.getBackground();
		frameAnimation.setVisible(true, true);
		// The start call is posted to the view's message queue, so it runs only after onCreate has
		// returned.
		loadingIv.post(new Starter());//开始动画       
		
		backbtn = (Button) findViewById(R.id.btn_header_left);
		header_title = (TextView) findViewById(R.id.tv_header_title);
		listview = (ListView) findViewById(R.id.bands_listview);
		header_title.setText("分店信息");
		backbtn.setVisibility(View.VISIBLE);
		backbtn.setOnClickListener(this);
		header_title.setOnClickListener(this);
		
		bandsListAdapter = new BandsListAdapter(this);
		listview.setAdapter(bandsListAdapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			// Tapping a store row has no action.
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			}
		});
	}
	
	/**
	 * get请求查询其他分店信息
	 */
	private void getOtherStores(){
		try {
			// A missing extra defaults to 0 and is still sent; productId 12 with shopId 3 gives
			// "id=12&shopId=3", and no extras give "id=0&shopId=0".
			int id = getIntent().getIntExtra("productId", 0);
			int shopId = getIntent().getIntExtra("shopId", 0);
			String encodedURL = "id="+id+"&shopId="+shopId;
			String url = "https://phone.app.example/forapp/api/product/otherstores?"+encodedURL;
			AsyncHttpClient client = new AsyncHttpClient();
			client.addHeader("Content-Type", "application/json; charset=utf-8");
			client.get(mContext, url, null, new AsyncHttpResponseHandler() {

				@Override
				public void onSuccess(String response) {
					// The overlay is hidden before parsing, so it disappears even when the body is
					// empty or cannot be parsed.
					loadingAnim.setVisibility(View.GONE);
					boolean errorJson = TextUtils.isEmpty(response);
					try {
						if (!errorJson) {
							JSONObject jsonObject = new JSONObject(response);
							// A response without "success" leaves the list unchanged and shows no
							// message.
							if (jsonObject != null && jsonObject.has("success")) {
								String success = jsonObject.getString("success");
								String msg = jsonObject.getString("msg");
								if (success.equals("true") && jsonObject.has("data")) {
									JSONArray dataArr = new JSONArray(jsonObject.getString("data"));
									Gson gson = new Gson();
									LinkedList<OtherStoresInfo> tempList = gson.fromJson(dataArr.toString(), new TypeToken<LinkedList<OtherStoresInfo>>() {}.getType());
									// The list is cleared and refilled in place before being
									// handed to the adapter, so an empty "data" array results in
									// an empty list.
									storesList.clear();
									storesList.addAll(tempList);	
									bandsListAdapter.setData(storesList);
									bandsListAdapter.notifyDataSetChanged();
								} else {
									// The server's msg is shown when "success" is not "true" or
									// "data" is absent.
									ToastUtil.showShort(mContext, msg);
								}
							}
						}
					} catch (Exception e) {
						loadingAnim.setVisibility(View.GONE);
						e.printStackTrace();
					}
				}
				@Override
				public void onFailure(Throwable error) {
					super.onFailure(error);
					loadingAnim.setVisibility(View.GONE);
					ToastUtil.showShort(mContext, R.string.network_anomaly);
				}
			});
		} catch (Exception e) {
			loadingAnim.setVisibility(View.GONE);
			e.printStackTrace();
		}
	}
	
	/**
	 * Runnable posted from initView that starts the loading frame animation.
	 */
	class Starter implements Runnable {       
	    public void run() {       
	        frameAnimation.start();
	    }  
	}  

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Only the header back button has a case here; it closes the screen.
		case R.id.btn_header_left:
			this.finish();
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
