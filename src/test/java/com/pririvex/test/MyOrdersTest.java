/*
 * Tests the order screens. MyOrderActivity hosts five tabs, each its own activity inside a pager,
 * and tab, page and clickRow find a tab's list by id inside the pager child that holds it. The
 * tests check which seeded orders each tab lists, and which orderNo and statuType a tapped row
 * passes on. They also check the pay Intent, and the details screen with its tickets and refund
 * button. A freshly placed order is refunded end to end, then refunds are refused for a
 * non-refundable order and for a stale login. Results between screens are delivered by hand with
 * receiveResult.
 */
package com.pririvex.test;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import com.pririvex.R;
import com.pririvex.activity.ActivityProductDetailStatu;
import com.pririvex.activity.ActivityRefundSuccess;
import com.pririvex.activity.LoginActivity;
import com.pririvex.activity.MyOrderActivity;
import com.pririvex.activity.PayIndentActivity;
import com.pririvex.activity.RefundReasonActivity;

public class MyOrdersTest extends AppTestCase {

	/**
	 * TABS and LISTS are parallel arrays: index i pairs a tab button with its list, in the order
	 * all, unpaid, unspent, done, refunded.
	 */
	static final int[] TABS = { R.id.btnMyorderall, R.id.btnMyorderunpaid, R.id.btnMyordernot, R.id.btnMyorderoffstocks, R.id.btnMyorderbackorders };
	static final int[] LISTS = { R.id.myorderall_listview, R.id.myorderunpaid_listview, R.id.myordernot_listview, R.id.myorderoffstocks_listview, R.id.backorders_listview };
	/**
	 * The expected texts of each seeded row; only the unpaid row ends with a 付款 button.
	 */
	static final List<String> UNPAID = asList("星光KTV:欢唱3小时", "数量:1", "总价:88.0元", "未付款", "付款");
	static final List<String> UNSPENT = asList("蜀香火锅(新街口店):双人套餐", "数量:2", "总价:256.0元", "未消费");
	static final List<String> DONE = asList("金陵西餐厅:牛排双人餐", "数量:1", "总价:168.0元", "交易成功");
	static final List<String> REFUNDED = asList("金陵影城:单人电影票", "数量:1", "总价:35.0元", "已退款");

	/** Opens a tab as the user taps it and answers the rows it shows once the server answered. */
	static List<List<String>> tab(Activity orders, int i) {
		// The tap selects the tab, and its list is then looked up inside that tab's page.
		orders.findViewById(TABS[i]).performClick();
		ListView list = (ListView) page(orders, i).findViewById(LISTS[i]);
		// The wait needs at least one row, so an empty tab would never satisfy it.
		waitUntil("tab " + i, () -> list.getAdapter().getCount() > 0);
		List<List<String>> out = new ArrayList<List<String>>();
		for (int r = 0; r < list.getAdapter().getCount(); r++) out.add(texts(list.getAdapter().getView(r, null, list)));
		return out;
	}

	/** The tab's page in the pager (each is its own activity's window, so the host's findViewById stops at it). */
	static View page(Activity orders, int i) {
		// Fails with an AssertionError naming the tab if no pager child holds its list.
		ViewGroup pager = (ViewGroup) orders.findViewById(R.id.vPager);
		for (int k = 0; k < pager.getChildCount(); k++) {
			if (pager.getChildAt(k).findViewById(LISTS[i]) != null) return pager.getChildAt(k);
		}
		throw new AssertionError("tab " + i + " is not shown");
	}

	static void clickRow(Activity orders, int i, int row) {
		ListView list = (ListView) page(orders, i).findViewById(LISTS[i]);
		// The row index is passed as both position and id.
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
	}

	/**
	 * statuType and orderNo travel as strings. The wait on the order number text holds until the
	 * details are filled in.
	 */
	static Activity details(String statuType, String orderNo) {
		Intent intent = new Intent(context(), ActivityProductDetailStatu.class).putExtra("statuType", statuType).putExtra("orderNo", orderNo);
		Activity details = Robolectric.buildActivity(ActivityProductDetailStatu.class, intent).setup().get();
		waitUntil("order details", () -> ((TextView) details.findViewById(R.id.tv_order_no)).getText().length() > 0);
		return details;
	}

