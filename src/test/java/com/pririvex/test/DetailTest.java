/*
 * Drives the deal detail screen under Robolectric. openDeal starts ActivityProductDetail with the
 * productId and distance extras and waits until the page is bound. click taps a view and returns
 * the next Intent the activity started. The single test checks the shown fields, some against
 * fixed text and some against numbers read from the server's detail answer for the same deal. It
 * then taps each part in turn (pictures, evaluations, phone, branches, another deal, buy) and
 * checks the Intent each one sends, building the target screen where its content matters.
 */
package com.pririvex.test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.RatingBar;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import com.pririvex.R;
import com.pririvex.activity.ActivityProductDetail;
import com.pririvex.activity.ActivityProductPicScan;
import com.pririvex.activity.BandsActivity;
import com.pririvex.activity.EvaluateDetailsActivity;
import com.pririvex.activity.SubmitIndentActivity;

/**
 * Because the page is taller than the screen, the getScrollY check in the test means something: a
 * jump to a lower view would move it off zero.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE) // real text sizes, so the deal is taller than the screen
public class DetailTest extends AppTestCase {

	/** Opens a deal as a home row does and waits until its details are shown. */
	static ActivityProductDetail openDeal(String id, String distance) {
		// Both extras are strings, and the detail screen passes the same distance on when another
		// deal from its list is opened.
		Intent intent = new Intent(context(), ActivityProductDetail.class).putExtra("productId", id).putExtra("distance", distance);
		final ActivityProductDetail detail = Robolectric.buildActivity(ActivityProductDetail.class, intent).setup().get();
		// The wait needs both a visible scroll view and a non-empty current price, so callers read
		// fields only after they have been filled in.
		waitUntil("deal " + id, () -> detail.findViewById(R.id.scrollView).getVisibility() == View.VISIBLE
				&& text(detail, R.id.tv_product_curprice).length() > 0);
		return detail;
	}

	/**
	 * Taps the view, then takes the next Intent the shadow has queued, or null if the tap started
	 * nothing. Each call uses up one started Intent.
	 */
	static Intent click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void detailShowsDealAndOpensItsScreens() throws Exception {
		// Sold count, score and evaluation count are compared with the server's own values for
		// deal 1 instead of fixed text.
		JSONObject deal = new JSONObject(http("https://phone.app.example/forapp/api/product/detail?id=1", null)).getJSONObject("data");
		ActivityProductDetail detail = openDeal("1", "520m");
		// A non-zero scrollY would mean the page opened scrolled down.
		assertEquals("opens at its top", 0, detail.findViewById(R.id.scrollView).getScrollY());
		assertEquals("双人套餐", text(detail, R.id.tv_product_name));
		assertEquals("鸳鸯锅底1份、肥牛1份、毛肚1份、蔬菜拼盘1份、饮料2瓶", text(detail, R.id.tv_product_content));
		// The tag image is identified by the resource id that the shadow drawable records as its
		// source.
		assertEquals(R.drawable.tag_2, shadowOf(detail.findViewById(R.id.iv_prop).getBackground()).getCreatedFromResId());
		// For example, a sellNum of 12 must show as 已售12份.
		assertEquals("已售" + deal.getInt("sellNum") + "份", text(detail, R.id.tv_product_sold));
		// The integer score is compared with the bar's float rating at zero tolerance, so the bar
		// must show exactly evaluateScore whole stars.
		assertEquals(deal.getInt("evaluateScore"), ((RatingBar) detail.findViewById(R.id.rb_product_evaluate)).getRating(), 0);
		assertEquals(deal.getInt("evaluateNum") + "人评价", text(detail, R.id.tv_product_pingjia_people));
		assertEquals("蜀香火锅(新街口店)", text(detail, R.id.tv_shop_name));
		assertEquals("520m", text(detail, R.id.tv_shop_distance));
		assertEquals("秦淮区中山路18号3楼", text(detail, R.id.tv_add_info));
		assertEquals("10:00-22:00", text(detail, R.id.tv_shop_time));
		assertEquals("鸳鸯锅底1份、肥牛1份、毛肚1份、蔬菜拼盘1份、饮料2瓶", text(detail, R.id.tv_des_info));
		assertEquals("2025-01-01至2035-12-31", text(detail, R.id.tv_shop_buy_validity));
		assertEquals("10:00-22:00", text(detail, R.id.tv_shop_use_time));
		assertEquals("• 无需预约\n• 每张团购券限1人使用，可叠加使用\n• 不限\n• 团购用户不可同时享受商家其他优惠", text(detail, R.id.tv_user_rule));
		// Prices show a trailing .0, the same form the buy Intent carries without the ¥ at the end
		// of the test.
		assertEquals("¥128.0", text(detail, R.id.tv_product_curprice));
		assertEquals("¥198.0", text(detail, R.id.tv_product_lowoldprice));
		ListView others = (ListView) detail.findViewById(R.id.lv_shop_other_list);
		// Exactly one other deal is listed, and its row texts are compared as one list.
		assertEquals(1, others.getAdapter().getCount());
		assertEquals("[[全网低价]四人套餐, ¥238.0, 再减10元]", texts(others.getAdapter().getView(0, null, others)).toString());

		// The pictures Intent carries the deal's images as a string list of three entries.
		Intent pics = click(detail, R.id.rl_scan_pic);
		assertEquals(3, pics.getStringArrayListExtra("picList").size());
		// The scan screen is built from that same Intent, so its pager count must match the list
		// size.
		ActivityProductPicScan scan = Robolectric.buildActivity(ActivityProductPicScan.class, pics).setup().get();
		ViewPager pager = (ViewPager) scan.findViewById(R.id.view_pager);
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals("[1/3, 蜀香火锅(新街口店), 双人套餐]", texts(pager.getChildAt(pager.getChildCount() - 1)).toString()); // each page is added in front

		// The evaluation screen gets the product id and the score, both as strings.
		Intent evaluations = click(detail, R.id.rl_product_evaluate);
		assertEquals(EvaluateDetailsActivity.class.getName(), evaluations.getComponent().getClassName());
		assertEquals("1", evaluations.getStringExtra("productId"));
		// For example, a score of 4 travels as "4".
		assertEquals(String.valueOf(deal.getInt("evaluateScore")), evaluations.getStringExtra("score"));

		// ACTION_DIAL only opens the dialer, with the shop number as a tel: URI.
		Intent call = click(detail, R.id.rl_tel);
		assertEquals(Intent.ACTION_DIAL, call.getAction());
		assertEquals("tel:02584000001", call.getDataString());

		// Unlike openDeal's string extras, the branches screen takes productId and shopId as ints.
		// A default of 0 would show that an extra was missing or had the wrong type.
		Intent branches = click(detail, R.id.rl_shop_other);
		assertEquals(1, branches.getIntExtra("productId", 0));
		assertEquals(1, branches.getIntExtra("shopId", 0));
		BandsActivity bands = Robolectric.buildActivity(BandsActivity.class, branches).setup().get();
		final ListView bandList = (ListView) bands.findViewById(R.id.bands_listview);
		// Branches load after setup, so the count is polled before any row is read.
		waitUntil("branches", () -> bandList.getAdapter().getCount() > 0);
		assertEquals(2, bandList.getAdapter().getCount());
		assertEquals("[蜀香火锅(湖南路店), 鼓楼区湖南路66号, 02584000002]", texts(bandList.getAdapter().getView(0, null, bandList)).toString());
		assertEquals("[蜀香火锅(夫子庙店), 秦淮区贡院街12号, 02584000003]", texts(bandList.getAdapter().getView(1, null, bandList)).toString());
		// The loading animation must be hidden once the branches are shown.
		assertEquals(View.GONE, bands.findViewById(R.id.ll_loading_anim).getVisibility());

		// performItemClick with row 0's view fires the list's item listener as a tap would.
		others.performItemClick(others.getAdapter().getView(0, null, others), 0, 0);
		Intent other = shadowOf(detail).getNextStartedActivity();
		assertEquals(ActivityProductDetail.class.getName(), other.getComponent().getClassName());
		assertEquals("2", other.getStringExtra("productId"));
		// The current deal's distance is passed through unchanged to the other deal.
		assertEquals("520m", other.getStringExtra("distance"));

		Intent buy = click(detail, R.id.btn_product_buy);
		assertEquals(SubmitIndentActivity.class.getName(), buy.getComponent().getClassName());
		// cmid carries the deal id as an int, and currentPriceY carries the price as a string
		// without the ¥.
		assertEquals(1, buy.getIntExtra("cmid", 0));
		assertEquals("128.0", buy.getStringExtra("currentPriceY"));
	}
}
