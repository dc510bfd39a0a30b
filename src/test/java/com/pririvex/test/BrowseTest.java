/*
 * Browses deals against the server. fromTile gives the device a location fix, waits for the
 * application's category list, then opens the product list from a home tile. The tests cover
 * paging, the category and sort popups, the empty image and row clicks. Each step that asks the
 * server waits until the loading animation is gone. rows reads the wrapped adapter, so the
 * pull-to-refresh header and the footer never count as deals.
 */
package com.pririvex.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import com.pririvex.R;
import com.pririvex.activity.ActivityProduct;
import com.pririvex.activity.ActivityProductDetail;
import com.pririvex.activity.ActivityProductSearch;
import com.pririvex.activity.MainActivity;
import com.pririvex.application.LocationApplication;

public class BrowseTest extends AppTestCase {

	@Test
	public void categoryTileFiltersPagesAndNarrows() {
		ActivityProduct a = fromTile(0);
		ListView list = (ListView) a.findViewById(R.id.lv_foods);
		assertEquals("美食", text(a, R.id.tv_header_title));
		assertEquals("美食", text(a, R.id.tv_type_view));
		// The first page holds 10 deals, and one footer row follows them.
		assertEquals(10, rows(a).size());
		assertEquals(1, list.getFooterViewsCount());
		// The footer is the last position of the list, so it must be disabled for clicks.
		assertFalse("a tap on the footer opens nothing", list.getAdapter().isEnabled(list.getCount() - 1));

		// 美食 holds 13 of the 18 deals: page two brings the last 3, then the bottom toasts.
		scrollToBottom(list);
		// waitUntil idles the looper, so the page-two answer is applied before counting 10 + 3 =
		// 13.
		waitUntil("page two", () -> rows(a).size() == 13);
		// With every deal loaded the footer goes away, and the next scroll does not request
		// another page.
		assertEquals(0, list.getFooterViewsCount());
		scrollToBottom(list);
		assertEquals("已加载到底部", ShadowToast.getTextOfLatestToast());

		// A type with children only shows them; a child narrows the list.
		a.findViewById(R.id.rl_living_view).performClick();
		pick(popupList(R.id.rootcategory), 1);
		ListView children = popupList(R.id.childcategory);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < children.getAdapter().getCount(); i++) {
			// Each label is read from a view built straight from the adapter, so no scrolling or
			// layout is needed to reach all rows.
			names.add(((TextView) children.getAdapter().getView(i, null, children).findViewById(R.id.iv_foods_sort_text)).getText().toString());
		}
		assertEquals(Arrays.asList("全部", "火锅", "西餐", "小吃快餐", "甜点饮品"), names);
		// Child index 1 is the first real child, just past 全部.
		load(a, () -> pick(children, 1));
		assertEquals("火锅", text(a, R.id.tv_type_view));
		List<List<String>> hotpot = rows(a);
		assertEquals(4, hotpot.size());
		// Every hotpot row must start with the same shop name.
		for (List<String> row : hotpot) assertTrue(row.toString(), row.get(0).startsWith("蜀香火锅"));

		// A type without deals shows the empty image.
		a.findViewById(R.id.rl_living_view).performClick();
		pick(popupList(R.id.rootcategory), 3);
		// Index 1 of the child popup is loaded here too; the type label then reads 丽人 and no deals
		// come back.
		load(a, () -> pick(popupList(R.id.childcategory), 1));
		assertEquals("丽人", text(a, R.id.tv_type_view));
		assertEquals(View.VISIBLE, a.findViewById(R.id.iv_product_list_null).getVisibility());
		// The empty image and the list swap visibility, so both are checked.
		assertEquals(View.GONE, list.getVisibility());

