/*
 * Hides the address bar when the map starts moving and shows it again when movement ends,
 * recording the moving state in mapMoving.
 */
package com.zenrozo.ntaxi.teprio.ui;

import com.zenrozo.ntaxi.teprio.util.map.MapChangeListener;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;

class MapMoveListener implements MapChangeListener {

	final MainActivity activity;
	
	MapMoveListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onMoveStarted() {
		activity.mapMoving = true;

		// While an address animation is set, toggleAddressBar is skipped and only mapMoving
		// changes.
		if (activity.addressAnimation == null) {
			activity.toggleAddressBar(false);
		}
	}

	@Override
	public void onMapMoved(MapView mapView, GeoPoint newCenter, GeoPoint oldCenter, int newZoom, int oldZoom) {
		activity.mapMoving = false;

		if (activity.addressAnimation == null) {
			activity.toggleAddressBar(true);
		}
	}

}
