/*
 * Binds a list of branch stores to rows that show each shop's name, address and phone. Recycled
 * rows are reused through a ViewHolder kept as the row's tag. setData keeps the caller's list by
 * reference, so callers refresh with notifyDataSetChanged, and later edits to that list appear on
 * the next redraw.
 */
package com.pririvex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pririvex.R;
import com.pririvex.model.OtherStoresInfo;

import java.util.LinkedList;

//分店列表
public class BandsListAdapter extends BaseAdapter {

	private LinkedList<OtherStoresInfo> storesList = new LinkedList<OtherStoresInfo>();
	private LayoutInflater inflater;

	public BandsListAdapter(Context mContext) {
		inflater = LayoutInflater.from(mContext);
	}

	/**
	 * The list is stored by reference, not copied; a null list would make getCount throw.
	 */
	public void setData(LinkedList<OtherStoresInfo> myList) {
		this.storesList = myList;
	}

	@Override
	public int getCount() {
		return storesList.size();
	}

	/**
	 * getItem returns null and getItemId returns 0, so click handlers must look up rows by
	 * position in their own copy of the list.
	 */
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
		// New rows are inflated and their three text views cached once; recycled rows take the
		// cached views from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.activity_bands_item, null);
			holder.shopName = (TextView) convertView.findViewById(R.id.city);
			holder.address = (TextView) convertView.findViewById(R.id.bands_content);
			holder.phone = (TextView) convertView.findViewById(R.id.telephone);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// All three fields are set on every call, so a recycled row keeps no text from its
		// previous store.
		holder.shopName.setText(storesList.get(position).getShopName());
		holder.address.setText(storesList.get(position).getAddress());
		holder.phone.setText(storesList.get(position).getPhone());
		return convertView;
	}

	class ViewHolder {
		public TextView shopName = null;
		public TextView address = null;
		public TextView phone = null;
	}
}
