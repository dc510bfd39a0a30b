/*
 * Reuses ProductLabelAdapter's string binding with the search-suggestion row layout and its text
 * view.
 */
package com.pririvex.adapter;

import android.content.Context;

import com.pririvex.R;

//搜索匹配提示
public class ProductSearchHintAdapter extends ProductLabelAdapter {

	public ProductSearchHintAdapter(Context context) {
		super(context, R.layout.activity_product_search_item, R.id.tv_search);
	}
}
