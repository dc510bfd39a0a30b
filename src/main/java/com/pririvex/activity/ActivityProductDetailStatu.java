/*
 * Shows one order's details. onCreate reads the stored login data and builds the views, then
 * getOrderInfo requests the order from the server with signed headers. The response handler parses
 * the data into orderInfo and calls initData, which fills the views according to the "statuType"
 * Intent extra. onClick reads the same orderInfo to open the picture viewer, the payment screen or
 * the refund screen, and a refund result of 201 switches the refund button to its applied state.
 * Until the response arrives, clicks see the empty OrderDetailInfo created when the field is
 * initialized.
 */
package com.pririvex.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.BitmapUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.pririvex.R;
import com.pririvex.adapter.ProductNotSpendingAdapter;
import com.pririvex.model.OrderDetailInfo;
import com.pririvex.utils.Constants;
import com.pririvex.utils.JsonWriter;
import com.pririvex.utils.MD5;
import com.pririvex.utils.TestEncrypt;
import com.pririvex.utils.ToastUtil;

import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.ArrayList;

import org.json.JSONObject;

public class ActivityProductDetailStatu extends Activity implements View.OnClickListener {
    /**
     * 门票图片
     */
    private ImageView permitIv;
    /**
     * 门票名字
     */
    private TextView productNameTv;
    /**
     * 门票详细信息
     */
    private TextView productDetailTv;
    /**
     * 门票标识(自由时间，按时预约)
     */
    private ImageView productProIv;
    /**
     * 已售信息
     */
    private TextView soldTv;
    /**
     * 待支付的剩余时间布局
     */
    private LinearLayout buyTimeLl;
    /**
     * 票号
     */
    private RelativeLayout ticketInfoRl;
    /**
     * 剩余（票号列表）
     */
    private RelativeLayout ticketlistRl;
    /**
     * 有效期至
     */
    private TextView ticketValidityTv;
    /**
     * 有效期至(提示)
     */
    private TextView validityHintTv;
    /**
     * 退款按钮（状态为待消费的时候显示）
     */
    private Button backMoneyBtn;
    /**
     * 查看订单的状态
     */
    private TextView orderStatuTv;
    /**
     * 订单编号
     */
    private TextView orderNoTv;
    /**
     * 购票手机
     */
    private TextView buyTelTv;
    /**
     * 下单时间时间
     */
    private TextView orderTimeTv;
    /**
     * 份数
     */
    private TextView orderNumTv;
    /**
     *   总价格
     */
    private TextView orderPriceTv;
    /**
     * 待支付的时间
     */
    private TextView timeTv;
    /**
     *  待支付按钮
     */
    private Button buyBtn;
    /**
     * 图片加载的核心对象
     */
    private BitmapUtils bitmapUtils;
    /**
     * Refers to this activity; field initializers run during construction, so it is set before
     * onCreate or any listener uses it.
     */
    private Context mContext=this;
    /**
     * 登录信息
     */
    private SharedPreferences logMessage;
    private LayoutInflater localInflater;
    /**
     * Starts as a default instance so orderInfo itself is not null before the server answers;
     * getOrderInfo replaces the whole object with the parsed response.
     */
    private OrderDetailInfo orderInfo=new OrderDetailInfo();
    /**
     *   数据加载时的提示
     */
    Dialog localDialog;
    private ScrollView myScrollView;
    /**
     * lv的适配器
     */
    private ProductNotSpendingAdapter sAdapter;
    /**
     *  票号列表
     */
    private ListView ticketLv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_detail_state);
        // Both values that getOrderInfo needs come from this file: "id" for userId and the header
        // key, and "user_pwd" for the signature suffix; a missing entry is read as null.
        logMessage=getSharedPreferences("azxjklogin", Context.MODE_PRIVATE);
        localInflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
        //初始化试图
        initialView();
        //获取订单信息
        getOrderInfo();
    }

    /**
     * 初始化试图
     */
    private void initialView() {
        //加载初始化
        bitmapUtils = new BitmapUtils(mContext);
        myScrollView=(ScrollView)findViewById(R.id.scrollView);
        //头部的TV
        TextView title = (TextView) findViewById(R.id.tv_header_title);
        title.setText("订单详情");

        //设置头部左边为返回按钮
        Button leftBtn = (Button) findViewById(R.id.btn_header_left);
        leftBtn.setVisibility(View.VISIBLE);
        leftBtn.setOnClickListener(this);
        //查看图片(外层)
        findViewById(R.id.rl_scan_pic).setOnClickListener(this);
        //门票
        permitIv=(ImageView)findViewById(R.id.iv_product_pic);
        //商家名字
        productNameTv=(TextView)findViewById(R.id.tv_product_name);
        //商家详细信息
        productDetailTv=(TextView)findViewById(R.id.tv_product_content);
        //商家标识信息
        productProIv=(ImageView)findViewById(R.id.iv_prop);
        //商家售卖信息
        soldTv=(TextView)findViewById(R.id.tv_product_sold);
        //待支付的剩余时间的布局
        buyTimeLl=(LinearLayout)findViewById(R.id.ll_buy_timeleft);
        //票号信息
        ticketInfoRl=(RelativeLayout)findViewById(R.id.rl_ticket_info);
        ticketlistRl=(RelativeLayout)findViewById(R.id.rl_ticket_list);
        //有效期
        ticketValidityTv=(TextView)findViewById(R.id.tv_order_validity_time);
        //有效期的提示
        validityHintTv=(TextView)findViewById(R.id.tv_order_validity_time_hint);
        //票号列表
        ticketLv=(ListView)findViewById(R.id.lv_shop_ticket_no);
        // The adapter is attached while empty and only gets rows in initData's unspent branch.
        sAdapter = new ProductNotSpendingAdapter(mContext);
        ticketLv.setAdapter(sAdapter);
        //退款按钮
        backMoneyBtn=(Button)findViewById(R.id.btn_order_back_money);
        backMoneyBtn.setOnClickListener(this);
        //订单状态
        orderStatuTv=(TextView)findViewById(R.id.tv_order_statu);
        //订单编号
        orderNoTv=(TextView)findViewById(R.id.tv_order_no);
        //电话号码
        buyTelTv=(TextView)findViewById(R.id.tv_order_tel);
        //下单时间
        orderTimeTv=(TextView)findViewById(R.id.tv_order_time);
        //数量
        orderNumTv=(TextView)findViewById(R.id.tv_order_num);
        //订单的总价格
        orderPriceTv=(TextView)findViewById(R.id.tv_order_total_price);
        //待支付的剩余时间
        timeTv=(TextView)findViewById(R.id.tv_buy_left_time);
        //待支付按钮
        buyBtn=(Button)findViewById(R.id.btn_buy);
        buyBtn.setOnClickListener(this);
    }

    /**
     * Called only from onSuccess, after orderInfo has been replaced. The "statuType" extra must be
     * a numeric string, because parseInt throws otherwise; that exception lands in onSuccess's
     * catch and stops the remaining assignments, including order number and price.
     */
    protected void initData() {
        //图片
        bitmapUtils.display(permitIv, orderInfo.getImage1());
        //名字
        productNameTv.setText(orderInfo.getShopName());
        //详细
        productDetailTv.setText(orderInfo.getSellgoodsName());
        //标识
        if ("1".equals(orderInfo.getAnytime())&&(orderInfo.getBook()==1)) {
            productProIv.setBackgroundResource(R.drawable.tag_3);
        } else if ("1".equals(orderInfo.getAnytime())&&(orderInfo.getBook()!=1)){
            productProIv.setBackgroundResource(R.drawable.tag_2);
        }else if ((!"1".equals(orderInfo.getAnytime()))&&(orderInfo.getBook()==1)){
            productProIv.setBackgroundResource(R.drawable.tag_1);
        }
        //售卖的数量
        soldTv.setText("已售"+orderInfo.getSellNum()+"份");
        // A value matching no case leaves the status views in their layout state, but the order
        // fields after the switch are still filled.
        switch (Integer.parseInt(getIntent().getStringExtra("statuType"))){
            //未付款、已下单
            case Constants.STATU_TYPE_UNPAID:
                orderStatuTv.setText("未付款");
                buyTimeLl.setVisibility(View.VISIBLE);
                //时间
                timeTv.setText(String.valueOf(orderInfo.getMinute()));
                buyBtn.setText("立即付款");
                break;
            //待消费
            case Constants.STATU_TYPE_UNSPEND:
                // Only anytime "1" orders hide the status text and offer a refund. Other unspent
                // orders keep the status view and leave the button as the layout defines it.
                if("1".equals(orderInfo.getAnytime())){
                    orderStatuTv.setVisibility(View.GONE);
                    backMoneyBtn.setVisibility(View.VISIBLE);
                    backMoneyBtn.setText("我要退款");
                    backMoneyBtn.setBackgroundResource(R.drawable.bg_kuang_gray);
                    // An order that already has a refund request gets the same applied state that
                    // onActivityResult sets after a new request.
                    if(orderInfo.getIsApplyRefund()==1){
                        backMoneyBtn.setText("已申请");
                        backMoneyBtn.setEnabled(false);
                    }
                }
                //消费时间的提示
                validityHintTv.setText("有效期至:");
                //出票时间
                ticketInfoRl.setVisibility(View.VISIBLE);
                //票号列表
                ticketlistRl.setVisibility(View.VISIBLE);
                //获取出票的有效期
                ticketValidityTv.setText(orderInfo.getTicketNo().get(0).getConsumeEndtime());
                sAdapter.setData(orderInfo.getTicketNo());
                sAdapter.notifyDataSetChanged();
                // Must run after setData and notifyDataSetChanged so the height is measured from
                // the new rows. The list sits inside a ScrollView, so it is given the full height
                // of all rows.
                setListViewHeightBasedOnChildren(ticketLv);
                break;
            //已完成
            case Constants.STATU_TYPE_COMPLETE:
                orderStatuTv.setText("已完成");
                //出票时间
                ticketInfoRl.setVisibility(View.VISIBLE);
                // For completed orders, the validity field shows the consumption time, and the
                // hint text keeps its layout value.
                ticketValidityTv.setText(orderInfo.getConsumeTime());
                break;
            // Shows the same label as unpaid, but without the countdown layout or the pay button
            // text.
            case Constants.STATU_TYPE_CANCLE:
                orderStatuTv.setText("未付款");
                break;
            //已退款
            case Constants.STATU_TYPE_MONEYBACK:
                orderStatuTv.setText("已退款");
                break;
        }
        //订单编号
        orderNoTv.setText(orderInfo.getOrderNo());
        //购票手机
        buyTelTv.setText(orderInfo.getPhone());
        //下单时间
        orderTimeTv.setText(orderInfo.getOrderTimeFmt());
        orderNumTv.setText(String.valueOf(orderInfo.getGoodsCount()));
        //总金额
        orderPriceTv.setText(orderInfo.getAmount()+"元");
    }

    /**
     * 请求获取订单信息数据
     */
    private void getOrderInfo() {
        //加载数据时显示dialog
        View localView = localInflater.inflate(R.layout.load_dialog, null);
        // The loading dialog is shown before the request, and every exit path (success, failure,
        // exception while building) dismisses it.
        localDialog = new Dialog(mContext, R.style.FullScreenDialog);
        localDialog.setContentView(localView);
        localDialog.show();

        try {
            // The request body is a JSON object with userId, the orderNo extra, a nonce and a
            // millisecond timestamp.
            JsonWriter jw = new JsonWriter();
            jw.writeStartObject();
            jw.write("userId",logMessage.getString("id",null));
            jw.write("orderNo",getIntent().getStringExtra("orderNo"));
            // nextInt(10) yields 0 to 9, so the nonce is "android" followed by one digit, e.g.
            // "android7".
            jw.write("noncestr","android"+new SecureRandom().nextInt(10));
            jw.write("timestamp", System.currentTimeMillis() + "");
            jw.writeEndObject();

            //utf-8transcoding
            String json = URLEncoder.encode(jw.toString(), "UTF-8");//utf-8
            //createsign
            String keyBodyStr = json + "key=" + logMessage.getString("user_pwd", null);
            // The signature is the MD5 of the URL-encoded JSON followed by "key=" and the stored
            // value, then upper-cased on the next step.
            String sign = MD5.to32MD5(keyBodyStr);
            //转为大写
            sign = sign.toUpperCase();
            // TestEncrypt receives the encoded JSON with the signature appended, plus the
            // algorithm name SHA-1; its result travels in the csqSignValue header.
            String safeStr =  new TestEncrypt().Encrypt(json + sign, "SHA-1");
            // The csqSignKey header is a fixed prefix followed by the user id.
            String key = "001_002_"+logMessage.getString("id",null);
            // The URL-encoded JSON itself forms the whole query string, with no parameter name.
            String path = "https://api.store.example/forapp/api/order/order-info?" + json;
            AsyncHttpClient client = new AsyncHttpClient();
            client.addHeader("csqSignKey", key);
            client.addHeader("csqSignValue", safeStr);
            client.addHeader("Content-Type", "application/json; charset=utf-8");
            client.get(mContext, path, null, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(String content) {
                    if(localDialog != null || localDialog.isShowing()){
                        localDialog.dismiss();
                    }
                    // The content is made visible as soon as any response arrives, before the body
                    // is checked.
                    myScrollView.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(content)) {
                        try {
                            JSONObject jsonObject = new JSONObject(content);
                            // Nothing is shown when "success" is missing. When it is present,
                            // "msg" must also be present, because getString throws otherwise and
                            // the exception goes to the catch.
                            if (jsonObject != null && jsonObject.has("success")) {
                                String success = jsonObject.getString("success");
                                String msg = jsonObject.getString("msg");
                                // success must be the exact string "true" and "data" must exist;
                                // in any other case the server's msg is shown as a toast.
                                if (success.equals("true")&&jsonObject.has("data")) {
                                    Gson gson = new Gson();
                                    // Gson maps the "data" object onto a new OrderDetailInfo,
                                    // replacing the initial instance that onClick also reads.
                                    orderInfo= gson.fromJson(jsonObject.getString("data"), OrderDetailInfo.class);
                                    initData();
                                }else{
                                   ToastUtil.showShort(mContext,msg);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Throwable error) {
                    super.onFailure(error);
                    if(localDialog != null || localDialog.isShowing()){
                        localDialog.dismiss();
                    }
                    // Network failures only show a toast; the content view stays hidden.
                    ToastUtil.showShort(mContext,R.string.network_anomaly);
                }
            });
        }catch (Exception e){
            // Reached when building the request fails, for example while URL-encoding; no request
            // is sent.
            if(localDialog != null || localDialog.isShowing()){
                localDialog.dismiss();
            }
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        Intent intent=null;
        switch (view.getId()){
            //返回按钮
            case R.id.btn_header_left:
                this.finish();
                break;
            case R.id.rl_scan_pic:
                intent=new Intent(mContext,ActivityProductPicScan.class);
                // ActivityProductPicScan reads "picList", "productName" and "shopName" by these
                // same keys.
                intent.putStringArrayListExtra("picList", (ArrayList)orderInfo.getImageList());
                intent.putExtra("productName",orderInfo.getSellgoodsName());
                intent.putExtra("shopName",orderInfo.getShopName());
                startActivity(intent);
                break;
            case R.id.btn_buy:
                intent=new Intent(mContext,PayIndentActivity.class);
                intent.putExtra("productName",orderInfo.getSellgoodsName());
                intent.putExtra("orderNo",orderInfo.getOrderNo());
                // The payment screen gets the amount and goods count as stored in orderInfo at the
                // time of the click.
                intent.putExtra("account",orderInfo.getAmount());
                intent.putExtra("number",orderInfo.getGoodsCount());
                startActivity(intent);
                break;
            case R.id.btn_order_back_money:
                intent=new Intent(mContext,RefundReasonActivity.class);
                intent.putExtra("orderNo",orderInfo.getOrderNo());
                // onActivityResult tests the result code against 201, not this request code.
                startActivityForResult(intent,201);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Puts the button in the same applied state that initData uses when isApplyRefund is 1.
        if(201==resultCode){
            backMoneyBtn.setEnabled(false);
            backMoneyBtn.setText("已申请");
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onStop() {
        // Frees the image memory cache whenever the screen stops being visible.
        bitmapUtils.clearMemoryCache();
        super.onStop();
    }
    /**
     * 动态计算listView的高度
     *
     * @param listView
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        // Without an adapter there is nothing to measure, so the layout height is left unchanged.
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        // Each row view is created fresh (convertView null) and measured unconstrained, so the sum
        // reflects every row's own height.
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
            // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            // 计算子项View 的宽高
            listItem.measure(0, 0);
            // 统计所有子项的总高度
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Adds one divider between each pair of rows. For example, three rows of 100 px with a 2
        // px divider give 300 + 2 × 2 = 304 px.
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
    }
}
