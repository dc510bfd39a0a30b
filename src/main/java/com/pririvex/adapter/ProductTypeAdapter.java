/*
 * Builds the category picker rows from the fixed names in Constants.typeList, each with an icon
 * and a label. The row whose index equals the static ActivityProduct.typeClickPosition is
 * highlighted. Row count and text come from typeStr, not from the list given to setData. Each
 * row's icon is taken by the same index from one of two parallel drawable arrays.
 */
package com.pririvex.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pririvex.R;
import com.pririvex.activity.ActivityProduct;
import com.pririvex.model.CategoryInfo;
import com.pririvex.utils.Constants;

import java.util.LinkedList;

public class ProductTypeAdapter extends BaseAdapter {

	
	/**
	 * Indexed by row position, in step with iconsSelect. typeList must therefore have no more
	 * entries than these four, or getView throws for the extra rows.
	 */
	private int[] icons = {R.drawable.icon_all_up,R.drawable.icon_food_up,
			R.drawable.icon_leisure_up,R.drawable.icon_other_up};
	
	private int[] iconsSelect = {R.drawable.icon_all_down,R.drawable.icon_food_down,
			R.drawable.icon_leisure_down,R.drawable.icon_other_down};
	
	private LinkedList<CategoryInfo> cList = new LinkedList<CategoryInfo>();
	private String[] typeStr = Constants.typeList;
	
	private Context mContext;
	private LayoutInflater inflater;
	
	public ProductTypeAdapter(Context context){
		this.mContext = context;
		inflater = LayoutInflater.from(mContext);
	}
	
	public void setData(LinkedList<CategoryInfo> myList){
		cList = myList; 
	}

	@Override
	public int getCount() {
		// The count follows the fixed name array, so rows appear even if setData was never called.
		return typeStr.length;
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
			convertView = inflater.inflate(R.layout.popup_foods_type_item, null);
			holder.typePic = (ImageView)convertView.findViewById(R.id.iv_foods_type_pic);
			holder.typeName = (TextView)convertView.findViewById(R.id.iv_foods_type_text);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		holder.typeName.setText(typeStr[position]);
		// The selection is a static field read at bind time, so a new choice shows only after the
		// list redraws. The chosen row gets the gray background, its iconsSelect drawable and red
		// text.
		if(position == ActivityProduct.typeClickPosition){
			convertView.setBackgroundColor(
					convertView.getResources().getColor(R.color.bg_gray));
			holder.typePic.setBackgroundResource(iconsSelect[position]);
			holder.typeName.setTextColor(Color.RED);
		}else{
			// The unselected branch resets background, icon and text color, which a recycled row
			// needs to clear an earlier highlight.
			convertView.setBackgroundColor(Color.WHITE);
			holder.typePic.setBackgroundResource(icons[position]);
			holder.typeName.setTextColor(Color.BLACK);
		}
		
		return convertView;
	}

	class ViewHolder{
		public ImageView typePic = null;
		public TextView typeName = null;
	}
}
