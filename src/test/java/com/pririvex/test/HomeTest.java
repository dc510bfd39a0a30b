/*
 * Tests the main screen. With a location fix, the home list shows nearby deals sorted by distance
 * and ends in a 查看更多团购 row; its rows open a deal and its more button opens the full list. Without
 * a fix, only that one row remains and a relocate toast is shown. The side menu changes with the
 * stored login. meters turns a shown distance into metres for the order check, and shown flattens
 * each menu child's texts in order.
 */
package com.pririvex.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Paint;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.pririvex.R;
import com.pririvex.activity.ActivityProduct;
import com.pririvex.activity.ActivityProductDetail;
import com.pririvex.activity.LoginActivity;
import com.pririvex.activity.MainActivity;
import com.pririvex.activity.MyOrderActivity;

/** The start, the home list, the category tiles, the side menu and the back key. */
public class HomeTest extends AppTestCase {

	/**
	 * Turns 2.7km into 2700.0 and 600m into 600.0. km must be tested first, because a km value
	 * also ends in m.
	 */
	static double meters(String distance) {
		return distance.endsWith("km") ? Double.parseDouble(distance.replace("km", "")) * 1000
				: Double.parseDouble(distance.replace("m", ""));
	}

	/**
	 * Collects the texts of every direct child of the menu, in order, into one list.
	 */
	static List<String> shown(ViewGroup menu) {
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < menu.getChildCount(); i++) out.addAll(texts(menu.getChildAt(i)));
		return out;
	}

	@Test
	public void startShowsNearbyDeals() {
		giveFix(32.038, 118.77); // at the door of 金陵影城
		// The fix is stored as strings under these preference keys and is read back before
		// launching.
		assertEquals("32.038", context().getSharedPreferences("azxjkdingwei", 0).getString("weidu", ""));
		assertEquals("118.77", context().getSharedPreferences("azxjkdingwei", 0).getString("jindu", ""));
		MainActivity main = launch().get();
		final ListView list = (ListView) main.findViewById(R.id.lv_mainfoods);
		// More than one row means deals have arrived, since the more row alone gives a count of 1.
		waitUntil("home list", () -> list.getAdapter().getCount() > 1);
		double last = 0;
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			System.out.println("home row " + i + ": " + texts(row));
			// The last row is the more row, which has no distance, so it is checked and the loop
			// stops.
			if (i == list.getAdapter().getCount() - 1) {
				assertEquals(Arrays.asList("查看更多团购"), texts(row));
				break;
			}
			double d = meters(((TextView) row.findViewById(R.id.tv_foods_distance)).getText().toString());
			// Distances must never decrease; for example, 0m, 0m, 600m passes.
			assertTrue("nearest first", d >= last);
			last = d;
			// Only the first row's old price is checked for the strike-through paint flag.
			if (i == 0) assertTrue((((TextView) row.findViewById(R.id.tv_foods_oldprice)).getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
		}
		// There are 11 rows: ten deals plus the more row.
		assertEquals(11, list.getAdapter().getCount());
		assertEquals(Arrays.asList("金陵影城", "单人电影票", "¥35.0", "¥80.0", "0m"), texts(list.getAdapter().getView(0, null, list)));
		assertEquals(Arrays.asList("金陵影城", "[全网低价]双人观影套餐", "¥79.0", "¥160.0", "0m"), texts(list.getAdapter().getView(1, null, list)));
		// Row 3 shows 再减5元 where other rows show an old price.
		assertEquals(Arrays.asList("金陵西餐厅", "意面单人餐", "¥48.0", "再减5元", "600m"), texts(list.getAdapter().getView(3, null, list)));
		assertFalse("wait dialog closed", ShadowDialog.getLatestDialog().isShowing());

		// four category tiles (BrowseTest opens them)
		assertEquals(4, ((GridView) main.findViewById(R.id.gv_fragment_living_categories)).getAdapter().getCount());

		// a row opens its deal with its distance; the "more" button opens the whole list
		list.performItemClick(list.getAdapter().getView(3, null, list), 3, 3);
		// Tapping position 3 opens product 6 and passes that row's distance along.
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(ActivityProductDetail.class.getName(), intent.getComponent().getClassName());
		assertEquals("6", intent.getStringExtra("productId"));
		assertEquals("600m", intent.getStringExtra("distance"));
		main.findViewById(R.id.more_btn).performClick();
		intent = shadowOf(main).getNextStartedActivity();
		assertEquals(ActivityProduct.class.getName(), intent.getComponent().getClassName());
		// The full list is opened with no extras at all.
		assertNull(intent.getExtras());

		// one back press only warns (a second one would call System.exit)
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
	}

	@Test
	public void noFixAsksToLocateAgain() {
		MainActivity main = launch().get();
		// Idling the main looper runs the posted work, so the location failure toast appears.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals("定位失败，请重新定位", ShadowToast.getTextOfLatestToast());
		// Without a fix, only the more row is left.
		assertEquals(1, ((ListView) main.findViewById(R.id.lv_mainfoods)).getAdapter().getCount());
	}

	@Test
	public void sideMenuFollowsLogin() throws Exception {
		ActivityController<MainActivity> controller = launch();
		MainActivity main = controller.get();
		ViewGroup menu = (ViewGroup) main.findViewById(R.id.id_right_menu);
		main.findViewById(R.id.iv_mine_view).performClick(); // the drawer slides in (not animated here): read its rows
		assertEquals(Arrays.asList("您还未登录", "登录", "我的订单", "我的红包", "意见反馈", "检查更新", "关于我们"), shown(menu));
		// When logged out, the order, red packet and feedback rows must all be disabled.
		assertFalse(main.findViewById(R.id.r_mypay).isEnabled() || main.findViewById(R.id.r_redpacket).isEnabled()
				|| main.findViewById(R.id.r_feedback).isEnabled());
		main.findViewById(R.id.dj_login).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		loggedIn("1", "13800138000", "123456"); // as LoginActivity leaves it, then back to the home screen
		// After pause and resume, the menu must show the stored mobile in place of the login
		// prompt, and those rows must be enabled.
		controller.pause().resume();
		assertEquals(Arrays.asList("13800138000", "我的订单", "我的红包", "意见反馈", "检查更新", "关于我们"), shown(menu));
		assertTrue(main.findViewById(R.id.r_mypay).isEnabled() && main.findViewById(R.id.r_redpacket).isEnabled()
				&& main.findViewById(R.id.r_feedback).isEnabled());
		main.findViewById(R.id.r_mypay).performClick();
		assertEquals(MyOrderActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}
}
