// Stand-in for the Google Maps v1 add-on's MyLocationOverlay (a renderer, not rebuilt): the
// user's own position dot. Enabling draws nothing; the app follows the location itself.
package com.google.android.maps;

import android.content.Context;

/**
 * Overlay that marks the device's location on a map.
 */
public class MyLocationOverlay extends Overlay {

	public MyLocationOverlay(Context context, MapView mapView) {
	}

	/**
	 * @return true, the stand-in always has a provider
	 */
	public boolean enableMyLocation() {
		// The add-on returns false when no provider is enabled.
		return true;
	}

	public void disableMyLocation() {
	}
}
