package com.pririvex.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import com.pririvex.R;
import com.pririvex.activity.ActivityProduct;
import com.pririvex.activity.MainActivity;

public class HomeTest extends AppTestCase {

	@Test
	public void startShowsNearbyDeals() {
		giveFix(32.0417, 118.7787);
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
		MainActivity main = controller.get();
		final ListView list = (ListView) main.findViewById(R.id.lv_mainfoods);
		waitUntil("home list", () -> list.getAdapter().getCount() > 1);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			System.out.println("home row " + i + ": " + texts(row));
		}
	}

}
