/*
 * Read-only holder for one review: the reviewer's phone, creation time, comment text and score,
 * all kept as strings.
 */
package com.pririvex.model;

public class EvaluateDetailsInfo {
	private String userPhone;
	private String createTime;
	private String comment;
	private String score;

	public String getUserPhone() {
		return userPhone;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getComment() {
		return comment;
	}

	public String getScore() {
		return score;
	}
}
