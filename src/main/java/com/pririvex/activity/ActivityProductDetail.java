/*
 * Shows one group-buy product's details. onCreate reads the product id and a ready-made distance
 * text from the launching Intent, and initView binds the views and click handlers.
 * getProductDetail then fetches the product JSON over HTTP while a full-screen loading dialog is
 * shown. On a successful reply, initData fills every section and keeps the shop id, phone, score,
 * price, name and picture URLs in fields. onClick later passes these to the picture viewer,
 * review, dialer, branch list and order screens. When the review screen returns with result code
 * 20, onActivityResult replaces the shown score and reviewer count.
 */
package com.pririvex.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.BitmapUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.pririvex.R;
import com.pririvex.adapter.ProductOtherAdapter;
import com.pririvex.model.NoticeInfo;
import com.pririvex.model.RelatedProductInfo;
import com.pririvex.utils.ToastUtil;

import java.util.ArrayList;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 团购详情
 */
public class ActivityProductDetail extends Activity implements View.OnClickListener {
	private Context mContext = this;
	private LayoutInflater localInflater;
	/**
	 * Loading dialog for the detail request; both response callbacks dismiss it before doing
	 * anything else.
	 */
	Dialog localDialog;
	private BitmapUtils bitmapUtils;
	private ScrollView myScrollView;
	private ImageView productPicIv;
	private TextView productNameTv;
	private TextView productContentTv;
	private ImageView productPropIv;
	private TextView soldTv;
	private RatingBar evaluateRb;
	private TextView evaluatePeopleTv;
	private TextView shopNameTv;
	private TextView distanceTv;
	private TextView addressTv;
	private TextView shopTimeTv;
	private TextView desTv;
	private TextView validityTv;
	private TextView useTimeTv;
	private TextView useRuleTv;
	private View otherProductRl;
	private ListView otherLv;
	private ProductOtherAdapter oAdapter;
	private TextView curPriceTv;
	private TextView oldPriceTv;
	/**
	 * Set from the Intent in onCreate and passed to several screens; onClick parses it with
	 * Integer.parseInt, so it must hold plain decimal digits.
	 */
	private String productId;
	/**
	 * Shown as given and handed unchanged to related-product screens, because the detail reply
	 * carries no distance of its own.
	 */
	private String distance;
	/**
	 * Filled only by initData; until a reply has loaded it is null, and parsing it in onClick
	 * would throw.
	 */
	private String shopId;
	private String productName;
	private String shopName;
	private String phone;
	private String evaluateScore;
	private String currentPrice;
	/**
	 * Image URLs from the reply's imageList; the first fills the header picture and the whole list
	 * goes to the picture viewer.
	 */
	private ArrayList<String> picList = new ArrayList<String>();
	/**
	 * Backing list of oAdapter and of the item click listener; initData clears and refills this
	 * same instance, so both keep pointing at current data.
	 */
	private LinkedList<RelatedProductInfo> otherList = new LinkedList<RelatedProductInfo>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_product_detail);
		localInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		productId = getIntent().getStringExtra("productId");
		distance = getIntent().getStringExtra("distance");
		initView();
		// initView must run first, because the response handler writes into the views that
		// initView looks up.
		getProductDetail();
	}

	private void initView() {
		bitmapUtils = new BitmapUtils(mContext);
		TextView title = (TextView) findViewById(R.id.tv_header_title);
		title.setText("团购详情");
		Button backBtn = (Button) findViewById(R.id.btn_header_left);
		backBtn.setVisibility(View.VISIBLE);
		backBtn.setOnClickListener(this);

		myScrollView = (ScrollView) findViewById(R.id.scrollView);
		findViewById(R.id.rl_scan_pic).setOnClickListener(this);
		productPicIv = (ImageView) findViewById(R.id.iv_product_pic);
		productNameTv = (TextView) findViewById(R.id.tv_product_name);
		productContentTv = (TextView) findViewById(R.id.tv_product_content);
		productPropIv = (ImageView) findViewById(R.id.iv_prop);
		soldTv = (TextView) findViewById(R.id.tv_product_sold);
		findViewById(R.id.rl_product_evaluate).setOnClickListener(this);
		evaluateRb = (RatingBar) findViewById(R.id.rb_product_evaluate);
		evaluatePeopleTv = (TextView) findViewById(R.id.tv_product_pingjia_people);
		shopNameTv = (TextView) findViewById(R.id.tv_shop_name);
		distanceTv = (TextView) findViewById(R.id.tv_shop_distance);
		addressTv = (TextView) findViewById(R.id.tv_add_info);
		shopTimeTv = (TextView) findViewById(R.id.tv_shop_time);
		findViewById(R.id.rl_tel).setOnClickListener(this);
		findViewById(R.id.rl_shop_other).setOnClickListener(this);
		desTv = (TextView) findViewById(R.id.tv_des_info);
		validityTv = (TextView) findViewById(R.id.tv_shop_buy_validity);
		useTimeTv = (TextView) findViewById(R.id.tv_shop_use_time);
		useRuleTv = (TextView) findViewById(R.id.tv_user_rule);

		otherProductRl = findViewById(R.id.rl_shop_other_product);
		otherLv = (ListView) findViewById(R.id.lv_shop_other_list);
		oAdapter = new ProductOtherAdapter(mContext);
		otherLv.setAdapter(oAdapter);
		// Tapping a related product opens another instance of this same screen for that product,
		// passing on this screen's distance text.
		otherLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(mContext, ActivityProductDetail.class);
				intent.putExtra("productId", otherList.get(position).getId());
				intent.putExtra("distance", distance);
				startActivity(intent);
			}
		});

		//价格栏
		curPriceTv = (TextView) findViewById(R.id.tv_product_curprice);
		oldPriceTv = (TextView) findViewById(R.id.tv_product_lowoldprice);
		// setFlags replaces the paint's whole flag set with the strike-through flag, so the old
		// price is drawn crossed out.
		oldPriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		findViewById(R.id.btn_product_buy).setOnClickListener(this);
	}

	/**
	 * get请求获取商品详情
	 */
	private void getProductDetail() {
		View localView = localInflater.inflate(R.layout.load_dialog, null);
		localDialog = new Dialog(mContext, R.style.FullScreenDialog);
		localDialog.setContentView(localView);
		localDialog.show();
		// The product id is appended as the id query parameter of the detail request.
		String url = "https://phone.app.example/forapp/api/product/detail?id=" + productId;
		AsyncHttpClient client = new AsyncHttpClient();
		client.addHeader("Content-Type", "application/json; charset=utf-8");
		client.get(mContext, url, null, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(String response) {
				localDialog.dismiss();
				// With an empty body nothing is shown; the dialog is already dismissed and the
				// views keep their layout defaults.
				if (!TextUtils.isEmpty(response)) {
					try {
						JSONObject jsonObject = new JSONObject(response);
						// Both success and msg must be present, or getString throws and the catch
						// only prints the trace. A success value of "true" with a data key goes to
						// initData; for example {"success":"false","msg":"sold out"} only shows
						// "sold out" as a toast.
						String success = jsonObject.getString("success");
						String msg = jsonObject.getString("msg");
						if (success.equals("true") && jsonObject.has("data")) {
							initData(jsonObject.getJSONObject("data"));
						} else {
							ToastUtil.showShort(mContext, msg);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onFailure(Throwable error) {
				super.onFailure(error);
				localDialog.dismiss();
				ToastUtil.showShort(mContext, R.string.network_anomaly);
			}
		});
	}

	/**
	 * Every field is read with a throwing getter, so a missing key or a non-numeric anytime, book
	 * or evaluateScore stops the fill at that point.
	 */
	private void initData(JSONObject data) throws Exception {
		shopId = data.getString("shopId");
		productName = data.getString("productName");
		shopName = data.getString("shopName");
		phone = data.getString("phone");
		evaluateScore = data.getString("evaluateScore");
		currentPrice = data.getString("currentPrice");
		JSONArray imageArr = data.getJSONArray("imageList");
		picList.clear();
		for (int i = 0; i < imageArr.length(); i++) {
			picList.add(imageArr.getString(i));
		}
		// With an empty imageList, the header picture keeps whatever the layout gives it.
		if (picList.size() > 0) {
			bitmapUtils.display(productPicIv, picList.get(0));
		}
		productNameTv.setText(productName);
		productContentTv.setText(data.getString("content"));
		//标识
		int anytime = data.getInt("anytime");
		int book = data.getInt("book");
		if (anytime == 1 && book == 1) {
			productPropIv.setBackgroundResource(R.drawable.tag_3);
		} else if (anytime == 1 && book != 1) {
			productPropIv.setBackgroundResource(R.drawable.tag_2);
		} else if (anytime != 1 && book == 1) {
			productPropIv.setBackgroundResource(R.drawable.tag_1);
		}
		soldTv.setText("已售" + data.getString("sellNum") + "份");
		// A score text such as "4.5" becomes 4.5 stars; text that is not a number throws
		// NumberFormatException, which is caught by the response handler.
		evaluateRb.setRating(Float.parseFloat(evaluateScore));
		evaluatePeopleTv.setText(data.getString("evaluateNum") + "人评价");
		//商家信息
		shopNameTv.setText(shopName);
		distanceTv.setText(distance);
		addressTv.setText(data.getString("address"));
		shopTimeTv.setText(data.getString("openTime"));
		desTv.setText(data.getString("description"));
		//购买须知
		Gson gson = new Gson();
		// The notice value is itself a JSON string, parsed by Gson into NoticeInfo rather than
		// read as a nested object.
		NoticeInfo notice = gson.fromJson(data.getString("notice"), NoticeInfo.class);
		validityTv.setText(notice.getCodeTxt());
		useTimeTv.setText(notice.getCodeOpentimeTxt());
		// Null or empty notice texts are skipped and the rest become bullet lines joined by
		// newlines; for example, if only the book and wifi texts are "A" and "B", the result is "•
		// A\n• B".
		String[] rules = {notice.getHolodayTxt(), notice.getBookTxt(), notice.getUseLimitTxt(),
				notice.getUsePersonTxt(), notice.getTeaTxt(), notice.getParkingTxt(),
				notice.getOtherDiscountTxt(), notice.getServiceChargeTxt(), notice.getRoomTxt(),
				notice.getConsumeModeTxt(), notice.getDeliveryCostTxt(), notice.getDeskPersonTxt(),
				notice.getNapkinTxt(), notice.getWifiTxt(), notice.getNote()};
		StringBuilder rule = new StringBuilder();
		for (String r : rules) {
			if (!TextUtils.isEmpty(r)) {
				rule.append(rule.length() > 0 ? "\n" : "").append("• ").append(r);
			}
		}
		useRuleTv.setText(rule.toString());
		//本店其他团购
		LinkedList<RelatedProductInfo> tempList = gson.fromJson(data.getString("otherProducts"),
				new TypeToken<LinkedList<RelatedProductInfo>>() {
				}.getType());
		otherList.clear();
		otherList.addAll(tempList);
		// The related-products section is hidden when the shop has no other products.
		otherProductRl.setVisibility(otherList.size() > 0 ? View.VISIBLE : View.GONE);
		oAdapter.setData(otherList);
		oAdapter.notifyDataSetChanged();
		ActivityProductDetailStatu.setListViewHeightBasedOnChildren(otherLv);
		//价格
		curPriceTv.setText("¥" + currentPrice);
		oldPriceTv.setText("¥" + data.getString("oldPrice"));
		// The content is revealed only after every section above has been filled.
		myScrollView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.btn_header_left:
			finish();
			break;
		// The viewer gets the full URL list plus the product and shop names.
		case R.id.rl_scan_pic:
			intent = new Intent(mContext, ActivityProductPicScan.class);
			intent.putStringArrayListExtra("picList", picList);
			intent.putExtra("productName", productName);
			intent.putExtra("shopName", shopName);
			startActivity(intent);
			break;
		case R.id.rl_product_evaluate:
			intent = new Intent(mContext, EvaluateDetailsActivity.class);
			intent.putExtra("productId", productId);
			intent.putExtra("score", evaluateScore);
			// Request code 20; onActivityResult checks for result code 20 rather than the request
			// code.
			startActivityForResult(intent, 20);
			break;
		case R.id.rl_tel:
			// ACTION_DIAL only opens the dialer with the number filled in; it does not place the
			// call.
			intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
			startActivity(intent);
			break;
		case R.id.rl_shop_other:
			intent = new Intent(mContext, BandsActivity.class);
			// This screen and the order screen get the ids as int extras, while the other screens
			// get productId as a string.
			intent.putExtra("productId", Integer.parseInt(productId));
			intent.putExtra("shopId", Integer.parseInt(shopId));
			startActivity(intent);
			break;
		case R.id.btn_product_buy:
			intent = new Intent(mContext, SubmitIndentActivity.class);
			intent.putExtra("cmid", Integer.parseInt(productId));
			intent.putExtra("currentPriceY", currentPrice);
			startActivity(intent);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 评价后返回新的评分和人数
		if (20 == resultCode) {
			evaluateScore = data.getStringExtra("evaluateScore");
			evaluateRb.setRating(Float.parseFloat(evaluateScore));
			evaluatePeopleTv.setText(data.getStringExtra("evaluateNum") + "人评价");
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onStop() {
		// Frees the decoded images held in BitmapUtils' memory cache whenever the screen stops.
		bitmapUtils.clearMemoryCache();
		super.onStop();
	}
}
