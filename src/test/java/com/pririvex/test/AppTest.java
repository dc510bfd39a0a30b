/*
 * Checks three app-wide pieces. The about screen is reached from the main screen's row. The app
 * registers with the messaging SDK when the refresh broadcast arrives. ToastUtil builds an image
 * toast from text given directly or as a string resource.
 */
package com.pririvex.test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import com.pririvex.R;
import com.pririvex.activity.About_UsActivity;
import com.pririvex.activity.MainActivity;
import com.pririvex.utils.ToastUtil;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/** About us, WeChat registration, image toast. */
public class AppTest extends AppTestCase {

	@Test
	public void aboutShowsVersion() {
		MainActivity main = HomeTest.launch().get();
		main.findViewById(R.id.r_aboutus).performClick();
		// The click only records the intent, so the about screen is built from that same intent.
		Intent intent = shadowOf(main).getNextStartedActivity();
		About_UsActivity about = Robolectric.buildActivity(About_UsActivity.class, intent).setup().get();
		assertEquals("关于我们", ((TextView) about.findViewById(R.id.tv_header_title)).getText().toString());
		assertEquals("爱在新街口v1.0", ((TextView) about.findViewById(R.id.banbeng)).getText().toString());
		about.findViewById(R.id.btn_header_left).performClick();
		// The left header button must finish the about screen.
		assertEquals(true, about.isFinishing());
	}

	@Test
	public void wechatRefreshRegistersApp() {
		// The SDK's recorded id is cleared first, so a value left by another test cannot pass the
		// check.
		WXAPIFactory.registeredAppId = null;
		context().sendBroadcast(new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
		// The broadcast is delivered through the main looper, so the receiver runs only once the
		// looper is idled.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("YOUR_WECHAT_APP_ID", WXAPIFactory.registeredAppId);
	}

	@Test
	public void imageToastShowsImageAndText() {
		ToastUtil.ImageShow(context(), "激活成功", R.drawable.icon_aboutus_on);
		View view = ShadowToast.getLatestToast().getView();
		assertEquals("激活成功", ((TextView) view.findViewById(R.id.tv_toast)).getText().toString());
		// The icon is checked by the resource it was created from, since the image view carries it
		// as its background.
		assertEquals(R.drawable.icon_aboutus_on, shadowOf(((ImageView) view.findViewById(R.id.iv_toast)).getBackground()).getCreatedFromResId());
		// The string-resource overload must resolve the text itself. Its toast replaces the first
		// one as the latest.
		ToastUtil.ImageShow(context(), R.string.network_anomaly, R.drawable.icon_feedback_off);
		view = ShadowToast.getLatestToast().getView();
		assertEquals(context().getString(R.string.network_anomaly), ((TextView) view.findViewById(R.id.tv_toast)).getText().toString());
		assertEquals(R.drawable.icon_feedback_off, shadowOf(((ImageView) view.findViewById(R.id.iv_toast)).getBackground()).getCreatedFromResId());
	}
}
