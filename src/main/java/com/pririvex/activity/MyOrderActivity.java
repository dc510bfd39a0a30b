/*
 * Hosts five order-list screens as child activities inside a swipeable pager, with five tab labels
 * above it and a cursor image that slides under the selected tab. onCreate positions the cursor,
 * wires the tabs, starts each child through a LocalActivityManager and pages their window views,
 * then clicks the first tab. A tab click recolors the labels and moves the pager. A page change
 * recolors the labels again and animates the cursor from the previous tab slot to the new one,
 * using the shared offset, bmpW and currIndex. The lifecycle overrides forward resume, pause and
 * destroy to the manager so the embedded activities follow the host.
 */
package com.pririvex.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.pririvex.R;
import com.pririvex.adapter.ViewPagerAdapter;

import java.util.ArrayList;

@SuppressLint("ResourceAsColor") 
public class MyOrderActivity extends Activity {
	private ArrayList<View> listViews;
	private ViewPager mPager;
	private Context context;
	private ImageView cursor;// 动画图片
	private TextView btnMyorderall,btnMyorderunpaid , btnMyordernot ,
	btnMyorderoffstocks , btnMyorderbackorders;// 页卡头标
	
	/**
	 * Left margin that centers the cursor image inside one fifth of the screen width; it can go
	 * negative if the image is wider than a fifth.
	 */
	private int offset = 0;// 动画图片偏移量
	/**
	 * Page the cursor currently sits under; it is the start point of the next cursor animation and
	 * is updated after each page selection.
	 */
	private int currIndex = 0;// 当前页卡编号
	private int bmpW;// 动画图片宽度
	private Button backbtn;
	private TextView header_title;
	
