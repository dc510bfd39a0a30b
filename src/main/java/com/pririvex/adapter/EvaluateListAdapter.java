/*
 * Supplies a ListView with one row per evaluation: the caller hands over a list through setData,
 * getCount sizes the list from it, and getView inflates or reuses a row, then fills the user
 * phone, time, comment and a star rating from the entry at that position.
 */
package com.pririvex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.pririvex.R;
import com.pririvex.model.EvaluateDetailsInfo;

import java.util.LinkedList;

//商家用户评论列表
public class EvaluateListAdapter extends BaseAdapter{
	
	/**
	 * Starts empty, so getCount returns 0 until setData is called; setData then swaps in the
	 * caller's own list, not a copy.
	 */
	private LinkedList<EvaluateDetailsInfo> evaluateDetailList = new LinkedList<EvaluateDetailsInfo>();
	
	private Context mContext;
	private LayoutInflater inflater;
	
		public EvaluateListAdapter(Context mContext) {
			this.mContext = mContext;
			inflater = LayoutInflater.from(mContext);
		}
		
		//获取集合(从外部添加)
		public void setData(LinkedList<EvaluateDetailsInfo> myList){
			this.evaluateDetailList = myList;
		}
	
		@Override
		public int getCount() {
			return evaluateDetailList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return evaluateDetailList.size();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			
			// A null convertView means there is no row to recycle, so one is inflated and its
			// child views are cached in a ViewHolder tag; recycled rows skip the findViewById
			// calls.
			if(convertView==null){
				holder = new ViewHolder();
				
				convertView = inflater.inflate(R.layout.activity_evaluate_item, null);
				
				holder.userPhone = (TextView)convertView.findViewById(R.id.evaluate_username);
				holder.comment = (TextView)convertView.findViewById(R.id.evaluate_content_item);
				holder.createTime = (TextView)convertView.findViewById(R.id.evaluate_time_item);
				holder.room_ratingbar = (RatingBar)convertView.findViewById(R.id.room_ratingbar_item);
				
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder)convertView.getTag();
			}
			
			holder.userPhone.setText(evaluateDetailList.get(position).getUserPhone());
			holder.createTime.setText(evaluateDetailList.get(position).getCreateTime());
			holder.comment.setText(evaluateDetailList.get(position).getComment());
			// The score must be an integer string or parseInt throws; "0" is drawn as five stars,
			// while "3" gives three.
			if(Integer.parseInt(evaluateDetailList.get(position).getScore())==0){
				holder.room_ratingbar.setRating(5.0f);
			}else{
				holder.room_ratingbar.setRating(Integer.parseInt(evaluateDetailList.get(position).getScore()));
			}
			return convertView;
		}
		
		class ViewHolder{
			public TextView userPhone = null;
			public TextView createTime = null;
			public TextView comment = null;
			public RatingBar room_ratingbar = null;
		}
}
