/*
 * Drives the order screen (SubmitIndentActivity) and the pay screen against the server. It covers
 * logging in inline, the unpaid and paid outcomes of paying, the limits on the item count, and red
 * packets. open builds the order screen from a deal id and a price, the same extras the buy button
 * sends. It then waits until the screen has logged two JSON answers. click taps a view, and next
 * takes the intent of the screen started after it. The @After method runs after every test and
 * sets PayTask back to answering unpaid, so each test starts from an unpaid answer.
 */
package com.pririvex.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import com.alipay.sdk.app.PayTask;
import com.pririvex.R;
import com.pririvex.activity.ActivityProductDetailStatu;
import com.pririvex.activity.PayIndentActivity;
import com.pririvex.activity.SubmitIndentActivity;
import com.pririvex.utils.MD5;

public class OrderTest extends AppTestCase {

	/**
	 * payScreenTellsOutcomeAndOrderStaysUnpaid switches PayTask to paid partway through, so this
	 * runs after every test to set it back before the next one.
	 */
	@After
	public void payStandInUnpaid() {
		PayTask.answerPaid(false);
	}

	/** Logged out, the inline quick login checks its form, logs in and places a signed order. */
	@Test
	public void quickLoginOnOrderScreenPlacesOrder() throws Exception {
		String mobile = newMobile();
		newAccount(mobile, "abc123");
		// The saved login is cleared after the account is made, so the screen opens logged out and
		// shows the inline login row.
		loginPrefs().edit().clear().commit();
		SubmitIndentActivity a = open(2, "238.0");
		assertEquals(View.VISIBLE, a.findViewById(R.id.ll_login).getVisibility());
		assertEquals("228.0元", text(a, R.id.sb_rentalTV));
		click(a, R.id.submitindent_btn);
		// Submitting the empty form stops at the mobile check before any request is sent.
		assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
		((TextView) a.findViewById(R.id.sb_opEdittext)).setText(mobile);
		click(a, R.id.sb_verification_btn);
		waitUntil("code sent", () -> text(a, R.id.sb_verification_btn).startsWith("重新获取"));
		((TextView) a.findViewById(R.id.sb_verification_Edittext)).setText("123");
		click(a, R.id.submitindent_btn);
		// A three-digit code fails the format check even though a real code has already been sent.
		assertEquals("验证码格式不正确", ShadowToast.getTextOfLatestToast());
		((TextView) a.findViewById(R.id.sb_verification_Edittext)).setText(smsCode(mobile));
		click(a, R.id.submitindent_btn);
		Intent pay = next(a);
		assertEquals(PayIndentActivity.class.getName(), pay.getComponent().getClassName());
		// The pay intent carries the name, count and total as strings. Its 228.0 matches the order
		// screen's total, not the 238.0 price passed in.
		assertEquals("四人套餐 1 228.0", pay.getStringExtra("productName") + " " + pay.getStringExtra("number") + " " + pay.getStringExtra("account"));
		// The saved password is the 32-character MD5 of the account's password, even though this
		// login used an SMS code.
		assertEquals(MD5.to32MD5("abc123"), loginPrefs().getString("user_pwd", ""));
	}

