/*
 * Shows an order's images full screen in a ViewPager. initPics builds one page view per URL from
 * the "picList" extra, each with the shop name, product name and a page counter, and a
 * PicScanAdapter pages through those views. Tapping an image or the outer layout closes the
 * screen, and so does any touch event that reaches the activity itself.
 */
package com.pririvex.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.pririvex.R;
import com.pririvex.adapter.PicScanAdapter;

import java.util.ArrayList;
import java.util.List;

public class ActivityProductPicScan extends Activity implements ViewPager.OnPageChangeListener, View.OnClickListener {
    private ViewPager viewPager;
    private BitmapUtils bitmapUtils;

    private TextView detailStr;

    private TextView productName;

    private TextView pageText;

    /**
     * 里面存放的图片
     */
    private List<String> picsList;
    /**
     * 该集合用来保存完全的视图list里面是view视图集合
     */
    private List<View> picList = new ArrayList<View>();
    /**
     * 当前环境的上下文对象创建方式为private Context mContext = this;
     * 这样写就不需要重复写Activity.this..直接使用mcontext对象;
     */
    private Context mContext = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.image_details);
        initView();
    }

    /**
     * 加载视图，，以及视图监听
     */
    private void initView() {

        bitmapUtils = new BitmapUtils(mContext);
        //商家名字
        productName = (TextView) findViewById(R.id.tv_product_name);

        viewPager = (ViewPager) findViewById(R.id.view_pager);
        // Must run before the adapter is created, since the adapter receives the picList that
        // initPics fills.
        initPics();
        PicScanAdapter adapter = new PicScanAdapter(this, picList);
        viewPager.setAdapter(adapter);
        // The page-change callbacks are empty because each page carries its own counter text.
        viewPager.setOnPageChangeListener(ActivityProductPicScan.this);

        RelativeLayout rl = (RelativeLayout) findViewById(R.id.rl_image);

        rl.setOnClickListener(this);
    }

    /**
     * 初始化图片
     */
    private void initPics() {
        // One page view is built per URL, in the order the extra lists them.
        picsList = getIntent().getStringArrayListExtra("picList");
        for (int i = 0; i < picsList.size(); i++) {
            View view = LayoutInflater.from(this).inflate(R.layout.activity_product_picture_item, null);
            ImageView image = (ImageView) view.findViewById(R.id.activity_home_link_picture_item_image);
            // Tapping the image closes the viewer.
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ActivityProductPicScan.this.finish();
                }
            });
            //商家的名字
            TextView shopName = (TextView) view.findViewById(R.id.tv_product_name);
            //商品的名字
            TextView productName =(TextView) view.findViewById(R.id.tv_product_info);
            TextView pageText = (TextView) view.findViewById(R.id.page_text);
            //加载图片
            bitmapUtils.display(image, picsList.get(i));
            //给控件赋值
            shopName.setText(getIntent().getStringExtra("shopName"));
            productName.setText(getIntent().getStringExtra("productName"));
            // The counter is one-based; for example, the third of five images reads "3/5".
            pageText.setText(String.valueOf(i + 1) + "/" + String.valueOf(picsList.size()));
            picList.add(view);
        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_image: /**无论点击哪里我们的操作都是返回至上一个页面*/
                this.finish();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch that no child view consumes closes the viewer, and finish is called before the
        // event is passed on.
        finish();
        return super.onTouchEvent(event);
    }
}
