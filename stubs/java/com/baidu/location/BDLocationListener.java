/*
 * A stand-in for the Baidu location SDK (a device service, not served).
 */
package com.baidu.location;

public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);
}
