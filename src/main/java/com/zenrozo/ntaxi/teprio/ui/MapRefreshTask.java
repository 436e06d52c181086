/*
 * Works out the car-to-destination duration and distance when both points are known. When the
 * distance check passes, it reveals the car overlay and starts the countdown once. It then posts a
 * MapUpdateRunnable through the handler to draw markers and fit the view.
 */
package com.zenrozo.ntaxi.teprio.ui;

import android.os.Handler;

import com.zenrozo.ntaxi.teprio.util.map.RouteUtils;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.OverlayItem;

import java.util.ArrayList;

class MapRefreshTask implements Runnable {

	final FollowOrderActivity activity;
	private final Handler handler;
	/**
	 * Set by run and read by MapUpdateRunnable for the car marker's labels.
	 */
	String distance;
	String duration;

	MapRefreshTask(FollowOrderActivity activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
	}

	@Override
	public void run() {
		ArrayList<GeoPoint> coords = new ArrayList<GeoPoint>();

		GeoPoint destination = activity.place.getLocation();
		GeoPoint carLocation = activity.carInfo.getLocation();
		if (destination != null && carLocation != null) {
			duration = RouteUtils.getDurationMinutes(carLocation, destination);
			distance = RouteUtils.distanceKm(carLocation, destination);
		} else {
			activity.userOverlay.addOverlay(new OverlayItem(destination, "", ""));
			coords.add(destination);
		}

		if (activity.isWithinDistance(distance)) {
			activity.ghostOverlay.setVisible(true);

			// isMapReady makes DelayedStartTask run only the first time the distance check passes.
			if (!activity.isMapReady) {
				activity.isMapReady = true;
				new DelayedStartTask(activity).execute();
			}
		}

		// Marker and camera work is handed to the handler's thread.
		handler.post(new MapUpdateRunnable(this, destination, carLocation, coords));
	}
}
