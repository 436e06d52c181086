// Stand-in for the Google Maps v1 add-on's GeoPoint (the add-on is not served here): a point held
// as integer micro-degrees, e.g. -23.5505 degrees is -23550500.
package com.google.android.maps;

/**
 * An immutable map point in micro-degrees of latitude and longitude.
 */
public class GeoPoint {

	private final int latitudeE6;

	private final int longitudeE6;

	public GeoPoint(int latitudeE6, int longitudeE6) {
		this.latitudeE6 = latitudeE6;
		this.longitudeE6 = longitudeE6;
	}

	public int getLatitudeE6() {
		return latitudeE6;
	}

	public int getLongitudeE6() {
		return longitudeE6;
	}
}
