/*
 * Shows a grid of product categories and a list of products that ends in a "more" footer, and
 * turns each tap into an Intent for a product screen. onCreateView inflates the layout and stores
 * the host activity. It then wires the search button, grid and list in initialView before
 * returning the root view, and every listener uses that stored activity as its Intent context.
 * Category taps send either a sort position or a type name, picked by grid index from
 * Constants.homeType. Product taps read the id and distance from the shared
 * MainActivity.serachList at the tapped row.
 */
package com.pririvex.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.lidroid.xutils.BitmapUtils;
import com.pririvex.R;
import com.pririvex.activity.ActivityProduct;
import com.pririvex.activity.ActivityProductDetail;
import com.pririvex.activity.ActivityProductSearch;
import com.pririvex.activity.MainActivity;
import com.pririvex.adapter.FoodsListAdapter;
import com.pririvex.adapter.FoodsTypeAdapter;
import com.pririvex.utils.Constants;

public class FragmentLivingArea extends Fragment {
	private View thisView;
	private Activity activity;
	private GridView typeGv;
	private Button searchBtn;
	private FoodsTypeAdapter typeAdapter;
	public ListView foodslistLv;
    public FoodsListAdapter listAdapter;
    private BitmapUtils bitmapUtils;
	LinearLayout more_btn_LL;
	private Button more_btn;
	public View view;
	private View mfooterView;
	public String t;
	String distance;
	Bundle bundle;
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with a null parent, so the root layout parameters in the XML are not resolved
		// against container; the view only gets its parent when the fragment manager attaches the
		// returned view.
		thisView = inflater.inflate(R.layout.fragment_living, null);
		// activity must be set before initialView, because the adapters, BitmapUtils and every
		// Intent built there use it as their context.
		activity = getActivity();
		initialView();
		initialData();
        return thisView;
    }

	private void initialData() {

	}

	//初始化控件
	private void initialView() {
		searchBtn = (Button) thisView.findViewById(R.id.btn_product_search);
		searchBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			    Intent intent = new Intent(activity,ActivityProductSearch.class);
			    startActivity(intent);
				
			}
		});
		typeGv = (GridView) thisView.findViewById(R.id.gv_fragment_living_categories);
		typeAdapter = new FoodsTypeAdapter(activity);
		typeGv.setAdapter(typeAdapter);	
	    typeGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {						
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Intent intent = new Intent(activity, ActivityProduct.class);	
					// Grid positions 2 and 3 open the product screen with a fixed sortPosition (5
					// and 1) and only a title. Any other position sends the category name as
					// typeName; for example, tapping index 0 puts homeType[0] in both typeName and
					// typeTitle.
					switch (position) {
					case 2:
						intent.putExtra("sortPosition", 5);
						intent.putExtra("typeTitle", Constants.homeType[position]);
						break;
					case 3:
						intent.putExtra("sortPosition", 1);
						intent.putExtra("typeTitle", Constants.homeType[position]);
						break;	
					default:
						intent.putExtra("typeName", Constants.homeType[position]);
					    intent.putExtra("typeTitle", Constants.homeType[position]);
						break;
					}                              
					startActivity(intent);
				}
			});
		bitmapUtils = new BitmapUtils(activity);		
		foodslistLv = (ListView) thisView.findViewById(R.id.lv_mainfoods);
		mfooterView = LayoutInflater.from(activity).inflate(R.layout.morebtn, null);
		listAdapter = new FoodsListAdapter(activity, bitmapUtils);
		// The footer is added before setAdapter, because ListView on Android releases before 4.4
		// does not allow addFooterView after an adapter has been set.
		foodslistLv.addFooterView(mfooterView);  //这里增加mfooterview
		foodslistLv.setAdapter(listAdapter);
		more_btn = (Button) mfooterView.findViewById(R.id.more_btn);
		foodslistLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
            	
				Intent intent = new Intent(activity, ActivityProductDetail.class);
				// position indexes the shared search list directly, so the list rows must stay in
				// the same order as MainActivity.serachList for the right id and distance to be
				// sent.
				intent.putExtra("productId", MainActivity.serachList.get(position).getId());//获取ID传到下一个界面
				intent.putExtra("distance", MainActivity.serachList.get(position).getDistance());
				startActivity(intent);			
			}     	   
         });
		
		more_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Opens the product screen with no extras, unlike the category taps, which always
				// pass a title.
				Intent intent = new Intent(activity, ActivityProduct.class);
				startActivity(intent);
			}
		});
	}
	
}
