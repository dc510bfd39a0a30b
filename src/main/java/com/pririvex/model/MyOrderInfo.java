/*
 * Read-only holder for one order row: its number, status, type, first image, shop and goods names,
 * count and amount. Every field is a String, counts and money included, so callers parse or format
 * them themselves.
 */
package com.pririvex.model;

public class MyOrderInfo {
	private String orderNo;
	private String orderStatus;
	private String orderType;
	private String image1;
	private String shopName;
	private String sellgoodsName;
	private String goodsCount;
	private String amount;

	public String getOrderNo() {
		return orderNo;
	}

	public String getOrderStatus() {
		return orderStatus;
	}

	public String getOrderType() {
		return orderType;
	}

	public String getImage1() {
		return image1;
	}

	public String getShopName() {
		return shopName;
	}

	public String getSellgoodsName() {
		return sellgoodsName;
	}

	public String getGoodsCount() {
		return goodsCount;
	}

	public String getAmount() {
		return amount;
	}
}