	// 用于支持ViewPager加载嵌套的activity
	private LocalActivityManager manager = null;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myorder);
        
        // Order matters: initImageView must run before initViewPager, because the page listener
        // created there reads offset and bmpW in its field initializers. performClick must come
        // last because the click handler calls mPager.setCurrentItem.
        initImageView();
        initTextView();
		initViewPager(savedInstanceState);
		// 让第一个TextView被选中
		btnMyorderall.performClick();
    }

    /** 初始化ImageView */
	private void initImageView(){
		cursor = (ImageView) findViewById(R.id.cursor);
		// The whole bitmap is decoded only to read its width, which sizes the cursor slot maths.
		bmpW = BitmapFactory.decodeResource(getResources(), R.drawable.pic_red).getWidth();// 获取图片宽度
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);// 获取分辨率宽度
		int screenW = dm.widthPixels;
		// Example: with screenW 1080 and bmpW 100, a fifth is 216, and (216 - 100) / 2 gives an
		// offset of 58.
		offset = (screenW / 5 - bmpW) / 2;// 计算偏移量
		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
		cursor.setImageMatrix(matrix);// 设置动画初始位置
	}
	
	/** 初始化页卡标签 */
	private void initTextView(){
		backbtn = (Button) findViewById(R.id.btn_header_left);
		btnMyorderall = (TextView) findViewById(R.id.btnMyorderall);
		btnMyorderunpaid = (TextView) findViewById(R.id.btnMyorderunpaid);
		btnMyordernot = (TextView) findViewById(R.id.btnMyordernot);
		btnMyorderoffstocks = (TextView) findViewById(R.id.btnMyorderoffstocks);
		btnMyorderbackorders = (TextView) findViewById(R.id.btnMyorderbackorders);
		header_title = (TextView)findViewById(R.id.tv_header_title);
		header_title.setText("我的订单");
		backbtn.setVisibility(View.VISIBLE);
		backbtn = (Button) findViewById(R.id.btn_header_left);
		backbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MyOrderActivity.this.finish();
			}
		});
		// Each listener index is a page index, so this order must match the order in which pages
		// are added in initViewPager.
		btnMyorderall.setOnClickListener(new MyOnClickListener(0));
		btnMyorderunpaid.setOnClickListener(new MyOnClickListener(1));
		btnMyordernot.setOnClickListener(new MyOnClickListener(2));
		btnMyorderoffstocks.setOnClickListener(new MyOnClickListener(3));
		btnMyorderbackorders.setOnClickListener(new MyOnClickListener(4));
	}
	
	/** 初始化ViewPager */
	private void initViewPager(Bundle savedInstanceState){
		manager = new LocalActivityManager(this, true);
		// The manager is given the saved state before any child is started.
		manager.dispatchCreate(savedInstanceState);
		context = MyOrderActivity.this;
		mPager = (ViewPager) findViewById(R.id.vPager);
		listViews = new ArrayList<View>();
		// 各标签分别对应的Activity
		Intent allIntent = new Intent(context, MyorderallActivity.class);
		// Each string id keys one child in the manager. Pages are added in tab order 0 to 4.
		listViews.add(getView("MyorderallActivity", allIntent));
		Intent unpaidIntent = new Intent(context, MyorderUnpaidActivity.class);
		listViews.add(getView("MyorderUnpaidActivity", unpaidIntent));
		Intent notIntent = new Intent(context, MyorderNotActivity.class);
		listViews.add(getView("MyorderNotActivity", notIntent));
		Intent offstocksIntent = new Intent(context, MyorderOffstocksActivity.class);
		listViews.add(getView("MyorderOffstocksActivity", offstocksIntent));
        Intent backordersIntent = new Intent(context, MyorderBackordersActivity.class);
        listViews.add(getView("MyorderBackordersActivity", backordersIntent));
		mPager.setAdapter(new ViewPagerAdapter(listViews));
		mPager.setCurrentItem(0);
		mPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	/** 启动嵌套的Activity并返回其窗口视图 */
	private View getView(String id, Intent intent) {
		// Starts the child under the given id and returns its window decor view, which becomes the
		// page content inside this activity.
		return manager.startActivity(id, intent).getDecorView();
	}

	/**
	 * Each instance is bound at construction to one tab index from 0 to 4.
	 */
	private class MyOnClickListener implements View.OnClickListener {
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		@SuppressLint("ResourceAsColor")
		@Override
		public void onClick(View v) {
			// The chosen tab turns red and the other four gray. This is the same color table that
			// onPageSelected applies.
			if(index == 0){
				btnMyorderall.setTextColor(getResources().getColor(R.color.red));   
				btnMyorderunpaid.setTextColor(getResources().getColor(R.color.gray_btn_kuang));    
				btnMyordernot.setTextColor(getResources().getColor(R.color.gray_btn_kuang));    
				btnMyorderoffstocks.setTextColor(getResources().getColor(R.color.gray_btn_kuang));    
				btnMyorderbackorders.setTextColor(getResources().getColor(R.color.gray_btn_kuang));    
			}else if(index ==1){
				btnMyorderall.setTextColor(getResources().getColor(R.color.gray_btn_kuang)); 
				btnMyorderunpaid.setTextColor(getResources().getColor(R.color.red));    
				btnMyordernot.setTextColor(getResources().getColor(R.color.gray_btn_kuang));    
				btnMyorderoffstocks.setTextColor(getResources().getColor(R.color.gray_btn_kuang));    
				btnMyorderbackorders.setTextColor(getResources().getColor(R.color.gray_btn_kuang));   
			}else if(index == 2){
				btnMyorderall.setTextColor(getResources().getColor(R.color.gray_btn_kuang)); 
				btnMyorderunpaid.setTextColor(getResources().getColor(R.color.gray_btn_kuang));  
				btnMyordernot.setTextColor(getResources().getColor(R.color.red));    
				btnMyorderoffstocks.setTextColor(getResources().getColor(R.color.gray_btn_kuang));    
				btnMyorderbackorders.setTextColor(getResources().getColor(R.color.gray_btn_kuang));    
			}else if(index == 3){
				btnMyorderall.setTextColor(getResources().getColor(R.color.gray_btn_kuang)); 
				btnMyorderunpaid.setTextColor(getResources().getColor(R.color.gray_btn_kuang));  
				btnMyordernot.setTextColor(getResources().getColor(R.color.gray_btn_kuang));    
				btnMyorderoffstocks.setTextColor(getResources().getColor(R.color.red));    
				btnMyorderbackorders.setTextColor(getResources().getColor(R.color.gray_btn_kuang));    
			}else if(index == 4){
				btnMyorderall.setTextColor(getResources().getColor(R.color.gray_btn_kuang)); 
				btnMyorderunpaid.setTextColor(getResources().getColor(R.color.gray_btn_kuang));  
				btnMyordernot.setTextColor(getResources().getColor(R.color.gray_btn_kuang));    
				btnMyorderoffstocks.setTextColor(getResources().getColor(R.color.gray_btn_kuang));    
				btnMyorderbackorders.setTextColor(getResources().getColor(R.color.red));    
			}
			// If the index differs from the current page, the pager fires onPageSelected, which
			// recolors the tabs and animates the cursor.
			mPager.setCurrentItem(index);
		}
	};

	/**
	 * 页卡切换监听
	 */
	private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		/**
		 * Width of one tab slot: the image plus its margin on both sides. With the numbers above,
		 * 58 * 2 + 100 = 216, which is one fifth of the screen. It is computed once when the
		 * listener is built.
		 */
		int one = offset * 2 + bmpW;
		int two = one * 2;
		int three = one * 3;
		int four = one * 4;
		@Override
		public void onPageSelected(int position) {
			if(position == 0){
				btnMyorderall.setTextColor(getResources().getColor(R.color.red)); 
				btnMyorderunpaid.setTextColor(getResources().getColor(R.color.gray_btn_kuang));    
				btnMyordernot.setTextColor(getResources().getColor(R.color.gray_btn_kuang));    
				btnMyorderoffstocks.setTextColor(getResources().getColor(R.color.gray_btn_kuang));    
				btnMyorderbackorders.setTextColor(getResources().getColor(R.color.gray_btn_kuang));    
			}else if(position ==1){
				btnMyorderall.setTextColor(getResources().getColor(R.color.gray_btn_kuang)); 
				btnMyorderunpaid.setTextColor(getResources().getColor(R.color.red));    
				btnMyordernot.setTextColor(getResources().getColor(R.color.gray_btn_kuang));    
				btnMyorderoffstocks.setTextColor(getResources().getColor(R.color.gray_btn_kuang));    
				btnMyorderbackorders.setTextColor(getResources().getColor(R.color.gray_btn_kuang));    
			}else if(position == 2){
				btnMyorderall.setTextColor(getResources().getColor(R.color.gray_btn_kuang)); 
				btnMyorderunpaid.setTextColor(getResources().getColor(R.color.gray_btn_kuang));    
				btnMyordernot.setTextColor(getResources().getColor(R.color.red));    
				btnMyorderoffstocks.setTextColor(getResources().getColor(R.color.gray_btn_kuang));    
				btnMyorderbackorders.setTextColor(getResources().getColor(R.color.gray_btn_kuang));   
			}else if(position == 3){
				btnMyorderall.setTextColor(getResources().getColor(R.color.gray_btn_kuang)); 
				btnMyorderunpaid.setTextColor(getResources().getColor(R.color.gray_btn_kuang));    
				btnMyordernot.setTextColor(getResources().getColor(R.color.gray_btn_kuang));    
				btnMyorderoffstocks.setTextColor(getResources().getColor(R.color.red));    
				btnMyorderbackorders.setTextColor(getResources().getColor(R.color.gray_btn_kuang));    
			}else if(position == 4){
				btnMyorderall.setTextColor(getResources().getColor(R.color.gray_btn_kuang)); 
				btnMyorderunpaid.setTextColor(getResources().getColor(R.color.gray_btn_kuang));    
				btnMyordernot.setTextColor(getResources().getColor(R.color.gray_btn_kuang));    
				btnMyorderoffstocks.setTextColor(getResources().getColor(R.color.gray_btn_kuang));    
				btnMyorderbackorders.setTextColor(getResources().getColor(R.color.red));   
			}
			// 游标从当前页卡位置平移到新页卡位置
			Animation animation = new TranslateAnimation(one * currIndex, one*position, 0, 0);
			// The old index was already used as the animation start. For example, going from page
			// 1 to page 3 slides the cursor from x 216 to x 648.
			currIndex = position;
			animation.setFillAfter(true);// True:图片停在动画结束位置
			// 300 milliseconds per slide.
			animation.setDuration(300);
			cursor.startAnimation(animation);
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Resumes the embedded child activities together with the host.
		manager.dispatchResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// isFinishing tells the manager whether the children are finishing along with the host or
		// only pausing.
		manager.dispatchPause(isFinishing());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Destroys the children as well, so they do not outlive the host.
		manager.dispatchDestroy(isFinishing());
	}
}
