/*
 * Shows the signed-in user's unpaid orders in a list, or an empty-state image when there are none.
 * onCreate builds the views through initView, reads the stored user id and password from the
 * "azxjklogin" preferences, and calls orderListAsync only when both are non-empty. orderListAsync
 * shows a loading dialog, builds and signs a JSON query, and sends a GET whose callbacks fill the
 * static myOrderInfo list and switch between the list and the image. The adapter is handed that
 * same list, so the click listener can read an order by row position.
 */
package com.pririvex.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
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
import com.pririvex.adapter.MyOrderUnpaidAdapter;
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

/*
 * 待付款订单
 */
public class MyorderUnpaidActivity extends Activity{
	/**
	 * Public and static, so its contents outlive this activity; each successful non-empty response
	 * clears and refills it.
	 */
	public static LinkedList<MyOrderInfo> myOrderInfo = new LinkedList<MyOrderInfo>();//数据容器
	MyOrderUnpaidAdapter myOrderUnpaidAdapter;
	SharedPreferences sharedPreferences;
	String userId,user_pwd;
	Dialog localDialog;
	ListView listview;
	ImageView image_unpaid;
	private LayoutInflater localInflater;
	private BitmapUtils bitmapUtils;//初始化img加载类
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myorderunpaid);
		// Kept only to inflate the loading-dialog layout in orderListAsync.
		localInflater = (LayoutInflater)MyorderUnpaidActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Must run before the request, because the response handler touches listview, image_unpaid
		// and the adapter.
		initView();
		sharedPreferences = getSharedPreferences("azxjklogin", Context.MODE_PRIVATE);
		userId=sharedPreferences.getString("id", "");
		user_pwd=sharedPreferences.getString("user_pwd","");
		// Missing preferences fall back to "", so a user who never logged in gets a toast, no
		// request and an empty list.
		if(userId.equals("")){
			ToastUtil.showShort(MyorderUnpaidActivity.this, "对不起没有获取到您的用户ID！");
		}else if(user_pwd.equals("")){
			ToastUtil.showShort(MyorderUnpaidActivity.this, "对不起没有获取到您的用户密码！");
		}else{
			orderListAsync();
		}
		
	}
	/*
	 * 初始化view
	 */
	private void initView(){
		image_unpaid = (ImageView) this.findViewById(R.id.image_unpaid);
		listview =(ListView) this.findViewById(R.id.myorderunpaid_listview);
		bitmapUtils=new BitmapUtils(MyorderUnpaidActivity.this);//初始化img加载类
		myOrderUnpaidAdapter = new MyOrderUnpaidAdapter(MyorderUnpaidActivity.this, bitmapUtils);
		listview.setAdapter(myOrderUnpaidAdapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
				Intent intent=new Intent();
				// The order type is passed under the extra key "statuType", with the order number,
				// to the detail screen.
				intent.putExtra("statuType", myOrderInfo.get(position).getOrderType());
				intent.putExtra("orderNo", myOrderInfo.get(position).getOrderNo());
				intent.setClass(MyorderUnpaidActivity.this, ActivityProductDetailStatu.class);
				startActivity(intent);
			}
			
		});
	}
	private void orderListAsync(){
		try {
			// Shown before the request is sent; both callbacks dismiss it.
			View localView = localInflater.inflate(R.layout.load_dialog, null);
			localDialog = new Dialog(MyorderUnpaidActivity.this, R.style.FullScreenDialog);
			localDialog.setContentView(localView);
			localDialog.show();
			//加密参数的拼接
			JsonWriter jsonWriter = new JsonWriter();
			jsonWriter.writeStartObject();
			jsonWriter.write("userId", userId);//用户id
			jsonWriter.write("orderType", "0");//订单状态 0:待付款
			// The nonce is "android" plus a single digit from 0 to 9, for example "android7".
			jsonWriter.write("noncestr", "android"+new Random().nextInt(10));//随机数
			jsonWriter.write("timestamp", System.currentTimeMillis()+"");//当前时间的毫秒数
			jsonWriter.writeEndObject();
			// The URL-encoded JSON is both the whole query string and the input to both hashes, so
			// the server can rebuild the same signing text.
			String param = URLEncoder.encode(jsonWriter.toString(), "UTF-8");
			// For example, param "P" and password "abc" give the MD5 input "Pkey=abc"; the
			// uppercased MD5 result becomes sign.
			String sb = param + "key="+user_pwd;
			String md5 = MD5.to32MD5(sb);
			String sign = md5.toUpperCase();
			// SHA-1 of param followed by sign is sent as the csqSignValue header; the password is
			// never sent in the URL or the headers.
			String sb1 = param + sign;
			TestEncrypt testEncrypt = new TestEncrypt();
			String cnshangquanSign = testEncrypt.Encrypt(sb1, "SHA-1");
			// For example, user id 42 gives the header value "001_002_42".
			String csqSignKey="001_002_"+userId;
			String url="https://api.shop.example/forapp/api/order/manage?"+param;
			AsyncHttpClient client = new AsyncHttpClient();
			client.addHeader("csqSignKey", csqSignKey);//csqSignKey自定义头部
			client.addHeader("csqSignValue", cnshangquanSign);//csqSignValue自定义头部
			client.addHeader("Content-Type",
					"application/json; charset=utf-8");
			client.get(MyorderUnpaidActivity.this, url, null, new AsyncHttpResponseHandler() {
						// 请求成功返回结果
						@Override
						public void onSuccess(final String response) {
							localDialog.dismiss();
							Log.i("$$$$$$$$$$$$$$$$$", response);
							// An empty body leaves the screen unchanged apart from the dialog
							// already dismissed above.
							boolean empty =TextUtils.isEmpty(response);
							try {
								if(!empty){
									JSONObject jsonobject = new JSONObject(response);
									if(jsonobject!=null&&jsonobject.has("success")){
										String success = jsonobject.getString("success");
										// getString throws when "msg" is absent, and the catch
										// below swallows that, so such a reply shows no toast.
										String msg = jsonobject.getString("msg");
										if(success.equals("true")&&jsonobject.has("data")){
											String data=jsonobject.getString("data");//订单参数
											// Only the exact text "[]" counts as no orders; any
											// other value is parsed as an array.
											if(data.equals("[]")){
												//无数据
												image_unpaid.setVisibility(View.VISIBLE);
												listview.setVisibility(View.GONE);
											}else{
												listview.setVisibility(View.VISIBLE);
												image_unpaid.setVisibility(View.GONE);
												JSONArray jsonArray = new JSONArray(data);
												Gson gson = new Gson();
												// The TypeToken carries the element type, so Gson
												// builds MyOrderInfo objects instead of generic
												// maps.
												LinkedList<MyOrderInfo> mData=gson.fromJson(jsonArray.toString(), new TypeToken<LinkedList<MyOrderInfo>>(){}.getType());
												// Clearing first replaces earlier results instead of
												// appending to them.
												myOrderInfo.clear();
												myOrderInfo.addAll(mData);
												myOrderUnpaidAdapter.setData(myOrderInfo);
												myOrderUnpaidAdapter.notifyDataSetChanged();
											}
											if(localDialog!=null||localDialog.isShowing()){
												localDialog.dismiss();
											}
										}else{
											// Shown when success is not "true" or the data field
											// is missing.
											ToastUtil.showShort(MyorderUnpaidActivity.this, msg);
											if(localDialog!=null||localDialog.isShowing()){
												localDialog.dismiss();
											}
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
							if(localDialog!=null||localDialog.isShowing()){
								localDialog.dismiss();
							}
							
							// Only the image is made visible here; the list keeps whatever
							// visibility and rows it had.
							image_unpaid.setVisibility(View.VISIBLE);
							ToastUtil.showShort(MyorderUnpaidActivity.this, "查询未付款网络异常，请稍后再试！");
						}
			});
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
}