	/** Chooses a reason and applies, as the user does on the refund screen. */
	static RefundReasonActivity applyRefund(Intent intent) {
		RefundReasonActivity refund = Robolectric.buildActivity(RefundReasonActivity.class, intent).setup().get();
		Button apply = (Button) refund.findViewById(R.id.btn_apply_refund);
		ListView reasons = (ListView) refund.findViewById(R.id.lv_goods_label);
		// Apply stays disabled until a reason is picked. The fourth reason is taken from the
		// laid-out children, so the list must already show at least four rows.
		assertFalse(apply.isEnabled());
		reasons.performItemClick(reasons.getChildAt(3), 3, 0);
		assertTrue(apply.isEnabled());
		apply.performClick();
		return refund;
	}

	/** An order placed through the server's signed order/add, as SubmitIndentActivity sends it. */
	static String placeOrder(String userId, String password, int deal) throws Exception {
		// The body is built by hand: userId as a string, productId and buyNum as numbers, and the
		// current milliseconds as timestamp.
		String body = "{\"userId\":\"" + userId + "\",\"productId\":" + deal + ",\"buyNum\":1,\"timestamp\":" + System.currentTimeMillis() + "}";
		// The new order number is read from data.orderNo in the answer.
		return new JSONObject(signed("order/add", body, userId, password)).getJSONObject("data").getString("orderNo");
	}

