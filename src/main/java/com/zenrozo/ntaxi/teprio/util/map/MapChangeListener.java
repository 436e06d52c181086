package com.zenrozo.ntaxi.teprio.util.map;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;

/**
 * Listener for the user panning and zooming the map.
 */
public interface MapChangeListener {

	/**
	 * Fired when the user starts panning / zooming the map.
	 */
	void onMoveStarted();

	/**
	 * Fired when the user's touch on the map ends.
	 *
	 * @param mapView the map view that was touched
	 * @param newCenter the current center point
	 * @param oldCenter the previous center point
	 * @param newZoom the current zoom level
	 * @param oldZoom previous zoom level
	 */
	void onMapMoved(MapView mapView, GeoPoint newCenter, GeoPoint oldCenter, int newZoom, int oldZoom);

}
