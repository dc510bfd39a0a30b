/*
 * Shows the home page category grid as a fixed set of four icons: getCount returns the length of
 * imageList, and getView sets the drawable at that position as the background of a new or recycled
 * row. The row count and the pictures come only from imageList, not from the list passed to
 * setData.
 */
package com.pririvex.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.pririvex.R;
import com.pririvex.model.FoodsTypeInfo;

import java.util.LinkedList;

//首页商品分类
public class FoodsTypeAdapter extends BaseAdapter{
	
	private LinkedList<FoodsTypeInfo> typeList = new LinkedList<FoodsTypeInfo>();
	/**
	 * The order here fixes each icon's position; adding a drawable adds a row, because getCount
	 * follows this array's length.
	 */
	private int[] imageList = {R.drawable.icon_food,R.drawable.icon_xiuxian,R.drawable.icon_top,R.drawable.icon_distance};
	private Activity mActivity;
	private LayoutInflater inflater;
	
		public FoodsTypeAdapter(Activity activity) {
			this.mActivity = activity;
			inflater = LayoutInflater.from(activity);
		}
		
		//获取集合(从外部添加)
		public void setData(LinkedList<FoodsTypeInfo> myList){
			this.typeList = myList;
		}
	
		@Override
		public int getCount() {
			return imageList.length;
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
				
				convertView = inflater.inflate(R.layout.activity_foods_type_item, null);
				
				holder.typePic = (ImageView)convertView.findViewById(R.id.iv_foods_type_pic);
				
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder)convertView.getTag();
			}
			holder.typePic.setBackgroundResource(imageList[position]);
			return convertView;
		}
		
		class ViewHolder{
			public ImageView typePic = null;
		}
}
