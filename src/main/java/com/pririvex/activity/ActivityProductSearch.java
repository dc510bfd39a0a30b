/*
 * Lets the user pick a product search keyword in three ways: from a grid of server-supplied
 * keywords, from a hint list fetched as they type, or by pressing Enter in the search field. Each
 * of these starts ActivityProductSearchResult with the chosen text in the "keyWord" extra. keyList
 * and matchList are filled by the network callbacks and read by the click handlers by position, so
 * each list must stay in the order it was handed to its adapter. Typing swaps the keyword grid for
 * the hint list, and clearing the field swaps it back.
 */
package com.pririvex.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.pririvex.R;
import com.pririvex.adapter.ProductLabelAdapter;
import com.pririvex.adapter.ProductSearchHintAdapter;
import com.pririvex.utils.ToastUtil;
import com.pririvex.widget.ClearEditText;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActivityProductSearch extends Activity implements View.OnClickListener  {
	/**
	 * The activity itself, captured so the anonymous listeners and HTTP callbacks can build
	 * intents and toasts.
	 */
	private Context mContext = ActivityProductSearch.this;
	private ClearEditText searchEt;
	private LinearLayout labelLl, hintRl;
	private GridView categoriesGv;
	private ListView searchLv;
	private ProductLabelAdapter categoriesAdapter;
	private ProductSearchHintAdapter pAdapter;
	/**
	 * Backs the keyword grid; the grid's click handler reads the keyword at the tapped position
	 * from this list.
	 */
	private List<String> keyList = new ArrayList<String>();
	/**
	 * Backs the hint list; it is refilled on each matching response and read by position on a hint
	 * click.
	 */
	private List<String> matchList = new ArrayList<String>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product_search);
		// initialView must run first because the keyword callback writes into categoriesAdapter,
		// which initialView creates.
		initialView();
		getKeyWord();
	}
	
	private void initialView(){
		Button backBtn = (Button) findViewById(R.id.btn_header_left);
		backBtn.setVisibility(View.VISIBLE);
		backBtn.setOnClickListener(this);
		
		labelLl = (LinearLayout) findViewById(R.id.ll_product_label);
		hintRl = (LinearLayout) findViewById(R.id.ll_product_hint);
		searchEt = (ClearEditText) findViewById(R.id.tv_header_search_content);
		searchEt.setOnKeyListener(onKeyListener);
		searchEt.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Every edit that leaves text in the field sends a new matching request with the
				// trimmed text, so typing "abc" issues three requests. Emptying the field hides
				// the hints and shows the keyword grid again.
				if(s.length()>0){
					searchShapList(searchEt.getText().toString().trim());
				}
				else{
					hintRl.setVisibility(View.GONE);
					labelLl.setVisibility(View.VISIBLE);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		
		categoriesGv = (GridView) findViewById(R.id.gv_product_info_modify_categories);
		categoriesAdapter = new ProductLabelAdapter(this);
		categoriesGv.setAdapter(categoriesAdapter);
		categoriesGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent mIntent = new Intent(mContext, ActivityProductSearchResult.class);
				// The position maps straight onto keyList because the grid adapter was given that
				// list.
				mIntent.putExtra("keyWord", keyList.get(position));
				startActivity(mIntent);
			}
		});
		
		searchLv = (ListView) findViewById(R.id.lv_product_search);
		pAdapter = new ProductSearchHintAdapter(mContext);
		searchLv.setAdapter(pAdapter);
		searchLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent mIntent = new Intent(mContext, ActivityProductSearchResult.class);
				// The position maps straight onto matchList, the list last passed to pAdapter.
				mIntent.putExtra("keyWord", matchList.get(position));
				startActivity(mIntent);
			}
		});
	}
	
	/**
	 * 获取关键字列表
	 */
	protected void getKeyWord(){
		try {
			// A fixed endpoint with no parameters; the keyword grid depends only on the server.
			String urlStr = "https://phone.app.example/forapp/api/home/get-keyword";
			AsyncHttpClient client = new AsyncHttpClient();
			client.addHeader("Content-Type", "application/json; charset=utf-8");
			client.get(this, urlStr, null, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(String response) {
					// An empty body is skipped without any message, and the grid keeps whatever it
					// showed before.
					boolean errorJson = TextUtils.isEmpty(response);
					try {
						if (!errorJson) {
							JSONObject jsonObject = new JSONObject(response);
							// getString and getInt throw a JSONException when a key is missing,
							// and the catch below only logs it. "msg" is read only for that check,
							// and its value is dropped.
							String success =jsonObject.getString("success");
							int errorCode = jsonObject.getInt("errorCode");
							jsonObject.getString("msg");
							if (success.equals("true") && errorCode == 0) {
								JSONArray jsonArray = jsonObject.getJSONArray("data");
								// The old keywords are cleared only when the new array has
								// entries, so an empty "data" array keeps the previous grid.
								if (jsonArray != null && jsonArray.length() > 0) {
									keyList.clear();
									for (int i = 0; i < jsonArray.length(); i++) {
										// Each element is turned into text with toString, so an
										// element that is not a string is shown as its JSON text.
										keyList.add(jsonArray.get(i).toString());
									}
									categoriesAdapter.setData(keyList);
									categoriesAdapter.notifyDataSetChanged();
								}
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				@Override
				public void onFailure(Throwable error) {
					// On failure this only defers to the superclass, so the user sees no message
					// here.
					super.onFailure(error);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 模糊查询匹配
	 */
	protected void searchShapList(String keyWord){
		try {
			// Uri.encode percent-encodes the keyword as a single path segment; for example "green
			// tea" is sent as "green%20tea".
			String urlStr = "https://phone.app.example/forapp/api/home/get-matching/" +Uri.encode(keyWord);
			AsyncHttpClient client = new AsyncHttpClient();
			client.addHeader("Content-Type", "application/json; charset=utf-8");
			client.get(this, urlStr, null, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(String response) {
					boolean errorJson = TextUtils.isEmpty(response);
					try {
						if (!errorJson) {
							JSONObject jsonObject = new JSONObject(response);
							String success =jsonObject.getString("success");
							int errorCode = jsonObject.getInt("errorCode");
							jsonObject.getString("msg");
							if (success.equals("true") && errorCode == 0) {
								JSONArray jsonArray = jsonObject.getJSONArray("data");
								if (jsonArray != null && jsonArray.length() > 0) {
									matchList.clear();
									for (int i = 0; i < jsonArray.length(); i++) {
										JSONObject obj = jsonArray.getJSONObject(i);
										// Each element must be an object with a "name" key. If one
										// is not, the exception stops the loop with matchList only
										// partly filled, and the adapter is not notified.
										matchList.add(obj.getString("name"));
									}
									if(matchList.size()>0){
										hintRl.setVisibility(View.VISIBLE);
										labelLl.setVisibility(View.GONE);
									}
									pAdapter.setData(matchList);
									pAdapter.notifyDataSetChanged();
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
					// A network failure shows a short toast and leaves the current view as it is.
					ToastUtil.showShort(mContext, R.string.network_anomaly);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * This field is set when the activity object is constructed, so it already exists when
	 * initialView attaches it during onCreate.
	 */
	View.OnKeyListener onKeyListener = new View.OnKeyListener() {
		
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			boolean ishandle = false;
			// Only the key-down half of Enter is consumed; the key-up event returns false.
			if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
				// An empty field does nothing but still consumes Enter. Unlike the hint request,
				// the untrimmed text is passed on.
				if(searchEt.length()>0){
					Intent mIntent = new Intent(mContext, ActivityProductSearchResult.class);
					mIntent.putExtra("keyWord", searchEt.getText().toString());
					startActivity(mIntent);
				}
				ishandle = true;
			} 
			return ishandle;
		}
	};
	
	@Override
	public void onClick(View v) {
		// Only the header back button is handled, and it closes this screen.
		switch(v.getId()){
		case R.id.btn_header_left: 
			finish();
			break;
		default:
			break;
		}
	}
}
