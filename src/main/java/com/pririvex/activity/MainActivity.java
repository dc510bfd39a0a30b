/*
 * Hosts a single tab fragment and a right-side drawer, and loads the home product list. Each
 * onResume re-reads the saved coordinates from the "azxjkdingwei" preferences; when both are
 * non-empty, indexAsync() sends them as URL-encoded JSON. It then fills the static serachList and
 * hands it to the living-area fragment's adapter. The right drawer stays locked closed until the
 * mine icon opens and unlocks it, and it relocks on close. A second back press within two seconds
 * clears the coordinates, stops the location client and ends the process.
 */
package com.pririvex.activity;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import com.baidu.location.LocationClient;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nineoldandroids.view.ViewHelper;
import com.pririvex.R;
import com.pririvex.adapter.FragmentTabAdapter;
import com.pririvex.application.LocationApplication;
import com.pririvex.fragment.FragmentLivingArea;
import com.pririvex.model.ProductSearchList;
import com.pririvex.utils.Constants;
import com.pririvex.utils.JsonWriter;
import com.pririvex.utils.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MainActivity extends FragmentActivity implements View.OnClickListener {
	/**
	 * Shared static list, replaced wholesale on each successful index load and handed to the
	 * fragment adapter as the same instance.
	 */
	public static LinkedList<ProductSearchList> serachList = new LinkedList<ProductSearchList>();
	private ImageView livingIv;
	private ImageView mineIv;
	private FragmentLivingArea livingArea;
	private SharedPreferences logMessage;
	private DrawerLayout mDrawerLayout;
	private int width;
	private int height;
	private LocationClient mLocationClient;
	/**
	 * Read from preference keys "weidu" and "jindu". An empty string means no fix yet, which stops
	 * onResume from loading.
	 */
	String mweidu;
	String mjingdu;
	SharedPreferences baiduspf;
	/**
	 * Only livingArea is ever added, so 0 is the only tab index changeFragment can use here.
	 */
	public List<Fragment> fragments = new ArrayList<Fragment>();
	public FragmentTabAdapter tabAdapter = null;
	private UpdateManager mUpdateManager;
	Dialog localDialog;
	private LayoutInflater localInflater;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);
		localInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		// The client belongs to the application; this activity stops it both on double-back exit
		// and in onDestroy.
		mLocationClient = ((LocationApplication) getApplication()).mLocationClient;
		baiduspf = getSharedPreferences("azxjkdingwei", MODE_PRIVATE);
		mweidu = baiduspf.getString("weidu", "");
		mjingdu = baiduspf.getString("jindu", "");
		initView();
		initEvents();

		livingArea = new FragmentLivingArea();
		fragments.add(livingArea);

		tabAdapter = new FragmentTabAdapter(this, fragments,
				R.id.fl_activity_main_fragment);
		// 自动更新

		logMessage = getSharedPreferences("logmessage", MODE_PRIVATE);
		mUpdateManager = new UpdateManager(this, this, null);
		// When the flag is set, the update check runs once and the flag is cleared, so later
		// launches skip it until it is set again.
		if (logMessage.getBoolean("needUpdateFlag", false)) {
			// 再次检查
			mUpdateManager.checkUpdateInfo();
			logMessage.edit().putBoolean("needUpdateFlag", false).commit();
		}

	}

	private void initView() {
		livingIv = (ImageView) findViewById(R.id.iv_living_view);
		livingIv.setSelected(true);
		livingIv.setOnClickListener(this);

		mineIv = (ImageView) findViewById(R.id.iv_mine_view);
		mineIv.setOnClickListener(this);

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		width = dm.widthPixels;
		height = dm.heightPixels;

		mDrawerLayout = (DrawerLayout) findViewById(R.id.id_drawerLayout);

		// Locked closed so the drawer cannot be swiped open; only OpenRightMenu() opens it.
		mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED,
				Gravity.RIGHT);
	
	}
	private void initEvents() {
		mDrawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {

			@Override
			public void onDrawerStateChanged(int newState) {

			}

			@Override
			public void onDrawerSlide(View drawerView, float percent) {
				View mContent = mDrawerLayout.getChildAt(0);

				// percent runs from 0 (closed) to 1 (open), so rightScale runs from 1.0 down to
				// 0.8. At percent 0.5, rightScale is 0.9 and the content shifts left by half the
				// drawer width. The pivot at the right edge and vertical middle makes the content
				// shrink toward the drawer.
				float scale = 1 - percent;
				float rightScale = 0.8f + scale * 0.2f;

				ViewHelper.setTranslationX(mContent, -drawerView.getMeasuredWidth()
						* percent);
				ViewHelper.setPivotX(mContent, mContent.getMeasuredWidth());
				ViewHelper.setPivotY(mContent, mContent.getMeasuredHeight() / 2);
				mContent.invalidate();
				ViewHelper.setScaleX(mContent, rightScale);
				ViewHelper.setScaleY(mContent, rightScale);
			}

			@Override
			public void onDrawerOpened(View drawerView) {
			}

			@Override
			public void onDrawerClosed(View drawerView) {
				// Relocking here restores the closed lock set in initView after OpenRightMenu()
				// unlocked it.
				mDrawerLayout
						.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED,
								Gravity.RIGHT);

			}
		});

	}

	public void OpenRightMenu() {

		mDrawerLayout.openDrawer(Gravity.RIGHT);
		// Unlocked after opening so the user can swipe or tap the drawer closed; onDrawerClosed
		// locks it again.
		mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED,
				Gravity.RIGHT);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_living_view:
			tabAdapter.changeFragment(0);
			break;
		case R.id.iv_mine_view:
			OpenRightMenu();
			break;
		default:
			break;
		}
	}


	@SuppressWarnings("deprecation")
	public void indexAsync() {
		try {
			JsonWriter jsonWriter = new JsonWriter();
			jsonWriter.writeStartObject();
			jsonWriter.write("longitude", mjingdu);
			jsonWriter.write("latitude", mweidu);
			// Always requests page 1 with Constants.PAGE_COUNT items.
			jsonWriter.write("pageSize", Constants.PAGE_COUNT);
			jsonWriter.write("pageNo", 1);
			jsonWriter.writeEndObject();
			String requestContent = jsonWriter.toString();
			// The whole encoded JSON is appended after "?" as the query string, with no parameter
			// name.
			requestContent = URLEncoder.encode(requestContent, "UTF-8");
			View localView = localInflater.inflate(R.layout.load_dialog, null);
			localDialog = new Dialog(this, R.style.FullScreenDialog);
			localDialog.setContentView(localView);
			localDialog.show();

			String url = "https://phone.shop.example/forapp/api/home/index?" + requestContent;

			Log.i("!!!!!!!!!!!!!!!!!!!!!!!!!!!!!", url);
			AsyncHttpClient client = new AsyncHttpClient();
			client.addHeader("Content-Type", "application/json; charset=utf-8");

			client.get(this, url, null, new AsyncHttpResponseHandler() {

				@Override
				public void onSuccess(String response) {
					// Dismissed first so the dialog closes even on an empty or unparseable body.
					localDialog.dismiss();
					Log.i("!!!!!!!!!!!!!!!!!!!!!!!!!!!!!", response);

					if (!TextUtils.isEmpty(response)) {
						try {
							JSONObject jsonObject = new JSONObject(response);
							if ((jsonObject != null)
									&& (jsonObject.has("success"))) {
								String success = jsonObject
										.getString("success");
								String msg = jsonObject.getString("msg");
								if ((success.equals("true"))
										&& (jsonObject.has("data"))) {

									// "data" is re-parsed from its string form. The TypeToken
									// keeps the generic element type so Gson builds
									// ProductSearchList items.
									JSONArray dataArr = new JSONArray(
											jsonObject.getString("data"));
									Gson gson = new Gson();
									LinkedList<ProductSearchList> tempList = gson
											.fromJson(
													dataArr.toString(),
													new TypeToken<LinkedList<ProductSearchList>>() {
													}.getType());
									// Clearing before adding means the list holds only the latest
									// page, not an accumulation across resumes.
									serachList.clear();
									serachList.addAll(tempList);

									// 获取更新列表
									livingArea.listAdapter.setData(serachList);
									livingArea.listAdapter
											.notifyDataSetChanged();

									if ((localDialog != null)
											|| (localDialog.isShowing())) {
										localDialog.dismiss();
									}
								} else {
									// Shown when success is not "true" or data is missing.
									ToastUtil
											.showShort(MainActivity.this, msg);
								}

							}

						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				}

				@Override
				public void onFailure(Throwable error) {
					super.onFailure(error);
					if ((localDialog != null) || (localDialog.isShowing())) {
						localDialog.dismiss();
					}
					ToastUtil.showShort(MainActivity.this,
							R.string.network_anomaly);

				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Time of the last back press that showed the hint; starting at 0 makes the first press always
	 * show it.
	 */
	private long exitTime = 0;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getAction() == KeyEvent.ACTION_DOWN)) // 如果返回键，退出程序
		{

			// A press at 10000 ms shows the hint and stores 10000. A second press at 11500 ms
			// (1500 elapsed) exits; one at 12500 ms (2500 elapsed) shows the hint again.
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				Toast.makeText(getApplicationContext(), "再按一次退出程序",
						Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();
			} else {

				// Clearing the coordinates means the next launch gets the relocate toast instead
				// of a list load until a new fix is saved.
				baiduspf = getSharedPreferences("azxjkdingwei", MODE_PRIVATE);

				SharedPreferences.Editor editor = baiduspf.edit();
				editor.putString("weidu", "");
				editor.putString("jindu", "");
				editor.commit();

				mLocationClient.stop();
				finish();
				System.exit(0);
			}
			// The back key is consumed in both branches, so the default back handling never runs.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with MobclickAgent.onPause in onPause for session tracking.
		MobclickAgent.onResume(this);
		baiduspf = getSharedPreferences("azxjkdingwei", MODE_PRIVATE);
		mweidu = baiduspf.getString("weidu", "");
		mjingdu = baiduspf.getString("jindu", "");
		// Both coordinates must be present; otherwise only a relocate toast appears and no request
		// is made.
		if (!mweidu.equals("") && !mjingdu.equals("")) {
			indexAsync();
		} else {
			Toast.makeText(MainActivity.this, "定位失败，请重新定位",
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		mLocationClient.stop();
		super.onDestroy();
	}
}
