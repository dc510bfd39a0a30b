/*
 * Lists the subcategories of the chosen type, with an extra "all" row at position 0 ahead of the
 * TagObject entries. Row highlighting follows ActivityProduct.childPosition, which uses the same
 * shifted row numbering. setData stores the list by reference, and the count is recomputed on each
 * refresh.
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
import com.pririvex.model.TagObject;

import java.util.ArrayList;
import java.util.List;

//类型选项右边
public class ProductTypeChildAdapter extends BaseAdapter {

	private List<TagObject> childList = new ArrayList<TagObject>();
	private LayoutInflater inflater;

	public ProductTypeChildAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	public void setData(List<TagObject> myList) {
		this.childList = myList;
	}

	@Override
	public int getCount() {
		// A null or empty list gives zero rows, so the "all" row appears only when there is at
		// least one child.
		if (childList == null || childList.size() == 0) {
			return 0;
		}
		// Example: 3 children give 4 rows, where row 0 is "all" and rows 1 to 3 show children 0 to
		// 2.
		return childList.size() + 1;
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
			holder.childName = (TextView) convertView.findViewById(R.id.iv_foods_sort_text);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Row positions are shifted by one, so position - 1 maps a row to its index in childList.
		holder.childName.setText(position == 0 ? "全部" : childList.get(position - 1).getName());
		// childPosition is compared to the row position (0 means "all"), not to the index in
		// childList; both branches reset the colors because rows are recycled.
		if (position == ActivityProduct.childPosition) {
			convertView.setBackgroundColor(convertView.getResources().getColor(R.color.bg_gray));
			holder.childName.setTextColor(Color.RED);
		} else {
			convertView.setBackgroundColor(Color.WHITE);
			holder.childName.setTextColor(Color.BLACK);
		}
		return convertView;
	}

	class ViewHolder {
		public TextView childName = null;
	}
}
