/*
 * Binds a list of strings to rows of one layout, writing each string into one TextView. The public
 * constructor uses the search-tag layout. The protected constructor lets subclasses choose another
 * layout and text view id, so the same binding serves other string lists.
 */
package com.pririvex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pririvex.R;

import java.util.ArrayList;
import java.util.List;

//搜索关键字标签
public class ProductLabelAdapter extends BaseAdapter {

	private List<String> mList = new ArrayList<String>();
	private LayoutInflater inflater;
	private int layout;
	private int textId;

	public ProductLabelAdapter(Context context) {
		this(context, R.layout.classify_item_toggle, R.id.tv_search_tag_item);
	}

	protected ProductLabelAdapter(Context context, int layout, int textId) {
		inflater = LayoutInflater.from(context);
		this.layout = layout;
		this.textId = textId;
	}

	/**
	 * Keeps the caller's list by reference; callers refresh the list with notifyDataSetChanged.
	 */
	public void setData(List<String> myList) {
		this.mList = myList;
	}

	@Override
	public int getCount() {
		return mList.size();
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
			// Layout and text id are fixed per instance, so every recycled row has the same
			// structure and its holder's text view stays valid.
			convertView = inflater.inflate(layout, null);
			holder.text = (TextView) convertView.findViewById(textId);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.text.setText(mList.get(position));
		return convertView;
	}

	class ViewHolder {
		public TextView text = null;
	}
}
