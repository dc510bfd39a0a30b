/*
 * Static helpers that read server timestamps in the yyyy-MM-dd HH:mm:ss form and compare or
 * shorten them. Others pack a dotted version name into one number or read the installed one.
 */
package com.pririvex.utils;

import android.content.Context;
import android.content.pm.PackageManager.NameNotFoundException;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class OtherHelper {

	private static final String SERVER_TIME = "yyyy-MM-dd HH:mm:ss";

	/**
	 * Returns a negative number when endTime is before now and a positive one when it is after. An
	 * unparsable time also returns 0, so it reads the same as now.
	 */
	public static int timeCompare(String endTime) {
		try {
			return new SimpleDateFormat(SERVER_TIME, Locale.CHINA).parse(endTime).compareTo(new Date());
		} catch (ParseException e) {
			return 0;
		}
	}

	public static String stringToDate(String time) {
		return reformat(time, "yyyy-MM-dd");
	}

	public static String stringToDateTime(String time) {
		return reformat(time, "yyyy-MM-dd HH:mm");
	}

	/**
	 * Input that does not parse comes back unchanged; for example, a value without the time part
	 * is returned as it is.
	 */
	private static String reformat(String time, String pattern) {
		try {
			return new SimpleDateFormat(pattern, Locale.CHINA).format(new SimpleDateFormat(SERVER_TIME, Locale.CHINA).parse(time));
		} catch (ParseException e) {
			return time;
		}
	}

	/**
	 * Packs up to four dot-separated parts into four decimal digits each. For "1.2.3": 1, then
	 * 10002, then 100020003, then 1000200030000. Missing parts count as 0, extra parts are
	 * ignored, and a non-numeric part throws NumberFormatException.
	 */
	public static Long loadClientVersion(String versionName) {
		String[] parts = versionName.split("\\.");
		long version = 0;
		for (int i = 0; i < 4; i++) {
			version = version * 10000 + (i < parts.length ? Long.parseLong(parts[i].trim()) : 0);
		}
		return version;
	}

	/**
	 * Returns "0" when the package is not found, which loadClientVersion turns into 0.
	 */
	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
			return "0";
		}
	}
}