	@Test
	public void tabsListOnlyTheirOrders() throws Exception {
		loggedIn("1", "13800138000", "123456");
		ActivityController<MyOrderActivity> host = Robolectric.buildActivity(MyOrderActivity.class).setup();
		Activity orders = host.get();
		// The all tab lists all four seeded orders in this order, and each other tab shows exactly
		// one of them.
		assertEquals(asList(UNPAID, UNSPENT, DONE, REFUNDED), tab(orders, 0));
		assertEquals(asList(UNPAID), tab(orders, 1));
		assertEquals(asList(UNSPENT), tab(orders, 2));
		assertEquals(asList(DONE), tab(orders, 3));
		assertEquals(asList(REFUNDED), tab(orders, 4));

		// tab, row, the order and the statuType the details get
		String[][] rows = { { "0", "0", "20240615100000004", "0" }, { "1", "0", "20240615100000004", "0" }, { "2", "0", "20240610100000002", "1" }, { "3", "0", "20240601100000001", "4" },
				{ "4", "0", "20240520100000003", "9" } };
		// The unpaid order is reached through both the all tab and the unpaid tab with statuType
		// 0. Each tab is tapped first so its page is found.
		for (String[] r : rows) {
			orders.findViewById(TABS[Integer.parseInt(r[0])]).performClick();
			clickRow(orders, Integer.parseInt(r[0]), Integer.parseInt(r[1]));
			Intent next = shadowOf(orders).getNextStartedActivity();
			assertEquals(ActivityProductDetailStatu.class.getName(), next.getComponent().getClassName());
			assertEquals(r[2], next.getStringExtra("orderNo"));
			assertEquals(r[3], next.getStringExtra("statuType"));
		}

		orders.findViewById(TABS[1]).performClick();
		ListView unpaid = (ListView) page(orders, 1).findViewById(LISTS[1]);
		// The pay button inside the row starts payment, not the row itself.
		unpaid.getAdapter().getView(0, null, unpaid).findViewById(R.id.btn_myorderall_pay).performClick();
		Intent pay = shadowOf(orders).getNextStartedActivity();
		assertEquals(PayIndentActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals("20240615100000004", pay.getStringExtra("orderNo"));
		// account carries the total 88.0 as a string, and number carries the quantity.
		assertEquals("88.0", pay.getStringExtra("account"));
		assertEquals("1", pay.getStringExtra("number"));
		assertEquals("欢唱3小时", pay.getStringExtra("productName"));

		// each tab is an activity of its own, alive while the host lives and destroyed with it
		for (int i = 0; i < TABS.length; i++) assertFalse("tab " + i, ((Activity) page(orders, i).findViewById(LISTS[i]).getContext()).isDestroyed());
		// The pages stay in the pager after the host is destroyed, so each tab's context can still
		// be checked.
		host.pause().stop().destroy();
		for (int i = 0; i < TABS.length; i++) assertTrue("tab " + i, ((Activity) page(orders, i).findViewById(LISTS[i]).getContext()).isDestroyed());
	}

	@Test
	public void detailsShowTicketsAndRefundButton() throws Exception {
		loggedIn("1", "13800138000", "123456");
		Activity details = details("1", "20240610100000002");
		// All texts of the scroll view are gathered and checked with containsAll, so their order
		// is not tested.
		List<String> shown = texts(details.findViewById(R.id.scrollView));
		assertTrue(shown.containsAll(asList("蜀香火锅(新街口店)", "双人套餐", "有效期至:", "2035-12-31", "我要退款", "20240610100000002", "13800138000", "2", "256.0元")));
		// For statuType 1 the status label is hidden.
		assertEquals(View.GONE, details.findViewById(R.id.tv_order_statu).getVisibility());
		ListView tickets = (ListView) details.findViewById(R.id.lv_shop_ticket_no);
		assertEquals(2, tickets.getAdapter().getCount());
		for (int i = 0; i < 2; i++) {
			List<String> ticket = texts(tickets.getAdapter().getView(i, null, tickets));
			assertEquals("券号" + (i + 1) + ":", ticket.get(0));
			// Ticket numbers are matched only by shape: three groups of four digits.
			assertTrue(ticket.get(1), ticket.get(1).matches("\\d{4} \\d{4} \\d{4}"));
			assertEquals("未消费", ticket.get(2));
		}
		details.findViewById(R.id.btn_order_back_money).performClick();
		// The refund screen is started for a result, which is how the details learn of the refund.
		IntentForResult refund = shadowOf(details).getNextStartedActivityForResult();
		assertEquals(RefundReasonActivity.class.getName(), refund.intent.getComponent().getClassName());
		assertEquals("20240610100000002", refund.intent.getStringExtra("orderNo"));
	}

	@Test
	public void refundMovesOrderToRefundedTab() throws Exception {
		String id = newAccount(newMobile(), "123456");
		// A new account and a new order of deal 13 keep the refund away from the seeded orders.
		String orderNo = placeOrder(id, "123456", 13);
		Activity details = details("1", orderNo);
		details.findViewById(R.id.btn_order_back_money).performClick();
		IntentForResult asked = shadowOf(details).getNextStartedActivityForResult();

		RefundReasonActivity refund = applyRefund(asked.intent);
		// The refund screen finishes itself once the server has accepted.
		waitUntil("refund answer", () -> refund.isFinishing());
		assertEquals("退款成功", ShadowToast.getTextOfLatestToast());
		Intent success = shadowOf(refund).getNextStartedActivity();
		assertEquals(ActivityRefundSuccess.class.getName(), success.getComponent().getClassName());
		Activity successScreen = Robolectric.buildActivity(ActivityRefundSuccess.class, success).setup().get();
		assertTrue(texts(successScreen.getWindow().getDecorView()).contains(context().getString(R.string.refund_success)));

		// Once the refund screen's result is delivered, the button must read 已申请 and be disabled.
		shadowOf(details).receiveResult(asked.intent, shadowOf(refund).getResultCode(), shadowOf(refund).getResultIntent());
		Button back = (Button) details.findViewById(R.id.btn_order_back_money);
		assertEquals("已申请", back.getText().toString());
		assertFalse(back.isEnabled());

		// A newly built order screen lists only this refunded order in the refunded tab, at a
		// total of 0.0.
		Activity orders = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
		assertEquals(asList(asList("甜蜜时光蛋糕(珠江路店):免费试吃券", "数量:1", "总价:0.0元", "已退款")), tab(orders, 4));
		orders.findViewById(TABS[2]).performClick();
		// The unspent tab is now empty and must show its empty image.
		waitUntil("empty unspent tab", () -> page(orders, 2).findViewById(R.id.image_not).getVisibility() == View.VISIBLE);
	}

	@Test
	public void refundRefusedForOtherOrdersAndStaleLogin() throws Exception {
		loggedIn("1", "13800138000", "123456");
		// This is the seeded order from the done tab, which must be refused.
		Intent done = new Intent(context(), RefundReasonActivity.class).putExtra("orderNo", "20240601100000001");
		RefundReasonActivity refund = applyRefund(done);
		waitUntil("refusal", () -> "该订单不能申请退款".equals(ShadowToast.getTextOfLatestToast()));
		// After a refusal the screen stays open and starts nothing.
		assertFalse(refund.isFinishing());
		assertNull(shadowOf(refund).getNextStartedActivity());

		// A different stored password makes the login stale: the refund screen finishes and opens
		// LoginActivity.
		loggedIn("1", "13800138000", "654321");
		RefundReasonActivity stale = applyRefund(new Intent(context(), RefundReasonActivity.class).putExtra("orderNo", "20240610100000002"));
		waitUntil("stale login refused", () -> stale.isFinishing());
		assertEquals(LoginActivity.class.getName(), shadowOf(stale).getNextStartedActivity().getComponent().getClassName());
		// With the right login restored, the order still offers 我要退款, so the stale attempt did not
		// refund it.
		loggedIn("1", "13800138000", "123456");
		assertTrue(texts(details("1", "20240610100000002").findViewById(R.id.scrollView)).contains("我要退款"));
	}
}
