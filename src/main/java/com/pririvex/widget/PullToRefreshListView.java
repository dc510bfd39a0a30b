/*
 * ListView that inflates a header and adds it as a non-selectable first row. It hides that header
 * by giving it a negative top padding equal to its measured height. onRefreshComplete stamps the
 * header's last-updated label with the current time and collapses it again. init calls it once, so
 * the header starts hidden.
 */
package com.pririvex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.pririvex.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

//头部(R.layout.head)为第0行的列表, 刷新完成后收起头部
public class PullToRefreshListView extends ListView {

	private View headView;
	private TextView lastUpdatedTv;
	private int headHeight;

	public PullToRefreshListView(Context context) {
		super(context);
		init(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		headView = LayoutInflater.from(context).inflate(R.layout.head, null);
		lastUpdatedTv = (TextView) headView.findViewById(R.id.tv_head_lastUpdated);
		// A measure spec of 0 is UNSPECIFIED, so the header reports its natural height before any
		// layout pass.
		headView.measure(0, 0);
		headHeight = headView.getMeasuredHeight();
		addHeaderView(headView, null, false);
		onRefreshComplete();
	}

	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	public void onRefreshComplete() {
		lastUpdatedTv.setText(getResources().getString(R.string.head_last_updated)
				+ new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date()));
		// Only the top padding changes. With -headHeight, the whole header sits above the list's
		// top edge.
		headView.setPadding(headView.getPaddingLeft(), -headHeight, headView.getPaddingRight(), headView.getPaddingBottom());
	}
}
