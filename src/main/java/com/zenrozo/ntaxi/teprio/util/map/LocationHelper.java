package com.zenrozo.ntaxi.teprio.util.map;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import unnamed.LocationService;

/**
 * Helper class to manage locations and coordinates.
 */
public final class LocationHelper {

	/**
	 * Returns the last known GPS coordinates, or {0, 0} if none are known.
	 *
	 * @param context context
	 * @return latitude and longitude
	 */
	public static double[] getLastKnownLatLng(Context context) {
		// The manager comes from LocationService.context, not from the argument, so that static
		// must be set before this is called.
		LocationManager manager = (LocationManager) LocationService.context.getSystemService(Context.LOCATION_SERVICE);
		// Only the GPS provider is read. A fix from another provider is ignored.
		Location location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		if (null != location) {
			double latitude = location.getLatitude();
			double longitude = location.getLongitude();
			return new double[]{latitude, longitude};
		} else {
			return new double[]{0.0, 0.0};
		}
	}
}
