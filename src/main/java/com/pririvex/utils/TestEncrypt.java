/*
 * Hashes UTF-8 text or raw bytes with a named digest algorithm and writes the result as lowercase
 * hex, two characters per byte.
 */
package com.pririvex.utils;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class TestEncrypt {

	public String Encrypt(String strSrc, String encName) {
		return toHex(encName, strSrc.getBytes(Charset.forName("UTF-8")));
	}

	/**
	 * Masking with 0xff gives each byte as 0 to 255, so %02x prints exactly two digits, e.g. -1
	 * becomes ff. An unknown algorithm name surfaces as IllegalArgumentException.
	 */
	static String toHex(String algorithm, byte[] bytes) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance(algorithm).digest(bytes)) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalArgumentException(e);
		}
	}
}
