/*
 * Switches among a fixed list of fragments in one container by hiding the current fragment and
 * showing the chosen one, so each fragment is added once and keeps its views and state. The
 * constructor adds fragment 0, and currentTab records which index is shown.
 */
package com.pririvex.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import java.util.List;

public class FragmentTabAdapter {

	private FragmentActivity fragmentActivity;
	private List<Fragment> fragments;
	private int fragmentContentId;
	private int currentTab = 0;

	public FragmentTabAdapter(FragmentActivity fragmentActivity, List<Fragment> fragments, int fragmentContentId) {
		this.fragmentActivity = fragmentActivity;
		this.fragments = fragments;
		this.fragmentContentId = fragmentContentId;
		// The list must not be empty; fragment 0 is added here, matching the initial currentTab of
		// 0.
		fragmentActivity.getSupportFragmentManager().beginTransaction()
				.add(fragmentContentId, fragments.get(0)).commit();
	}

	public void changeFragment(int index) {
		Fragment fragment = fragments.get(index);
		FragmentTransaction ft = fragmentActivity.getSupportFragmentManager().beginTransaction();
		ft.hide(fragments.get(currentTab));
		// A fragment is added on its first selection and only shown afterwards; choosing the
		// current index hides and shows the same fragment in one transaction, so it stays visible.
		if (!fragment.isAdded()) {
			ft.add(fragmentContentId, fragment);
		}
		ft.show(fragment);
		ft.commit();
		currentTab = index;
	}
}
