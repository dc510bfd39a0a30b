/*
 * Shows one row per TicketInfo with a numbered label, the consume code split into groups of four
 * digits, and the ticket's state text. The list comes from setData and getView reads it by
 * position.
 */
package com.pririvex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pririvex.R;
import com.pririvex.model.TicketInfo;

import java.util.ArrayList;
import java.util.List;

public class ProductNotSpendingAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater inflater;
	
	/**
	 * Empty until setData replaces it with the caller's list, so getCount is 0 before that.
	 */
	private List<TicketInfo> tickets = new ArrayList<TicketInfo>();

	public ProductNotSpendingAdapter(Context context) {
		this.mContext = context;
		inflater = LayoutInflater.from(mContext);
	}
	public void setData(List<TicketInfo> myList){
		tickets = myList; 
	}
	@Override
	public int getCount() {
		return tickets.size();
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
			convertView = inflater.inflate(R.layout.activity_product_detail_nospending_item, null);
			holder.ticketNo = (TextView)convertView.findViewById(R.id.tv_order_ticket_no);
			holder.ticketNum=(TextView)convertView.findViewById(R.id.tv_order_ticket_num);
			holder.ticketState = (TextView)convertView.findViewById(R.id.tv_order_ticket_state);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		// The label counts from 1, so position 0 shows 券号1:.
		holder.ticketNo.setText("券号"+(position+1)+":");
		// Inserts a space after each run of four digits unless that run ends the string.
		// "123456789012" becomes "1234 5678 9012" and "12345" becomes "1234 5", with no trailing
		// space. A null code would throw here.
		holder.ticketNum.setText(tickets.get(position).getConsumeCode().replaceAll("\\d{4}(?!$)", "$0 "));
		holder.ticketState.setText(tickets.get(position).getConsumeState());
		return convertView;
	}
	class ViewHolder {
		public TextView ticketNo = null;
		public TextView ticketNum = null;
		public TextView ticketState = null;
	}
}
