/*
 * Read-only holder for a store's name, address and phone, all as strings.
 */
package com.pririvex.model;

public class OtherStoresInfo {
	private String shopName;
	private String address;
	private String phone;

	public String getShopName() {
		return shopName;
	}

	public String getAddress() {
		return address;
	}

	public String getPhone() {
		return phone;
	}
}
