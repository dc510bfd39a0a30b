/*
 * Binds a list of MyOrderInfo records to rows of activity_myorder_item. Each row shows an image,
 * the shop and goods name, the count, the total and a status label, plus a pay button for orders
 * whose status string is "0". The caller supplies the shared BitmapUtils in the constructor and
 * the list through setData. getCount and getView then read that list directly by position. Tapping
 * the pay button starts PayIndentActivity with the row's goods name, order number, count and
 * amount as string extras.
 */
package com.pririvex.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.pririvex.R;
import com.pririvex.activity.PayIndentActivity;
import com.pririvex.model.MyOrderInfo;
import com.pririvex.utils.Constants;

import java.util.LinkedList;

public class MyOrderUnpaidAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater inflater;
	
	private BitmapUtils bitmapUtils;
	
	/**
	 * Starts empty, so getCount returns 0 until setData runs. setData keeps the caller's list
	 * reference rather than copying it, so later edits to that list are what the next redraw
	 * shows.
	 */
	private LinkedList<MyOrderInfo> myOrderInfo 
		= new LinkedList<MyOrderInfo>();

	/**
	 * BitmapUtils comes from the caller instead of being built here, so this adapter loads images
	 * through whatever instance the caller configured.
	 */
	public MyOrderUnpaidAdapter(Context context,BitmapUtils bitmapUtils) {
		this.mContext = context;
		inflater = LayoutInflater.from(mContext);
		this.bitmapUtils=bitmapUtils;
	}
	public void setData(LinkedList<MyOrderInfo> myList){
		myOrderInfo = myList; 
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
		ViewHolder holder;
		// Only a new row is inflated and has its six child views looked up. A recycled row reuses
		// the ViewHolder kept in its tag, so every view below must be set on each call, or the row
		// would keep the previous order's text.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.activity_myorder_item, null);
			holder.img_myorderall = (ImageView)convertView.findViewById(R.id.img_myorderall);
			holder.tv_myorderall_name=(TextView)convertView.findViewById(R.id.tv_myorderall_name);
			holder.tv_myorderall_number=(TextView)convertView.findViewById(R.id.tv_myorderall_number);
			holder.tv_myorderall_total=(TextView)convertView.findViewById(R.id.tv_myorderall_total);
			holder.tv_myorderall_state=(TextView)convertView.findViewById(R.id.tv_myorderall_state);
			holder.btn_myorderall_pay = (Button)convertView.findViewById(R.id.btn_myorderall_pay);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		bitmapUtils.display(holder.img_myorderall, myOrderInfo.get(position).getImage1());
		
		holder.tv_myorderall_name.setText(myOrderInfo.get(position).getShopName()+":"+
				myOrderInfo.get(position).getSellgoodsName());
		holder.tv_myorderall_number.setText("数量:"+myOrderInfo.get(position).getGoodsCount());
		holder.tv_myorderall_total.setText("总价:"+myOrderInfo.get(position).getAmount()+"元");
		
		String orderStatus =myOrderInfo.get(position).getOrderStatus();
		// A null or non-numeric status makes parseInt throw, so each order needs a numeric status
		// string. A number that matches no constant falls to default and leaves the label empty.
		int status= Integer.parseInt(orderStatus);
		switch (status){
		case Constants.STATU_TYPE_UNPAID:
			holder.tv_myorderall_state.setText("未付款");
			break;
		case Constants.STATU_TYPE_UNSPEND:
			holder.tv_myorderall_state.setText("未消费");
			break;
		case Constants.STATU_TYPE_COMPLETE:
			holder.tv_myorderall_state.setText("交易成功");
			break;
		case Constants.STATU_TYPE_CANCLE:
			holder.tv_myorderall_state.setText("交易取消");
			break;	
		case Constants.STATU_TYPE_MONEYBACK:
			holder.tv_myorderall_state.setText("已退款");
			break;
		default:
			holder.tv_myorderall_state.setText("");
			break;
		}
		// Copied into final locals so the listener below keeps this row's values after the holder
		// is rebound to another position.
		final String productName = myOrderInfo.get(position).getSellgoodsName();
		final String orderNo=myOrderInfo.get(position).getOrderNo();
		final String number=myOrderInfo.get(position).getGoodsCount();
		final String account=myOrderInfo.get(position).getAmount();
		// Tests the raw string, not the parsed number: "00" reaches the same case as 0 in the
		// switch but does not show the button here.
		if(orderStatus.equals("0")){
			holder.btn_myorderall_pay.setVisibility(View.VISIBLE);
			// A fresh listener is attached on each bind, so a recycled, visible button starts
			// payment for the order it now shows.
			holder.btn_myorderall_pay.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.putExtra("productName", productName);
					intent.putExtra("orderNo", orderNo);
					intent.putExtra("number", number);
					intent.putExtra("account", account);
					// The target class is resolved with the adapter's context, while the activity
					// is launched through the tapped view's context.
					intent.setClass(mContext , PayIndentActivity.class);
					v.getContext().startActivity(intent);
		
				}
			});
		}else{
			holder.btn_myorderall_pay.setVisibility(View.GONE);
		}
		
		return convertView;
	}
	class ViewHolder
	{
		public ImageView img_myorderall=null;
		public TextView tv_myorderall_name=null;
		public TextView tv_myorderall_number = null;
		public TextView tv_myorderall_total = null;
		public TextView tv_myorderall_state = null;
		public Button btn_myorderall_pay = null;
		
	}

}
