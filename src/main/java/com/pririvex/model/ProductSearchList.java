/*
 * Read-only holder for one product search result: id, image URL, shop and product names, prices
 * and distance, kept as strings. reducePrice and lowest are typed Object, so whatever JSON type
 * arrives is kept as it is, and callers must check its runtime type.
 */
package com.pririvex.model;

public class ProductSearchList {
	private String id;
	private String imageUrl;
	private String shopName;
	private String productName;
	private String currentPrice;
	private String oldPrice;
	private Object reducePrice;
	private Object lowest;
	private String distance;

	public String getId() {
		return id;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getShopName() {
		return shopName;
	}

	public String getProductName() {
		return productName;
	}

	public String getCurrentPrice() {
		return currentPrice;
	}

	public String getOldPrice() {
		return oldPrice;
	}

	public Object getReducePrice() {
		return reducePrice;
	}

	public Object getLowest() {
		return lowest;
	}

	public String getDistance() {
		return distance;
	}
}
