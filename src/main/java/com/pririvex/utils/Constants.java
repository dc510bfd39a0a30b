/*
 * Gathers app-wide static values: a cache root path, a server base address, an image cache folder
 * name, a service phone number, label arrays for types, home sections, sorting and refund reasons,
 * integer order status codes and a page size. The cache root is built from the external storage
 * directory when the class is first initialised. The arrays are final references, but their
 * elements can still be changed by any caller.
 */
package com.pririvex.utils;

import android.os.Environment;

public class Constants {
	//路径
	public static final String PATH_CACHE_ROOT = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/" + "exampleMcheck" + "/";
	
	//服务器地址
	public static final String HTTP_URL_SHOP = "https://phone.shop.example/forapp";
	//图片缓存的文件名字
	public static final String IMAGE_CACHE_DIR = "thumbs";
	
	//客服电话
	public static final String CUSTOMER_SERVICE_PHONE = "4000000000";
	
	//商家类型
	public static final String[] typeList = {"全部", "美食", "休闲娱乐", "其他"};
	//首页首页显示的
	public static final String[] homeType = new String[] {"美食", "休闲娱乐", "销量最高", "离我最近"};	
	//排序方式
	public static final String[] sortList = {"默认排序", "离我最近", "评价最高", "价格最低", "价格最高", "销量最高"};
	//退款理由
	public static final String[] resaonList = {"预约不上", "去过了，不太满意", "朋友/网上评价不好", "买多了/买错了", "计划有变，没时间消费", "后悔了，不想要了", "商家说可以直接团购价到店消费", "其他"};
	
	//	未支付状态
		public final static int STATU_TYPE_UNPAID = 0;
	//	待使用状态
		public final static int STATU_TYPE_UNSPEND = 1;
	//	付款完成
		public final static int STATU_TYPE_COMPLETE = 4;
	//	取消
		public final static int STATU_TYPE_CANCLE = 6;
	//	退款
		public final static int STATU_TYPE_MONEYBACK = 9;
	
		/**
		 * A compile-time constant. Java inlines it into callers, so classes that read it must be
		 * recompiled if the value changes.
		 */
		public final static int PAGE_COUNT = 10;
}