		// 全部 lists every deal again; a row (one ahead of its deal, past the header) opens the deal.
		a.findViewById(R.id.rl_living_view).performClick();
		// Root 0 is 全部, which loads directly without opening a child popup.
		load(a, () -> pick(popupList(R.id.rootcategory), 0));
		assertEquals("全部", text(a, R.id.tv_type_view));
		assertEquals(View.VISIBLE, list.getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.iv_product_list_null).getVisibility());
		// Row texts come in view order: shop, product, current price, old price, then distance.
		// Both prices carry the ¥ sign.
		assertEquals(Arrays.asList("蜀香火锅(新街口店)", "双人套餐", "¥128.0", "¥198.0", "520m"), rows(a).get(0));
		Intent detail = clickRow(a, 1);
		assertEquals(ActivityProductDetail.class.getName(), detail.getComponent().getClassName());
		// The intent carries the deal id and the same distance text the row showed, as extras.
		assertEquals("1", detail.getStringExtra("productId"));
		assertEquals("520m", detail.getStringExtra("distance"));

		a.findViewById(R.id.btn_header_right).performClick();
		// The right header button opens search, and the left one finishes the list.
		assertEquals(ActivityProductSearch.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		a.findViewById(R.id.btn_header_left).performClick();
		assertTrue(a.isFinishing());
	}

	@Test
	public void sortPopupOrdersTheDeals() {
		// The 销量最高 tile opens every deal sorted by sales; the sort popup picks another order.
		ActivityProduct a = fromTile(2);
		assertEquals("销量最高", text(a, R.id.tv_header_title));
		assertEquals("销量最高", text(a, R.id.tv_my_view_sort));
		a.findViewById(R.id.rl_my_view).performClick();
		// The sort pick reloads the list, so it goes through load and waits for the answer.
		load(a, () -> pick(popupList(R.id.lv_foods_sort), 3));
		assertEquals("价格最低", text(a, R.id.tv_my_view_sort));
		List<List<String>> rows = rows(a);
		assertEquals(10, rows.size());
		for (int i = 1; i < rows.size(); i++) {
			// substring(1) drops the ¥ so prices compare as numbers. Equal neighbours pass, e.g.
			// ¥128.0 followed by ¥128.0.
			assertTrue(rows.toString(), Double.parseDouble(rows.get(i - 1).get(2).substring(1)) <= Double.parseDouble(rows.get(i).get(2).substring(1)));
		}
	}

	/** Opens ActivityProduct as the home screen's category tile does. */
	private static ActivityProduct fromTile(int tile) {
		giveFix(32.0417, 118.7787);
		// The category request must have succeeded before the home screen is launched and its tile
		// is clicked.
		waitUntil("categories", () -> LocationApplication.getInstance().categoryList.size() > 0);
		MainActivity main = launch().get();
		((GridView) main.findViewById(R.id.gv_fragment_living_categories)).performItemClick(null, tile, 0);
		// The tile click only records the intent, so the list screen is built from that intent and
		// keeps its extras.
		ActivityProduct a = Robolectric.buildActivity(ActivityProduct.class, shadowOf(main).getNextStartedActivity()).setup().get();
		// The loading animation going away marks the first page as answered.
		waitUntil("first page", () -> a.findViewById(R.id.ll_loading_anim).getVisibility() == View.GONE);
		return a;
	}

	/** Does what shows the loading animation, then waits for the server's answer. */
	private static void load(ActivityProduct a, Runnable action) {
		action.run();
		waitUntil("list", () -> a.findViewById(R.id.ll_loading_anim).getVisibility() == View.GONE);
	}

	private static void scrollToBottom(ListView list) {
		// the user drags the list up until its last row, the footer when there is one, shows
		for (int i = 0; i < 20 && list.getLastVisiblePosition() < list.getCount() - 1; i++) {
			// Each pass scrolls one list height. The cap of 20 passes stops a list that never
			// reaches its end from hanging the test.
			list.scrollListBy(list.getHeight());
			shadowOf(Looper.getMainLooper()).idle();
		}
		// After the scrolling, the list's own scroll listener is told the scroll went idle, as a
		// released drag would report.
		shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	private static ListView popupList(int id) {
		// The popup is taken as the latest one the application's shadow recorded, so it must
		// already be showing.
		return (ListView) shadowOf(LocationApplication.getInstance()).getLatestPopupWindow().getContentView().findViewById(id);
	}

	private static void pick(ListView list, int position) {
		// The row view is built for the click, so an item listener that reads the clicked view
		// gets a real row.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
	}

	private static Intent clickRow(ActivityProduct a, int position) {
		ListView list = (ListView) a.findViewById(R.id.lv_foods);
		list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
		return shadowOf(a).getNextStartedActivity();
	}

	/** The deal rows, without the pull-to-refresh header and the footer. */
	private static List<List<String>> rows(ActivityProduct a) {
		ListView list = (ListView) a.findViewById(R.id.lv_foods);
		// Unwrapping drops the header and footer, so index 0 here is the first deal.
		ListAdapter deals = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		List<List<String>> out = new ArrayList<List<String>>();
		for (int i = 0; i < deals.getCount(); i++) out.add(texts(deals.getView(i, null, list)));
		return out;
	}

}
