/*
 * Walks the product search from the main screen. It covers the server's keywords shown as labels,
 * hints while typing, a hint's results and their detail, an Enter search with no match, and
 * clearing the box back to the labels. Each screen is built from the intent the previous one
 * started. results waits for either outcome of a search, click taps a row and returns the intent
 * it started, and rows flattens every row's texts for comparison.
 */
package com.pririvex.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

import com.pririvex.R;
import com.pririvex.activity.ActivityProductDetail;
import com.pririvex.activity.ActivityProductSearch;
import com.pririvex.activity.ActivityProductSearchResult;
import com.pririvex.activity.MainActivity;

public class SearchTest extends AppTestCase {

	@Test
	public void keywordsHintsAndResults() {
		// Gives the device a location fix before MainActivity starts.
		giveFix(32.0417, 118.7787);
		MainActivity main = launch().get();
		main.findViewById(R.id.btn_product_search).performClick();
		ActivityProductSearch s = Robolectric.buildActivity(ActivityProductSearch.class, shadowOf(main).getNextStartedActivity()).setup().get();

		// The server's keywords show as labels; a label opens its results.
		AdapterView<?> labels = (AdapterView<?>) s.findViewById(R.id.gv_product_info_modify_categories);
		waitUntil("keywords", () -> labels.getAdapter().getCount() > 0);
		assertEquals(Arrays.asList("火锅", "蛋糕", "KTV", "电影", "小笼包", "牛排", "足疗", "奶茶"), rows(labels));
		// A label's intent carries the label's text as keyWord.
		assertEquals("火锅", click(s, labels, 0).getStringExtra("keyWord"));

		// Typing shows the names that contain the text in place of the labels; a hint opens its results.
		EditText box = (EditText) s.findViewById(R.id.tv_header_search_content);
		box.setText("蜀香");
		waitUntil("hints", () -> s.findViewById(R.id.ll_product_hint).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, s.findViewById(R.id.ll_product_label).getVisibility());
		ListView hints = (ListView) s.findViewById(R.id.lv_product_search);
		// Only names containing the typed text appear, while the labels are hidden.
		assertEquals(Arrays.asList("蜀香火锅(新街口店)", "蜀香火锅(湖南路店)", "蜀香火锅(夫子庙店)"), rows(hints));
		Activity result = results(click(s, hints, 1));
		assertEquals("蜀香火锅(湖南路店)", texts(result.findViewById(R.id.btn_header_search_content)).get(0));
		ListView found = (ListView) result.findViewById(R.id.lv_foods);
		// A result row flattens to the shop, the dish, two prices and the distance.
		assertEquals(Arrays.asList("蜀香火锅(湖南路店)", "单人自助午餐", "¥59.0", "¥88.0", "2.6km"), rows(found));
		Intent detail = click(result, found, 0);
		assertEquals(ActivityProductDetail.class.getName(), detail.getComponent().getClassName());
		assertEquals("3", detail.getStringExtra("productId"));
		// The detail intent carries the product id and the distance as shown on the row.
		assertEquals("2.6km", detail.getStringExtra("distance"));

		// Enter searches the typed text; no match shows the empty image.
		box.setText("没有这家店");
		box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		// Read without waiting, because Enter starts the results screen at once.
		Intent enter = shadowOf(s).getNextStartedActivity();
		assertEquals("没有这家店", enter.getStringExtra("keyWord"));
		Activity none = results(enter);
		// No match shows the empty image and hides the list.
		assertEquals(View.VISIBLE, none.findViewById(R.id.iv_product_list_null).getVisibility());
		assertEquals(View.GONE, none.findViewById(R.id.lv_foods).getVisibility());

		// Clearing the box brings the labels back.
		box.setText("");
		// Checked without waiting: clearing the box swaps back at once, whereas the hints above
		// needed a wait.
		assertEquals(View.VISIBLE, s.findViewById(R.id.ll_product_label).getVisibility());
		assertEquals(View.GONE, s.findViewById(R.id.ll_product_hint).getVisibility());
		s.findViewById(R.id.btn_header_left).performClick();
		assertTrue(s.isFinishing());
	}

	/** Builds the results screen from the intent the search screen started and waits for its answer. */
	private static Activity results(Intent intent) {
		assertEquals(ActivityProductSearchResult.class.getName(), intent.getComponent().getClassName());
		Activity result = Robolectric.buildActivity(ActivityProductSearchResult.class, intent).setup().get();
		ListView list = (ListView) result.findViewById(R.id.lv_foods);
		// Either the list fills or the empty image shows, so one wait serves both a match and no
		// match.
		waitUntil("results", () -> list.getAdapter().getCount() > 0
				|| result.findViewById(R.id.iv_product_list_null).getVisibility() == View.VISIBLE);
		return result;
	}

	private static Intent click(Activity activity, AdapterView<?> list, int position) {
		// The row view is made fresh with getView. The intent it starts is removed from the queue
		// as it is returned.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
		return shadowOf(activity).getNextStartedActivity();
	}

	private static List<String> rows(AdapterView<?> list) {
		List<String> out = new ArrayList<String>();
		// The AdapterView is cast to ViewGroup to serve as getView's parent. Each row's texts are
		// appended in order, so a row with five texts adds five entries.
		for (int i = 0; i < list.getAdapter().getCount(); i++) out.addAll(texts(list.getAdapter().getView(i, null, (android.view.ViewGroup) list)));
		return out;
	}
}
