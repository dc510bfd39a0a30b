/*
 * Lists the user's red packets and draws each one in one of three looks chosen from its current
 * value and end time: active, used or expired. setData hands over the list, and getView reuses
 * rows through the ViewHolder tag and, for each row, resets the picture and all three text
 * colours, so a recycled view never keeps the previous packet's look. Dates are formatted through
 * OtherHelper.
 */
package com.pririvex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pririvex.R;
import com.pririvex.model.HongbaoInfo;
import com.pririvex.utils.OtherHelper;

import java.util.LinkedList;

public class HongbaoListAdapter extends BaseAdapter{
	
	private LinkedList<HongbaoInfo> hongbaoList = new LinkedList<HongbaoInfo>();
	private Context mContext;
	private LayoutInflater inflater;
	
		public HongbaoListAdapter(Context mContext) {
			this.mContext = mContext;
			inflater = LayoutInflater.from(mContext);
		}
		
		//获取集合(从外部添加)
		public void setData(LinkedList<HongbaoInfo> myList){
			// Keeps the caller's list, not a copy; call notifyDataSetChanged afterwards for the
			// change to show.
			this.hongbaoList = myList;
		}
	
		@Override
		public int getCount() {
			return hongbaoList.size();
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
			ViewHolder holder = null;
			
			if(convertView==null){
				holder = new ViewHolder();
				
				convertView = inflater.inflate(R.layout.activity_hongbao_item, null);
				
				holder.hongbaoPic = (ImageView)convertView.findViewById(R.id.iv_img_hongbao);
				holder.hongbaoName = (TextView)convertView.findViewById(R.id.tv_hongbao_name);
				holder.hongbaoValue = (TextView)convertView.findViewById(R.id.tv_hongbao);
				holder.hongbaoTime = (TextView)convertView.findViewById(R.id.tv_hongbao_time_hint);
				
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder)convertView.getTag();
			}
			
			// A packet is active only when some value is left and OtherHelper.timeCompare returns
			// 1 for its end time; the row then shows the remaining value and the end date.
			if(hongbaoList.get(position).getCurrentValue()>0&&OtherHelper.timeCompare(hongbaoList.get(position).getEndTime())==1){
				holder.hongbaoPic.setBackgroundResource(R.drawable.pic_hongbao_on);
				holder.hongbaoName.setTextColor(mContext.getResources().getColor(R.color.gray_two));
				holder.hongbaoTime.setTextColor(mContext.getResources().getColor(R.color.gray_btn_kuang));
				holder.hongbaoTime.setText("有效期截至"+OtherHelper.stringToDate(hongbaoList.get(position).getEndTime()));
				holder.hongbaoValue.setText("¥"+hongbaoList.get(position).getCurrentValue());
				holder.hongbaoValue.setTextColor(mContext.getResources().getColor(R.color.hongbao));
			}else{
				holder.hongbaoPic.setBackgroundResource(R.drawable.pic_hongbao_off);
				holder.hongbaoName.setTextColor(mContext.getResources().getColor(R.color.gray_three));
				holder.hongbaoTime.setTextColor(mContext.getResources().getColor(R.color.gray_three));
				holder.hongbaoValue.setTextColor(mContext.getResources().getColor(R.color.gray_btn_kuang));
				// A current value of 0 counts as used and shows the update time as the use date,
				// even if the end time has not passed; any other value that reaches here (for
				// example 20 left but timeCompare not returning 1) shows "已过期".
				if(hongbaoList.get(position).getCurrentValue()==0){
					holder.hongbaoTime.setText("已使用，使用日期:"+ OtherHelper.stringToDateTime(hongbaoList.get(position).getUpdateTime()));
					holder.hongbaoValue.setText("¥"+hongbaoList.get(position).getOriginalValue());
				}else{
					holder.hongbaoTime.setText("已过期");
					holder.hongbaoValue.setText("¥"+hongbaoList.get(position).getOriginalValue());
				}
			}
			return convertView;
		}
		
		class ViewHolder{
			public ImageView hongbaoPic = null;
			public TextView hongbaoName = null;
			public TextView hongbaoValue = null;
			public TextView hongbaoTime = null;
		}
}
