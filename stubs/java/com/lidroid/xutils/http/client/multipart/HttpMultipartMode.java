/*
 * Stand-in for xUtils (not served).
 */
package com.lidroid.xutils.http.client.multipart;

public enum HttpMultipartMode {
	BROWSER_COMPATIBLE
}
