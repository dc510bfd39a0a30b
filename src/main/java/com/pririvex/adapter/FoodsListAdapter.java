/*
 * Drives a product search result list: setData stores the caller's list of ProductSearchList
 * entries, and getView builds each row from the entry at its position, loading the image through
 * the shared BitmapUtils and choosing between a crossed-out old price and a "再减" discount line.
 * Rows are recycled through a ViewHolder kept as the view tag, so both branches set the visibility
 * of both price views, which keeps a reused row from showing the previous entry's layout.
 */
package com.pririvex.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.pririvex.R;
import com.pririvex.model.ProductSearchList;

import java.util.LinkedList;

public class FoodsListAdapter extends BaseAdapter{
	
	private LinkedList<ProductSearchList> productList = new LinkedList<ProductSearchList>();
	
	private Context mContext;
	private LayoutInflater inflater;
	/**
	 * Supplied by the caller rather than built here; getView passes it each row's image URL and
	 * target ImageView.
	 */
	private BitmapUtils bitmapUtils;
	
		public FoodsListAdapter(Context mContext,BitmapUtils bitmapUtils) {
			this.mContext = mContext;
			inflater = LayoutInflater.from(mContext);
			this.bitmapUtils = bitmapUtils;
		}
		
		//获取集合(从外部添加)
		public void setData(LinkedList<ProductSearchList> myList){
			// Keeps the caller's list itself, not a copy; the caller must call
			// notifyDataSetChanged for the list to redraw.
			this.productList = myList;
		}
	
		@Override
		public int getCount() {
			return productList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return productList.size();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			
			if(convertView==null){
				holder = new ViewHolder();
				
				convertView = inflater.inflate(R.layout.activity_foods_item, null);
				
				holder.foodsPic = (ImageView)convertView.findViewById(R.id.iv_img_foods);
				holder.foodsName = (TextView)convertView.findViewById(R.id.tv_foods_name);
				holder.foodsContent = (TextView)convertView.findViewById(R.id.tv_foods_content);
				holder.foodsCurrentPrice = (TextView)convertView.findViewById(R.id.tv_foods_currprice);
				holder.foodsOldPrice = (TextView)convertView.findViewById(R.id.tv_foods_oldprice);
				// Set once, when the row is inflated, because the paint stays with the view when
				// it is recycled; setFlags replaces any other flags on that paint.
				holder.foodsOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
				holder.foodsReducePrice = (TextView)convertView.findViewById(R.id.tv_foods_reduceprice);
				holder.foodsDistance = (TextView)convertView.findViewById(R.id.tv_foods_distance);
				
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder)convertView.getTag();
			}
			
			bitmapUtils.display(holder.foodsPic, productList.get(position).getImageUrl());
			holder.foodsName.setText(productList.get(position).getShopName());
			// getLowest is turned to text and parsed as a double, so it must read as a number; any
			// value above zero puts "[全网低价]" before the product name.
			if(Double.valueOf(productList.get(position).getLowest().toString())>0){
				holder.foodsContent.setText("["+"全网低价"+"]"+productList.get(position).getProductName());
			}else{
				holder.foodsContent.setText(productList.get(position).getProductName());
			}
			holder.foodsCurrentPrice.setText("¥"+productList.get(position).getCurrentPrice());
			// With a reduce price of "5" the old price is hidden and the row reads "再减5元"; zero or
			// less shows the old price instead. The value must parse as a double.
			if(Double.valueOf(productList.get(position).getReducePrice().toString())>0){
				holder.foodsOldPrice.setVisibility(View.GONE);
				holder.foodsReducePrice.setVisibility(View.VISIBLE);
				holder.foodsReducePrice.setText("再减"+productList.get(position).getReducePrice()+"元");
			}else{
				holder.foodsOldPrice.setVisibility(View.VISIBLE);
				holder.foodsReducePrice.setVisibility(View.GONE);
				holder.foodsOldPrice.setText("¥"+productList.get(position).getOldPrice());
			}
			holder.foodsDistance.setText(productList.get(position).getDistance());
			return convertView;
		}
		
		class ViewHolder{
			public ImageView foodsPic = null;
			public TextView foodsName = null;
			public TextView foodsContent = null;
			public TextView foodsCurrentPrice = null;
			public TextView foodsOldPrice = null;
			public TextView foodsReducePrice = null;
			public TextView foodsDistance = null;
		}
}
