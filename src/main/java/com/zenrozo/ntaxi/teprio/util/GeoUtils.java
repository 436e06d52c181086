/*
 * Converts coordinates in degrees to integer microdegrees, truncating toward zero: -0.25 becomes
 * -250000. toE6Array returns {0, 0} for a null location.
 */
package com.zenrozo.ntaxi.teprio.util;

import android.location.Location;

import com.google.android.maps.GeoPoint;

public class GeoUtils {
	
	public static int[] toE6Array(final Location location) {

        int[] e6Location = new int[]{0, 0};

        if (location != null) {
            e6Location[0] = (int) (location.getLatitude() * 1E6);
            e6Location[1] = (int) (location.getLongitude() * 1E6);
        }

        return e6Location;
    }
	
	 public static GeoPoint toGeoPoint(final double latitude, final double longitude) {
	        return new GeoPoint((int) (latitude * 1E6), (int) (longitude * 1E6));
	   }
}
