/*
 * Lists the fixed refund reasons from Constants.resaonList, each with a checkbox whose state comes
 * from the static isSelected map keyed by position. The map is shared by every instance and
 * reachable through getIsSelected. getView only reads the map, so a toggle must be written into it
 * and the list refreshed for the change to show.
 */
package com.pririvex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.pririvex.R;
import com.pririvex.utils.Constants;

import java.util.HashMap;

//退款原因
public class RefundReasonAdapter extends BaseAdapter {

	/**
	 * Static, so the selections outlive any single adapter or screen until init resets them.
	 */
	private static HashMap<Integer, Boolean> isSelected = new HashMap<Integer, Boolean>();
	private LayoutInflater inflater;

	public RefundReasonAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Must run before the list is shown: getView unboxes isSelected.get(position), which is null
	 * for a missing key and would throw NullPointerException.
	 */
	public void init() {
		for (int i = 0; i < Constants.resaonList.length; i++) {
			isSelected.put(i, false);
		}
	}

	public static HashMap<Integer, Boolean> getIsSelected() {
		return isSelected;
	}

	@Override
	public int getCount() {
		return Constants.resaonList.length;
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
			convertView = inflater.inflate(R.layout.activity_refund_reason_item, null);
			holder.labelTv = (TextView) convertView.findViewById(R.id.iv_foods_sort_text);
			holder.labelCb = (CheckBox) convertView.findViewById(R.id.cb_label_choose);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.labelTv.setText(Constants.resaonList[position]);
		// The checkbox is set from the map on every call, so a recycled row does not keep another
		// reason's check.
		holder.labelCb.setChecked(isSelected.get(position));
		return convertView;
	}

	/**
	 * Public and static so code outside the adapter can cast a row's tag to this type and reach
	 * its checkbox.
	 */
	public static class ViewHolder {
		public TextView labelTv = null;
		public CheckBox labelCb = null;
	}
}
