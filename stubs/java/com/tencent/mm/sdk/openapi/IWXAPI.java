/*
 * A plain stand-in for WeChat's SDK (a sign-in service, not served).
 */
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {
	boolean registerApp(String appId);
}
