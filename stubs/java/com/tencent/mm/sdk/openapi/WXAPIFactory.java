/*
 * A plain stand-in for WeChat's SDK (a sign-in service, not served). registeredAppId holds the id
 * of the last registerApp call.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class WXAPIFactory {
	public static String registeredAppId;

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String appId) {
				registeredAppId = appId;
				return true;
			}
		};
	}
}
