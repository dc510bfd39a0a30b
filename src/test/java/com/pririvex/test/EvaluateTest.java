/*
 * Covers the evaluation flow across three screens. A new account opens deal 3, goes to its
 * evaluation list and posts a rated comment. The post screen's result is then handed to the list,
 * and the list's result to the detail screen, so their totals and average stars can be checked.
 * send fills the rating bar and text field and presses the header button, and rows flattens each
 * list row to its texts plus its star count. The second test checks the refusals for blank text
 * and for no login, and that a post with no stars is stored as five.
 */
package com.pririvex.test;

import static com.pririvex.test.DetailTest.click;
import static com.pririvex.test.DetailTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RatingBar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import com.pririvex.R;
import com.pririvex.activity.ActivityProductDetail;
import com.pririvex.activity.EvaluateAnnounceActivity;
import com.pririvex.activity.EvaluateDetailsActivity;
import com.pririvex.activity.LoginActivity;

public class EvaluateTest extends AppTestCase {

	/** Fills in stars and text and presses 发送. */
	static void send(EvaluateAnnounceActivity post, int stars, String comment) {
		((RatingBar) post.findViewById(R.id.evaluate_announce_ratingbar)).setRating(stars);
		((EditText) post.findViewById(R.id.evaluate_announce_edittext)).setText(comment);
		// The press is synchronous; callers then read the toast or wait for the screen to finish.
		post.findViewById(R.id.btn_header_right).performClick();
	}

	@Test
	public void listAndPostAnEvaluation() throws Exception {
		// The mobile is appended to the comment so the posted row is unique among earlier
		// evaluations.
		String mobile = newMobile(), comment = "午市自助品种多 " + mobile;
		newAccount(mobile, "abc123");
		ActivityProductDetail detail = DetailTest.openDeal("3", "2.7km");
		Intent toList = click(detail, R.id.rl_product_evaluate);
		// The controller is kept so the list can be paused and stopped while the post screen is on
		// top, then restarted.
		ActivityController<EvaluateDetailsActivity> listCtl = Robolectric.buildActivity(EvaluateDetailsActivity.class, toList).setup();
		final EvaluateDetailsActivity list = listCtl.get();
		waitUntil("evaluations", () -> text(list, R.id.zong_numTEXT).length() > 0);
		// Strips every non-digit from the total; for example, 共7个评价 becomes 7.
		int before = Integer.parseInt(text(list, R.id.zong_numTEXT).replaceAll("\\D", ""));
		// A seeded evaluation must already be listed, in the format rows() produces.
		assertTrue(rows(list).contains("[137****4444, 2024-04-18 12:10:00, 午餐很划算。] 5"));

		Intent toPost = click(list, R.id.btn_header_right);
		listCtl.pause().stop();
		EvaluateAnnounceActivity post = Robolectric.buildActivity(EvaluateAnnounceActivity.class, toPost).setup().get();
		send(post, 4, comment);
		// The post screen finishes itself once the server has accepted the evaluation.
		waitUntil("posting", post::isFinishing);
		assertEquals("感谢你的评论，祝你生活愉快！", ShadowToast.getTextOfLatestToast());
		// Separately built activities do not pass results to each other here, so the post screen's
		// result code and Intent are delivered to the list by hand.
		shadowOf(list).receiveResult(toPost, shadowOf(post).getResultCode(), shadowOf(post).getResultIntent());
		listCtl.restart().resume();
		// The reloaded total must be exactly one above the count read before posting.
		waitUntil("the new evaluation", () -> text(list, R.id.zong_numTEXT).equals("共" + (before + 1) + "个评价"));
		String rows = rows(list).toString();
		// The new row must show the mobile masked after 139 with the digits from index 7 on, a
		// timestamp, the comment and 4 stars.
		assertTrue(rows.matches(".*\\[139\\*\\*\\*\\*" + mobile.substring(7) + ", \\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d, " + comment + "\\] 4.*"));
		int sum = 0;
		// Each row ends in its single star digit, so only the last character is parsed.
		for (String row : rows(list)) sum += Integer.parseInt(row.substring(row.length() - 1));
		// The average over before+1 rows is rounded half up; for example, a sum of 23 over 5 rows
		// gives 4.6, which rounds to 5.
		int score = Math.round((float) sum / (before + 1));
		assertEquals(score, ((RatingBar) list.findViewById(R.id.evaliatet_rb)).getRating(), 0);

		// The back button finishes the list, and its result is handed to the detail screen, whose
		// stars and count must then match.
		list.findViewById(R.id.btn_header_left).performClick();
		shadowOf(detail).receiveResult(toList, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
		assertEquals(score, ((RatingBar) detail.findViewById(R.id.rb_product_evaluate)).getRating(), 0);
		assertEquals((before + 1) + "人评价", text(detail, R.id.tv_product_pingjia_people));
	}

	/** Each row as "[user, time, text] stars". */
	static List<String> rows(EvaluateDetailsActivity list) {
		ListView lv = (ListView) list.findViewById(R.id.evaluate_listview);
		ListAdapter adapter = lv.getAdapter();
		List<String> out = new ArrayList<String>();
		// The adapter count includes footer views, so they are subtracted; this assumes the
		// footers come after the data rows.
		for (int i = 0; i < adapter.getCount() - lv.getFooterViewsCount(); i++) {
			View row = adapter.getView(i, null, lv);
			// The rating is cast to int, so a half star would be truncated.
			out.add(texts(row) + " " + (int) ((RatingBar) row.findViewById(R.id.room_ratingbar_item)).getRating());
		}
		return out;
	}

	@Test
	public void postingNeedsTextAndLoginAndDefaultsToFiveStars() throws Exception {
		// The post screen is opened straight for deal 3, without going through the detail screen.
		Intent intent = new Intent(context(), EvaluateAnnounceActivity.class).putExtra("productId", "3");
		EvaluateAnnounceActivity post = Robolectric.buildActivity(EvaluateAnnounceActivity.class, intent).setup().get();
		// Whitespace-only text and empty text are both refused before any login check, and no
		// screen is started.
		send(post, 0, " ");
		assertEquals("您还没有输入您的评论哦！", ShadowToast.getTextOfLatestToast());
		send(post, 3, "");
		assertEquals("您还没有输入您的评论哦！", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(post).getNextStartedActivity());

		// Non-empty text with no login shows the login_anomaly toast and starts LoginActivity.
		send(post, 3, "还不错");
		assertEquals(context().getString(R.string.login_anomaly), ShadowToast.getTextOfLatestToast());
		assertEquals(LoginActivity.class.getName(), shadowOf(post).getNextStartedActivity().getComponent().getClassName());

		String mobile = newMobile(), comment = "没打星 " + mobile;
		newAccount(mobile, "abc123");
		// After newAccount, the same screen, still open, now sends successfully.
		send(post, 0, comment);
		waitUntil("posting", post::isFinishing);
		assertEquals("感谢你的评论，祝你生活愉快！", ShadowToast.getTextOfLatestToast());
		// The stored score is read back from the server's list, finding the row by its unique
		// comment.
		JSONArray stored = new JSONObject(http("https://phone.app.example/forapp/api/product/queryevaluatelist?id=3", null)).getJSONObject("data").getJSONArray("rows");
		String score = null;
		for (int i = 0; i < stored.length(); i++) {
			if (stored.getJSONObject(i).getString("comment").equals(comment)) score = stored.getJSONObject(i).getString("score");
		}
		// Zero stars must be stored as 5.
		assertEquals("5", score);
	}
}
