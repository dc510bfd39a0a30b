/*
 * Page adapter for the picture viewer that passes its list of page views to ViewPagerAdapter,
 * which does all the paging work.
 */
package com.pririvex.adapter;

import android.content.Context;
import android.view.View;

import java.util.List;

public class PicScanAdapter extends ViewPagerAdapter {

	public PicScanAdapter(Context context, List<View> picList) {
		super(picList);
	}
}
