/*
 * Read-only holder with integer original and current values, plus end and update times kept as
 * unparsed strings.
 */
package com.pririvex.model;

public class HongbaoInfo {
	private int originalValue;
	private int currentValue;
	private String endTime;
	private String updateTime;

	public int getOriginalValue() {
		return originalValue;
	}

	public int getCurrentValue() {
		return currentValue;
	}

	public String getEndTime() {
		return endTime;
	}

	public String getUpdateTime() {
		return updateTime;
	}
}
