/*
 * An id and name pair, used as a category's child entries.
 */
package com.pririvex.model;

public class TagObject {
	private String id;
	private String name;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
