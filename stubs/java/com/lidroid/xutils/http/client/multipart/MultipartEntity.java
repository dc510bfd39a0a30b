/*
 * Stand-in for xUtils (not served).
 */
package com.lidroid.xutils.http.client.multipart;

public class MultipartEntity {

	public MultipartEntity(HttpMultipartMode mode) {
	}
}
