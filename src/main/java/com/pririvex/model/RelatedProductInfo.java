/*
 * Read-only holder for a related product: its id, name, and current, old, reduced and lowest
 * prices. Here all of them are strings, including reducePrice and lowest.
 */
package com.pririvex.model;

public class RelatedProductInfo {
	private String id;
	private String productName;
	private String currentPrice;
	private String oldPrice;
	private String reducePrice;
	private String lowest;

	public String getId() {
		return id;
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

	public String getReducePrice() {
		return reducePrice;
	}

	public String getLowest() {
		return lowest;
	}
}
