/*
 * Returns the MD5 of a string's UTF-8 bytes as 32 lowercase hex characters.
 */
package com.pririvex.utils;

import java.io.UnsupportedEncodingException;

public class MD5 {

	public static String to32MD5(String str) throws UnsupportedEncodingException {
		return TestEncrypt.toHex("MD5", str.getBytes("UTF-8"));
	}
}
