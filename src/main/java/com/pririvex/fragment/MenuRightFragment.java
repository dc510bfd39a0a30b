/*
 * Builds the right-hand slide menu, which holds a login button or the stored mobile number plus
 * rows for orders, red packets, feedback, update checking and an about page; onClick routes each
 * row by its view id. Login state comes from the "mobile" key in the "azxjklogin" preferences, and
 * an empty value greys out and disables the order, red-packet and feedback rows. onCreateView and
 * onResume apply the same rules, so the menu reflects a login or logout made while the fragment
 * was off screen. The update check fetches version info asynchronously, stores the URL and version
 * name in static fields, and hands off to UpdateManager when the server version is newer.
 */
package com.pririvex.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.http.client.multipart.HttpMultipartMode;
import com.lidroid.xutils.http.client.multipart.MultipartEntity;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.pririvex.R;
import com.pririvex.activity.About_UsActivity;
import com.pririvex.activity.ActivityHongbaoList;
import com.pririvex.activity.FeedBackActivity;
import com.pririvex.activity.LoginActivity;
import com.pririvex.activity.MyOrderActivity;
import com.pririvex.activity.PersonalInformationActivity;
import com.pririvex.activity.UpdateManager;
import com.pririvex.utils.OtherHelper;
import com.pririvex.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class MenuRightFragment extends Fragment implements
		View.OnClickListener {
	private View thisView;
	private Activity activity;
	private TextView nickname_left;
	Button dj_login;
	RelativeLayout login_rl,r_nickname_left,r_mypay, r_redpacket, r_feedback, r_checkupdate, r_aboutus;
	ImageView iv_dingdan, iv_hongbao, iv_feedback;
	RelativeLayout mypay;
	private TextView tv_md,tv_hb,tv_fb;
	boolean needUpdateFlag = false;// 定来于标记版本是否有更新（默认是无更新的）
	/**
	 * Numeric form of the server version name, produced by OtherHelper.loadClientVersion so it can
	 * be compared with getVersionLong().
	 */
	private Long LatestVersion;// 服务器最新版本
	private UpdateManager mUpdateManager;// 用于处理版本更新
	public static String appName = "爱在新街口";// app名称
	/**
	 * These are public static, so they can be read without an instance of this fragment. They stay
	 * null until a successful response that carries a data object arrives.
	 */
	public static String app_update_url;// 服务器app网址
	public static String latestVersionName;// 服务器最新版本名字
	private SharedPreferences sp_username;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		thisView = inflater.inflate(R.layout.menu_layout_right, null);
		activity = getActivity();
		// Created before any click can reach getVersionInfo, so the update helper exists whenever
		// the check-update row is tapped.
		mUpdateManager = new UpdateManager(activity, activity, null);
		// init must run before the login-state block below, because that block uses the views init
		// looks up.
		init();
		sp_username = activity.getSharedPreferences("azxjklogin",
				Context.MODE_PRIVATE);
		// The empty default means a missing key and a stored empty string both count as logged
		// out.
		String mobile = sp_username.getString("mobile", "");
		if (mobile.equals("")) {
			login_rl.setVisibility(View.VISIBLE);
			r_nickname_left.setVisibility(View.GONE);
			iv_dingdan.setBackgroundResource(R.drawable.icon_myorder_off);
			iv_hongbao.setBackgroundResource(R.drawable.icon_mygift_off);
			iv_feedback.setBackgroundResource(R.drawable.icon_feedback_off);
			tv_md.setTextColor(activity.getResources().getColor(
					R.color.gray_three)); 
			tv_hb.setTextColor(activity.getResources().getColor(
					R.color.gray_three)); 
			tv_fb.setTextColor(activity.getResources().getColor(
					R.color.gray_three)); 
			// Disabling the rows stops taps from reaching onClick, so a logged-out user cannot
			// open orders, red packets or feedback.
			r_mypay.setEnabled(false);
			r_redpacket.setEnabled(false);
			r_feedback.setEnabled(false);
		} else {
			r_nickname_left.setVisibility(View.VISIBLE);
			login_rl.setVisibility(View.GONE);
			iv_dingdan.setBackgroundResource(R.drawable.icon_myorder_on);
			iv_hongbao.setBackgroundResource(R.drawable.icon_mygift_on);
			iv_feedback.setBackgroundResource(R.drawable.icon_feedback_on);
			tv_md.setTextColor(activity.getResources().getColor(
					R.color.gray_btn_kuang));
			tv_hb.setTextColor(activity.getResources().getColor(
					R.color.gray_btn_kuang));
			tv_fb.setTextColor(activity.getResources().getColor(
					R.color.gray_btn_kuang));
			r_mypay.setEnabled(true);
			r_redpacket.setEnabled(true);
			r_feedback.setEnabled(true);
			// The stored mobile number is shown in the nickname slot.
			nickname_left.setText(mobile);
		}
		return thisView;
	}

	public void init() {
		dj_login = (Button) thisView.findViewById(R.id.dj_login);
		r_nickname_left = (RelativeLayout) thisView
				.findViewById(R.id.r_nickname_left);
		login_rl = (RelativeLayout) thisView.findViewById(R.id.login_rl);
		r_mypay = (RelativeLayout) thisView.findViewById(R.id.r_mypay);
		r_redpacket = (RelativeLayout) thisView.findViewById(R.id.r_redpacket);
		r_feedback = (RelativeLayout) thisView.findViewById(R.id.r_feedback);
		r_checkupdate = (RelativeLayout) thisView
				.findViewById(R.id.r_checkupdate);
		r_aboutus = (RelativeLayout) thisView.findViewById(R.id.r_aboutus);
		nickname_left = (TextView) thisView.findViewById(R.id.nickname_left);
		tv_md = (TextView) thisView.findViewById(R.id.tv_md);
		tv_hb = (TextView) thisView.findViewById(R.id.tv_hb);
		tv_fb = (TextView) thisView.findViewById(R.id.tv_fb);
		iv_dingdan = (ImageView) thisView.findViewById(R.id.iv_dingdan);
		iv_hongbao = (ImageView) thisView.findViewById(R.id.iv_hongbao);
		iv_feedback = (ImageView) thisView.findViewById(R.id.iv_feedback);
		// Every row shares this fragment as its listener, and onClick tells them apart by view id.
		dj_login.setOnClickListener(this);
		r_nickname_left.setOnClickListener(this);
		r_mypay.setOnClickListener(this);
		r_redpacket.setOnClickListener(this);
		r_feedback.setOnClickListener(this);
		r_checkupdate.setOnClickListener(this);
		r_aboutus.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		// Every branch except the update row starts a screen, and unknown ids fall to default and
		// do nothing.
		switch (v.getId()) {
		case R.id.dj_login:
			intent = new Intent(activity, LoginActivity.class);
			startActivity(intent);
			break;
		case R.id.r_nickname_left:
			intent = new Intent(activity, PersonalInformationActivity.class);
			startActivity(intent);
			break;
		case R.id.r_mypay:
			// 我的订单界面
			intent = new Intent(activity, MyOrderActivity.class);
			startActivity(intent);
			break;
		case R.id.r_redpacket:
			intent = new Intent(activity, ActivityHongbaoList.class);
			startActivity(intent);
			break;
		case R.id.r_feedback:
			intent = new Intent(activity, FeedBackActivity.class);
			startActivity(intent);
			break;
		case R.id.r_checkupdate:
			getVersionInfo();
			break;
		case R.id.r_aboutus:
			intent = new Intent(activity, About_UsActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * 根据服务器最新版本，取得Apk版本信息（与当前版本比较）
	 */
	@SuppressWarnings("deprecation")
	private void getVersionInfo() {
		try {
			new MultipartEntity(
					HttpMultipartMode.BROWSER_COMPATIBLE);
			AsyncHttpClient client = new AsyncHttpClient();
			final String URL_UPDATE_VERSION = "https://phone.shop.example/forapp/api/version/get-version";
			// The request is asynchronous: onSuccess or onFailure runs later, so getVersionInfo
			// returns before any result is known.
			client.get(activity, URL_UPDATE_VERSION, null,
					new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(String response) {
							// An empty body is ignored silently. A body that is not the expected
							// JSON ends in the JSONException handler, which only prints the stack
							// trace.
							if (!TextUtils.isEmpty(response)) {
								try {

									JSONObject obj = new JSONObject(response);
									String result = obj.getString("success");
									obj.getString("msg");
									// success is compared as a string. getString converts a JSON
									// boolean true to "true", so both the boolean and the string
									// form match.
									if (result.equals("true")) {
										if (obj.has("data")) {
											JSONObject data = obj
													.getJSONObject("data");
											app_update_url = data.getString("updateUrl");
											latestVersionName = data.getString("version");
											LatestVersion = OtherHelper
													.loadClientVersion(latestVersionName);
											// Both sides go through loadClientVersion, so two
											// numbers are compared rather than version strings.
											// When the server value is larger, the flag is set and
											// UpdateManager takes over the prompt and download.
											if (LatestVersion > getVersionLong()) {
												needUpdateFlag = true;
											}
											if (needUpdateFlag) {
												mUpdateManager.checkUpdateInfo();
											}
										}
									}
								} catch (JSONException e1) {
									e1.printStackTrace();
								}
							}
						}

						@Override
						public void onFailure(Throwable throwable) {
							// Any transport failure shows a short network-error toast before the
							// default handler runs.
							ToastUtil.showShort(activity,
									R.string.network_anomaly);
							super.onFailure(throwable);
						}
					});

		} catch (Exception e) {
			// Only failures while building or sending the request reach here, since parse errors
			// are caught inside onSuccess.
			e.printStackTrace();
		}
	}

	/**
	 * 获取当前客户端版本信息
	 */
	public Long getVersionLong() {
		// Converts the installed app's version name with the same helper used for the server
		// version, so both values are on one scale.
		return OtherHelper
				.loadClientVersion(OtherHelper.getVersionName(activity));
	}
	
	@Override
	public void onResume() {
		// Repeats the login check from onCreateView because the user may log in or out on another
		// screen. Returning here re-reads the preference and redraws the menu to match.
		sp_username = activity.getSharedPreferences("azxjklogin",
				Context.MODE_PRIVATE);
		String mobile = sp_username.getString("mobile", "");
		if (mobile.equals("")) {
			login_rl.setVisibility(View.VISIBLE);
			r_nickname_left.setVisibility(View.GONE);
			iv_dingdan.setBackgroundResource(R.drawable.icon_myorder_off);
			iv_hongbao.setBackgroundResource(R.drawable.icon_mygift_off);
			iv_feedback.setBackgroundResource(R.drawable.icon_feedback_off);
			tv_md.setTextColor(activity.getResources().getColor(
					R.color.gray_three));
			tv_hb.setTextColor(activity.getResources().getColor(
					R.color.gray_three));
			tv_fb.setTextColor(activity.getResources().getColor(
					R.color.gray_three));
			r_mypay.setEnabled(false);
			r_redpacket.setEnabled(false);
			r_feedback.setEnabled(false);
		} else {
			r_nickname_left.setVisibility(View.VISIBLE);
			login_rl.setVisibility(View.GONE);
			iv_dingdan.setBackgroundResource(R.drawable.icon_myorder_on);
			iv_hongbao.setBackgroundResource(R.drawable.icon_mygift_on);
			iv_feedback.setBackgroundResource(R.drawable.icon_feedback_on);
			tv_md.setTextColor(activity.getResources().getColor(
					R.color.gray_btn_kuang));
			tv_hb.setTextColor(activity.getResources().getColor(
					R.color.gray_btn_kuang));
			tv_fb.setTextColor(activity.getResources().getColor(
					R.color.gray_btn_kuang));
			r_mypay.setEnabled(true);
			r_redpacket.setEnabled(true);
			r_feedback.setEnabled(true);
			nickname_left.setText(mobile);
		}
		super.onResume();
	}
}
