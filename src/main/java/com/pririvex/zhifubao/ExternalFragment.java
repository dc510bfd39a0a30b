package com.pririvex.zhifubao;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pririvex.R;

public class ExternalFragment extends Fragment {

	public View thisView;
	public Activity activity;
	public TextView product_subject;
	public TextView product_price;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		thisView= inflater.inflate(R.layout.pay_external, container, false);
		activity=getActivity();

		// These views are looked up in the activity's current view hierarchy, not in thisView,
		// which is not attached yet; findViewById returns null for ids absent there.
		product_subject= (TextView) activity.findViewById(R.id.product_subject);
		product_price= (TextView) activity.findViewById(R.id.product_price);

		return thisView;
	}
}
