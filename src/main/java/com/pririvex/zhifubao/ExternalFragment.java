/*
 * Inflates the pay_external layout as this fragment's view, then stores it, the host activity and
 * its subject and price text views in public fields, which stay null until onCreateView runs.
 */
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
		// Passing false means the layout is not attached here, because the framework attaches the
		// returned view to the container itself.
		thisView= inflater.inflate(R.layout.pay_external, container, false);
		activity=getActivity();

		product_subject= (TextView) thisView.findViewById(R.id.product_subject);
		product_price= (TextView) thisView.findViewById(R.id.product_price);

		return thisView;
	}
}
