/*
 * A stand-in for the Baidu location SDK (a device service, not served): it hands on to Android's
 * LocationManager (GPS), so under Robolectric the fix comes from ShadowLocationManager.
 */
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * In this stub, start() passes any last known fix to each registered listener before returning,
 * and each BDLocation carries only latitude and longitude, unlike Baidu's richer one.
 */
public class LocationClient implements LocationListener {
	private LocationManager manager;
	private List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();

	public LocationClient(Context context) {
		manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void start() {
		manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, this, Looper.getMainLooper());
		Location last = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		if (last != null) {
			onLocationChanged(last);
		}
	}

	public void stop() {
		manager.removeUpdates(this);
	}

	@Override
	public void onLocationChanged(Location location) {
		for (BDLocationListener listener : listeners) {
			listener.onReceiveLocation(new BDLocation(location.getLatitude(), location.getLongitude()));
		}
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}
}