	/** The pay screen shows the unpaid order; the stand-in answers unpaid, then paid when the test says so. */
	@Test
	public void payScreenTellsOutcomeAndOrderStaysUnpaid() throws Exception {
		String id = newAccount(newMobile(), "abc123");
		SubmitIndentActivity s = open(6, "48.0");
		click(s, R.id.submitindent_btn);
		Intent intent = next(s);
		PayIndentActivity p = Robolectric.buildActivity(PayIndentActivity.class, intent).setup().get();
		// The total shown is 43.0, below the 48.0 price passed in; this account has no red packet.
		assertEquals("意面单人餐 1 43.0元", text(p, R.id.pay_foodsname) + " " + text(p, R.id.pay_numberTV) + " " + text(p, R.id.pay_rental));
		assertEquals("意面单人餐 43.0元", text(p, R.id.product_subject) + " " + text(p, R.id.product_price));
		click(p, R.id.ok_btn);
		waitUntil("unpaid answer", () -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
		// An unpaid answer only shows a toast, and the pay screen stays open for another try.
		assertFalse(p.isFinishing());
		// The signed order-info request uses the order number that the pay intent carried; the
		// server still reports status 0 for it.
		String info = signed("order/order-info", "{\"orderNo\":\"" + intent.getStringExtra("orderNo") + "\"}", id, "abc123");
		assertEquals(0, new JSONObject(info).getJSONObject("data").getInt("orderStatus"));
		PayTask.answerPaid(true);
		click(p, R.id.ok_btn);
		waitUntil("paid answer", () -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
		// Only a paid answer closes the pay screen.
		assertTrue(p.isFinishing());
	}

	/** Totals without a red packet; + stops at the stock (deal 9 has 3) and - at 1, each greyed there. */
	@Test
	public void countChangesTotalsWithinStock() throws Exception {
		String mobile = newMobile();
		newAccount(mobile, "abc123");
		// taps before the deal's prices have come
		SubmitIndentActivity early = Robolectric.buildActivity(SubmitIndentActivity.class, new Intent(context(), SubmitIndentActivity.class).putExtra("cmid", 9).putExtra("currentPriceY", "35.0")).create().get();
		click(early, R.id.add);
		click(early, R.id.subtract);
		waitUntil("its deal", () -> text(early, R.id.sb_titTV).length() > 0);
		SubmitIndentActivity a = open(9, "35.0");
		// The contact shows the first three and last two digits of the 11-digit mobile, so
		// 13912345678 appears as 139******78. With no red packet, the reduction is 0元 and the
		// total equals the 35.0 price.
		assertEquals("盐水鸭半只 35.0元 0元 35.0元 " + mobile.substring(0, 3) + "******" + mobile.substring(9), text(a, R.id.sb_titTV) + " "
				+ text(a, R.id.sb_price_titTV) + " " + text(a, R.id.sb_StandbyTV) + " " + text(a, R.id.sb_rentalTV) + " " + text(a, R.id.su_opTv));
		assertEquals(View.GONE, a.findViewById(R.id.rl_hongbao_sub).getVisibility());
		// At count 1 the minus button already has the grey background.
		assertEquals(R.drawable.btn_reduce_grey, shadowOf(a.findViewById(R.id.subtract).getBackground()).getCreatedFromResId());
		click(a, R.id.add);
		click(a, R.id.add);
		assertEquals("3 105.0元", text(a, R.id.number) + " " + text(a, R.id.sb_rentalTV));
		// Deal 9 has 3 in stock. Once the count reaches 3 (3 × 35.0 = 105.0), another add changes
		// neither the count nor the total, and add stays disabled and grey.
		click(a, R.id.add);
		assertEquals("3 105.0元", text(a, R.id.number) + " " + text(a, R.id.sb_rentalTV));
		assertFalse(a.findViewById(R.id.add).isEnabled());
		assertEquals(R.drawable.btn_add_grey, shadowOf(a.findViewById(R.id.add).getBackground()).getCreatedFromResId());
		// Three taps from 3 stop at 1: the third tap is ignored, and minus is disabled and grey
		// again.
		click(a, R.id.subtract);
		click(a, R.id.subtract);
		click(a, R.id.subtract);
		assertEquals("1 35.0元", text(a, R.id.number) + " " + text(a, R.id.sb_rentalTV));
		assertFalse(a.findViewById(R.id.subtract).isEnabled());
		assertEquals(R.drawable.btn_reduce_grey, shadowOf(a.findViewById(R.id.subtract).getBackground()).getCreatedFromResId());
	}

	/** A free deal hides the 立减 row; the red packet lowers the total, and one that covers it makes a paid order (statuType 1) and is spent. */
	@Test
	public void redPacketDeductsAndCoversOrder() throws Exception {
		String id = newAccount(newMobile(), "abc123");
		// Redeems code HB30D on the new account. The signed request must answer data true, and
		// every screen opened later in this test sees the packet.
		assertTrue(signed("hongbao/getcodehongbao", "{\"code\":\"HB30D\"}", id, "abc123").contains("\"data\":true"));
		SubmitIndentActivity free = open(13, "0.0");
		// Deal 13, priced 0.0, has its xdzjR row gone.
		assertEquals(View.GONE, free.findViewById(R.id.xdzjR).getVisibility());
		SubmitIndentActivity a = open(6, "48.0");
		assertEquals("30.0元 13.0元", text(a, R.id.sb_hongbaoTV) + " " + text(a, R.id.sb_rentalTV));
		click(a, R.id.add);
		// With two items, 2 × 48.0 = 96.0, less the 10.0 reduction and the 30.0 packet, gives the
		// 56.0 total.
		assertEquals("10.0元 30.0元 56.0元", text(a, R.id.sb_StandbyTV) + " " + text(a, R.id.sb_hongbaoTV) + " " + text(a, R.id.sb_rentalTV));
		SubmitIndentActivity b = open(7, "12.0");
		// The 30.0 packet counts only 12.0 against deal 7's 12.0 price, so the total is 0元.
		assertEquals("12.0元 0元", text(b, R.id.sb_hongbaoTV) + " " + text(b, R.id.sb_rentalTV));
		// A fully covered order skips the pay screen and opens the status detail with statuType 1.
		click(b, R.id.submitindent_btn);
		Intent detail = next(b);
		assertEquals(ActivityProductDetailStatu.class.getName(), detail.getComponent().getClassName());
		assertEquals("1", detail.getStringExtra("statuType"));
		// After that order the packet is spent, so deal 6 no longer shows the red packet row.
		assertEquals(View.GONE, open(6, "48.0").findViewById(R.id.rl_hongbao_sub).getVisibility());
	}

	/** Opens the order screen as the deal screen's buy button does and waits for the answers to both of its loads (onCreate and onResume). */
	private static SubmitIndentActivity open(int cmid, String currentPrice) {
		// The count is taken before building, so the wait counts only this screen's answers. Logs
		// from screens opened earlier in the same test stay in the total.
		long before = answers();
		Intent intent = new Intent(context(), SubmitIndentActivity.class).putExtra("cmid", cmid).putExtra("currentPriceY", currentPrice);
		SubmitIndentActivity a = Robolectric.buildActivity(SubmitIndentActivity.class, intent).setup().get();
		waitUntil("both loads", () -> answers() == before + 2);
		return a;
	}

	/** The order answers the screen has logged, one per load. */
	private static long answers() {
		// An answer is a message under this tag that starts with {, that is, a JSON object. Other
		// messages under the tag are not counted.
		return ShadowLog.getLogsForTag("!!!!!!!!!!!!!!!!!!!!!!!!!!!!!").stream().filter(log -> log.msg.startsWith("{")).count();
	}

	private static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		// The condition is already true, so this wait ends at its first check.
		waitUntil("click", () -> true);
	}

	private static Intent next(Activity a) {
		// The one-element array lets the lambda store the intent, since a captured local must be
		// effectively final. getNextStartedActivity removes the intent it returns, so the intent
		// is read only once, inside the wait.
		Intent[] started = { null };
		waitUntil("next screen", () -> (started[0] = shadowOf(a).getNextStartedActivity()) != null);
		return started[0];
	}
}
