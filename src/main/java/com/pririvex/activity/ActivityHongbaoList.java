/*
 * Shows the user's red packets in a list and reloads them each time the screen resumes.
 * initialView wires the header buttons and attaches a blank footer and the HongbaoListAdapter.
 * onResume calls searchHongbaoList, which shows a loading dialog, GETs the packets for the stored
 * user id, parses the data array with Gson and swaps the result into the hongbaoList the adapter
 * displays. An empty result hides the list and shows a placeholder image. The activate button
 * opens ActivityHongbaoActive, and returning from it triggers the resume reload.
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
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.pririvex.R;
import com.pririvex.adapter.HongbaoListAdapter;
import com.pririvex.model.HongbaoInfo;
import com.pririvex.utils.ToastUtil;

import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 类描述：点击红包首页
 */
public class ActivityHongbaoList extends Activity implements OnClickListener {
	
	private Context mContext = this;
	private SharedPreferences sharedPreferences;
	Dialog localDialog;
	private LayoutInflater localInflater;
	private ListView hongbaoLv;
	private ImageView nullIv;
	/**
	 * Kept for the activity's lifetime and cleared and refilled on each load, so the adapter is
	 * always given this same list instance.
	 */
	private LinkedList<HongbaoInfo> hongbaoList = new LinkedList<HongbaoInfo>();
	private HongbaoListAdapter hAdapter;
	private View mfooterView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hongbao_list);
		sharedPreferences = getSharedPreferences("azxjklogin", Context.MODE_PRIVATE);
		localInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		initialView();
	}

	private void initialView() {
		nullIv = (ImageView)findViewById(R.id.iv_product_list_null);
		
		TextView titleTv =  (TextView) findViewById(R.id.tv_header_title);
		titleTv.setText("红包");
		Button backBtn = (Button) findViewById(R.id.btn_header_left);
		backBtn.setVisibility(View.VISIBLE);
		backBtn.setOnClickListener(this);
		Button helpBtn = (Button) findViewById(R.id.btn_header_right);
		helpBtn.setVisibility(View.VISIBLE);
		helpBtn.setOnClickListener(this);
		helpBtn.setText("使用帮助");
		Button activeBtn = (Button)findViewById(R.id.btn_hongbao_active);
		activeBtn.setOnClickListener(this);
		
		hongbaoLv= (ListView)findViewById(R.id.lv_hongbao_list);
		mfooterView = LayoutInflater.from(mContext).inflate(R.layout.kongbai, null);
		// The footer is added before setAdapter because older Android versions throw if a footer
		// is added after an adapter is set.
		hongbaoLv.addFooterView(mfooterView);
		
		hAdapter = new HongbaoListAdapter(mContext);
		hongbaoLv.setAdapter(hAdapter);
	}
	
	@Override
	protected void onResume() {
		searchHongbaoList();
		super.onResume();
	}

	private void searchHongbaoList() {
		View localView = localInflater.inflate(R.layout.load_dialog, null);
		localDialog = new Dialog(mContext, R.style.FullScreenDialog);
		localDialog.setContentView(localView);
		localDialog.show();
		
		try {
			// The id is concatenated straight into the query; a missing id gives "?id=null".
			String url = "https://phone.app.example/forapp/api/hongbao/queryhongbao" + "?id="	+ sharedPreferences.getString("id", null);
			AsyncHttpClient client = new AsyncHttpClient();
			client.addHeader("Content-Type","application/json; charset=utf-8");
			client.get(mContext, url, null, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(String content) {
					if (localDialog != null || localDialog.isShowing()) localDialog.dismiss();
					boolean isNull = TextUtils.isEmpty(content);
					try {
						if (!isNull) {
							JSONObject obj = new JSONObject(content);
							if (obj != null && obj.has("success")) {
								String success = obj.getString("success");
								String msg = obj.getString("msg");
								if (success.equals("true") && obj.has("data")) {
									// data is read back as text and re-parsed so Gson receives a
									// plain JSON array string. The anonymous TypeToken subclass
									// keeps the LinkedList<HongbaoInfo> element type for
									// deserialization.
									JSONArray array = new JSONArray(obj.getString("data"));
									Gson gson = new Gson();
									LinkedList<HongbaoInfo> tempList = gson.fromJson(array.toString(), new TypeToken<LinkedList<HongbaoInfo>>(){}.getType());
									// Zero items, e.g. "data":[], hide the ListView and show
									// nullIv. The list is still cleared below, so stale entries
									// are dropped.
									if (tempList.size()<1) {
										hongbaoLv.setVisibility(View.GONE);
										nullIv.setVisibility(View.VISIBLE);
									}else{
										hongbaoLv.setVisibility(View.VISIBLE);
										nullIv.setVisibility(View.GONE);
									}
									// Clearing before addAll replaces the entries instead of
									// appending, so repeated resumes never duplicate them.
									hongbaoList.clear();
									hongbaoList.addAll(tempList);
									hAdapter.setData(hongbaoList);
									hAdapter.notifyDataSetChanged();
								} else {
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
					if (localDialog != null || localDialog.isShowing()) localDialog.dismiss();
					ToastUtil.showShort(mContext, R.string.network_anomaly);//当前网络不给力
				}
			});
		} catch (Exception e) {
			if (localDialog != null || localDialog.isShowing()) localDialog.dismiss();
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_hongbao_active:
			Intent activeIntent = new Intent(mContext, ActivityHongbaoActive.class);
			startActivity(activeIntent);
			break;
		case R.id.btn_header_left:
			this.finish();
			break;
		case R.id.btn_header_right:
			Intent intent = new Intent(mContext, ActivityHongbaoHelp.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
}
