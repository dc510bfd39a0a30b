package com.pririvex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pririvex.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

//头部(R.layout.head)为第0行的列表, 下拉时露出头部
public class PullToRefreshListView extends ListView {

	private View headView;
	private ImageView arrowIv;
	private ProgressBar headPb;
	private TextView tipsTv;
	private TextView lastUpdatedTv;
	private int headHeight;
	private int firstItemIndex;
	private float startY;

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
		arrowIv = (ImageView) headView.findViewById(R.id.iv_head_arrow);
		headPb = (ProgressBar) headView.findViewById(R.id.pb_head);
		tipsTv = (TextView) headView.findViewById(R.id.tv_head_tips);
		lastUpdatedTv = (TextView) headView.findViewById(R.id.tv_head_lastUpdated);
		headView.measure(0, 0);
		headHeight = headView.getMeasuredHeight();
		addHeaderView(headView, null, false);
		onRefreshComplete();
	}

	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		firstItemIndex = firstVisibleItem;
	}

	public void onRefreshComplete() {
		headPb.setVisibility(View.GONE);
		arrowIv.setVisibility(View.VISIBLE);
		tipsTv.setText(R.string.head_down_refresh);
		lastUpdatedTv.setText(getResources().getString(R.string.head_last_updated)
				+ new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date()));
		setHeadTop(-headHeight);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (firstItemIndex == 0) {
				int top = (int) (ev.getY() - startY) / 2 - headHeight;
				setHeadTop(Math.max(top, -headHeight));
				tipsTv.setText(top > 0 ? R.string.head_unfix_refresh : R.string.head_down_refresh);
			} else {
				startY = ev.getY();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			tipsTv.setText(R.string.head_down_refresh);
			setHeadTop(-headHeight);
			break;
		default:
			break;
		}
		return super.onTouchEvent(ev);
	}

	private void setHeadTop(int top) {
		headView.setPadding(headView.getPaddingLeft(), top, headView.getPaddingRight(), headView.getPaddingBottom());
	}
}
