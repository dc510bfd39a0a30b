/*
 * Holds one merchant category as Gson fills it: an id, a name and its child tags.
 */
package com.pririvex.model;

import java.util.List;

public class CategoryInfo {
	private String id;
	private String name;
	private List<TagObject> childDir;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public List<TagObject> getChildDir() {
		return childDir;
	}
}
