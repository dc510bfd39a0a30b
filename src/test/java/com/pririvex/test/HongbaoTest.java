/*
 * Tests the red packet screens and feedback. A fresh account sees the empty page, activates a
 * code, and finds one packet once the list resumes. A seeded account sees usable, used and expired
 * packets. A used code shows an error that clears with the text, and feedback is refused until
 * text is entered. openList builds the list screen and row flattens one adapter row.
 */
package com.pririvex.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import com.pririvex.R;
import com.pririvex.activity.ActivityHongbaoActive;
import com.pririvex.activity.ActivityHongbaoHelp;
import com.pririvex.activity.ActivityHongbaoList;
import com.pririvex.activity.FeedBackActivity;

public class HongbaoTest extends AppTestCase {

	/**
	 * Returns the controller so a test can pause and resume the list later to make it reload.
	 */
	private static ActivityController<ActivityHongbaoList> openList() {
		return Robolectric.buildActivity(ActivityHongbaoList.class, new Intent(context(), ActivityHongbaoList.class)).setup();
	}

	/** The rows the list shows (its adapter also counts the kongbai footer). */
	private static List<String> row(ListView list, int i) {
		return texts(list.getAdapter().getView(i, null, list));
	}

	@Test
	public void freshAccountActivatesCodeAndReadsHelp() throws Exception {
		newAccount(newMobile(), "123456");
		ActivityController<ActivityHongbaoList> controller = openList();
		ActivityHongbaoList list = controller.get();
		final ListView lv = (ListView) list.findViewById(R.id.lv_hongbao_list);
		// A fresh account has no packets, so the empty image must show while the list stays
		// hidden.
		waitUntil("empty page", () -> list.findViewById(R.id.iv_product_list_null).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, lv.getVisibility());

		list.findViewById(R.id.btn_hongbao_active).performClick();
		ActivityHongbaoActive active = next(list, ActivityHongbaoActive.class);
		active.findViewById(R.id.btn_header_right).performClick();
		// Pressing with an empty key field only shows a toast.
		assertEquals("请输入激活码", ShadowToast.getTextOfLatestToast());
		((EditText) active.findViewById(R.id.tv_hongbao_active_key)).setText("HB10A");
		active.findViewById(R.id.btn_header_right).performClick();
		waitUntil("activation", active::isFinishing);
		assertEquals("红包领取成功", ShadowToast.getTextOfLatestToast());

		// Pausing and resuming makes the list load again after the activation.
		controller.pause().resume();
		// A count of 2 is one packet plus the kongbai footer.
		waitUntil("the new red packet", () -> lv.getVisibility() == View.VISIBLE && lv.getAdapter().getCount() == 2);
		List<String> shown = row(lv, 0);
		assertEquals("¥10", shown.get(0));
		// Index 2 is the validity text; only its prefix is checked, since the date is not fixed.
		assertTrue(shown.get(2).startsWith("有效期截至"));

		list.findViewById(R.id.btn_header_right).performClick();
		ActivityHongbaoHelp help = next(list, ActivityHongbaoHelp.class);
		String page = texts(help.getWindow().getDecorView()).toString();
		// The joined page text is also the failure message, so a failing run shows what was there.
		assertTrue(page, page.contains("红包使用规则") && page.contains("问：如何获得红包？"));
	}

	@Test
	public void listDrawsUsableUsedAndExpired() throws Exception {
		loggedIn("1", "13800138000", "123456");
		final ListView lv = (ListView) openList().get().findViewById(R.id.lv_hongbao_list);
		// Four adapter entries are three packets plus the footer.
		waitUntil("red packets", () -> lv.getAdapter().getCount() == 4);
		assertEquals(Arrays.asList("¥10", "红包", "有效期截至2035-12-31"), row(lv, 0));
		assertEquals(Arrays.asList("¥20", "红包", "已使用，使用日期:2024-06-10 12:30"), row(lv, 1));
		assertEquals(Arrays.asList("¥15", "红包", "已过期"), row(lv, 2));
	}

	@Test
	public void usedCodeShowsErrorUntilCleared() throws Exception {
		newAccount(newMobile(), "123456");
		ActivityHongbaoActive active = Robolectric.buildActivity(ActivityHongbaoActive.class).setup().get();
		EditText key = (EditText) active.findViewById(R.id.tv_hongbao_active_key);
		final View error = active.findViewById(R.id.tv_hongbao_error);
		key.setText("HB05C");
		active.findViewById(R.id.btn_header_right).performClick();
		// HB05C is refused, and the screen stays open with the error shown.
		waitUntil("error", () -> error.getVisibility() == View.VISIBLE);
		assertTrue(!active.isFinishing());
		// Clearing the field hides the error at once, with no wait.
		key.setText("");
		assertEquals(View.GONE, error.getVisibility());
	}

	@Test
	public void feedbackIsSent() throws Exception {
		loggedIn("1", "13800138000", "123456");
		FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
		feedback.findViewById(R.id.btn_header_right).performClick();
		// Empty feedback is refused with a toast.
		assertEquals("您的意见不能为空哦！", ShadowToast.getTextOfLatestToast());
		((EditText) feedback.findViewById(R.id.feedback_edittext)).setText("团购券希望能支持分享");
		// The counter shows typed characters against 500; this ten-character text gives 10/500.
		assertEquals("10/500", texts(feedback.findViewById(R.id.feedback_editText_size)).get(0));
		feedback.findViewById(R.id.btn_header_right).performClick();
		waitUntil("feedback sent", feedback::isFinishing);
		assertEquals("反馈成功！感谢您的意见！", ShadowToast.getTextOfLatestToast());
	}
}
