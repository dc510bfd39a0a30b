/*
 * Fills the order item layout, one row per MyOrderInfo, for a ListView. The caller sets the list
 * through setData; getView then inflates a row or reuses one from its ViewHolder tag, shows the
 * first image through the supplied BitmapUtils, writes the name, count and total, and maps the
 * numeric order status to a label. The pay button is always hidden.
 */
package com.pririvex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.pririvex.R;
import com.pririvex.model.MyOrderInfo;
import com.pririvex.utils.Constants;

import java.util.LinkedList;

public class MyOrderNotAdapter extends BaseAdapter{
	
	private LinkedList<MyOrderInfo> myOrderInfo = new LinkedList<MyOrderInfo>();
	
	private Context mContext;
	private LayoutInflater inflater;
	/**
	 * Loader supplied by the caller; each row's image1 URL is passed to it along with the row's
	 * ImageView.
	 */
	private BitmapUtils bitmapUtils;
	
		public MyOrderNotAdapter(Context mContext,BitmapUtils bitmapUtils) {
			this.mContext = mContext;
			inflater = LayoutInflater.from(mContext);
			this.bitmapUtils = bitmapUtils;
		}
		
		//获取集合(从外部添加)
		public void setData(LinkedList<MyOrderInfo> myList){
			// Stores the caller's list, not a copy; the adapter is not notified, so call
			// notifyDataSetChanged afterwards.
			this.myOrderInfo = myList;
		}
	
		@Override
		public int getCount() {
			return myOrderInfo.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return myOrderInfo.size();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			
			// Lookups run only on a fresh inflate; a reused row takes its cached holder from the
			// tag, which is why each value is set again below.
			if(convertView==null){
				holder = new ViewHolder();
				
				convertView = inflater.inflate(R.layout.activity_myorder_item, null);
				
				holder.img_myorderall = (ImageView)convertView.findViewById(R.id.img_myorderall);
				holder.tv_myorderall_name = (TextView)convertView.findViewById(R.id.tv_myorderall_name);
				holder.tv_myorderall_number = (TextView)convertView.findViewById(R.id.tv_myorderall_number);
				holder.tv_myorderall_total = (TextView)convertView.findViewById(R.id.tv_myorderall_total);
				holder.tv_myorderall_state = (TextView)convertView.findViewById(R.id.tv_myorderall_state);
				holder.btn_myorderall_pay = (Button)convertView.findViewById(R.id.btn_myorderall_pay);
				
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder)convertView.getTag();
			}
			
			bitmapUtils.display(holder.img_myorderall, myOrderInfo.get(position).getImage1());
			holder.tv_myorderall_name.setText(myOrderInfo.get(position).getShopName()+":"+myOrderInfo.get(position).getSellgoodsName());
			holder.tv_myorderall_number.setText("数量:"+myOrderInfo.get(position).getGoodsCount());
			// The amount is wrapped in label text, so an amount of 12.5 shows "总价:12.5元".
			holder.tv_myorderall_total.setText("总价:"+myOrderInfo.get(position).getAmount()+"元");
			String orderStatus = myOrderInfo.get(position).getOrderStatus();
			// The status must parse as an integer or parseInt throws. There is no else branch, so
			// a code outside the five constants sets no text and the label keeps whatever the
			// reused view last showed.
			int status = Integer.parseInt(orderStatus);
			if(status==Constants.STATU_TYPE_UNPAID){
				holder.tv_myorderall_state.setText("未付款");
			}else if(status==Constants.STATU_TYPE_UNSPEND){
				holder.tv_myorderall_state.setText("未消费");
			}else if(status==Constants.STATU_TYPE_COMPLETE){
				holder.tv_myorderall_state.setText("交易成功");
			}else if(status==Constants.STATU_TYPE_CANCLE){
				holder.tv_myorderall_state.setText("交易取消");
			}else if(status==Constants.STATU_TYPE_MONEYBACK){
				holder.tv_myorderall_state.setText("已退款");
			}
			// Set to GONE for every row, whatever the status.
			holder.btn_myorderall_pay.setVisibility(View.GONE);
			return convertView;
		}
		
		class ViewHolder{
			public ImageView img_myorderall = null;
			public TextView tv_myorderall_name = null;
			public TextView tv_myorderall_number = null;
			public TextView tv_myorderall_total = null;
			public TextView tv_myorderall_state = null;
			public Button btn_myorderall_pay = null;
		}
}
