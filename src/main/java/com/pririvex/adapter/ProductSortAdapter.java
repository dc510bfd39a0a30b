/*
 * Shows the fixed sort options from Constants.sortList and highlights the row whose index equals
 * ActivityProduct.sortPosition. The selection is read from that static field on each getView, so
 * after it changes the list needs notifyDataSetChanged to repaint.
 */
package com.pririvex.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pririvex.R;
import com.pririvex.activity.ActivityProduct;
import com.pririvex.utils.Constants;

//排序方式
public class ProductSortAdapter extends BaseAdapter {

	private LayoutInflater inflater;

	public ProductSortAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// The row count always equals the sortList array length; there is no data to set.
		return Constants.sortList.length;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.popup_foods_sort_item, null);
			holder.sortName = (TextView) convertView.findViewById(R.id.iv_foods_sort_text);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Example: with sortPosition 2, row 2 gets a gray background and red text, and every other
		// row white and black.
		holder.sortName.setText(Constants.sortList[position]);
		if (position == ActivityProduct.sortPosition) {
			convertView.setBackgroundColor(convertView.getResources().getColor(R.color.bg_gray));
			holder.sortName.setTextColor(Color.RED);
		} else {
			// Both branches set both colors because recycled rows would otherwise keep an earlier
			// highlight.
			convertView.setBackgroundColor(Color.WHITE);
			holder.sortName.setTextColor(Color.BLACK);
		}
		return convertView;
	}

	class ViewHolder {
		public TextView sortName = null;
	}
}
