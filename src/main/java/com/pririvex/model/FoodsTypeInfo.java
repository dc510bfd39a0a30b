/*
 * A model holding one private int, typePic, and no methods at all.
 */
package com.pririvex.model;

public class FoodsTypeInfo {
	private int typePic;
}
