/*
 * Fills rows of related products from a RelatedProductInfo list, showing the name, the current
 * price, and either a struck-through old price or a further-reduction label. setData supplies the
 * list. getView then decides per row which of the two price views is visible, driven by that
 * item's reduce price.
 */
package com.pririvex.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pririvex.R;
import com.pririvex.model.RelatedProductInfo;

import java.util.LinkedList;
import java.util.List;

public class ProductOtherAdapter extends BaseAdapter {
	
	private Context mContext;
	private LayoutInflater inflater;
	
	/**
	 * Starts empty so getCount is 0 before setData, which stores the caller's list reference
	 * directly.
	 */
	private List<RelatedProductInfo> rList = 
		new LinkedList<RelatedProductInfo>();
	
	public ProductOtherAdapter(Context context){
		this.mContext = context;
		inflater = LayoutInflater.from(mContext);
	}
	
	public void setData(List<RelatedProductInfo> myList){
		rList = myList; 
	}

	@Override
	public int getCount() {
		return rList.size();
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
			convertView = inflater.inflate(R.layout.activity_other_product_item, null);
			holder.pName = (TextView) convertView.findViewById(R.id.tv_product_name);
			holder.currPrice = (TextView)convertView.findViewById(R.id.tv_product_currprice);
			holder.oldPrice = (TextView)convertView.findViewById(R.id.tv_product_oldprice);
			// The strike-through paint flag is set only when the row is first inflated. It stays
			// on that TextView through recycling, so rebinding does not need to repeat it.
			holder.oldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			holder.reducePrice = (TextView)convertView.findViewById(R.id.tv_foods_reduceprice);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		// A lowest value above zero prefixes the name with a tag. Zero or less shows the plain
		// name, and the else branch is needed so a recycled row drops a previous tag.
		if(Double.valueOf(rList.get(position).getLowest())>0){
			holder.pName.setText("[全网低价]"+rList.get(position).getProductName());	
		}else{
			holder.pName.setText(rList.get(position).getProductName());
		}
		
		holder.currPrice.setText("¥"+rList.get(position).getCurrentPrice());
		
		// Exactly one price view is visible per row. A reduce price of 3 shows "再减3元" and hides
		// the old price, while 0 shows the old price instead. Both branches set both visibilities
		// because a recycled row may arrive in either state.
		if(Double.valueOf(rList.get(position).getReducePrice())>0){
			holder.oldPrice.setVisibility(View.GONE);
			holder.reducePrice.setVisibility(View.VISIBLE);
			holder.reducePrice.setText("再减"+rList.get(position).getReducePrice()+"元");
		}else{
			holder.oldPrice.setVisibility(View.VISIBLE);
			holder.reducePrice.setVisibility(View.GONE);
			holder.oldPrice.setText("¥"+rList.get(position).getOldPrice());
		}
		
		return convertView;
	}
	
	class ViewHolder{
		public TextView pName = null;
		public TextView currPrice = null;
		public TextView oldPrice = null;
		public TextView reducePrice = null;
	}

}
