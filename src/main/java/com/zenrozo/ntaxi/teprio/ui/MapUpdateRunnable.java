/*
 * Adds the destination marker and, if the car's position is known, a car marker labelled with
 * distance plus KM and duration plus min. It then takes the bounding box of those points. On the
 * first pass after the ride is accepted with a known car, it zooms and centres the map and sets
 * isRideConfirmed, so that happens once. Each run ends by starting a RouteFetchTask.
 */
package com.zenrozo.ntaxi.teprio.ui;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.OverlayItem;

import java.util.ArrayList;
import java.util.Iterator;

class MapUpdateRunnable implements Runnable {

	final MapRefreshTask task;
	private final GeoPoint destination;
	private final GeoPoint carLocation;
	private final ArrayList points;

	MapUpdateRunnable(MapRefreshTask task, GeoPoint destination, GeoPoint carLocation, ArrayList points) {
		this.task = task;
		this.destination = destination;
		this.carLocation = carLocation;
		this.points = points;
	}

	@Override
	public void run() {
		task.activity.userOverlay.addOverlay(new OverlayItem(destination, "", ""));
		points.add(destination);
		// The car is left out until its position is known.
		if (carLocation != null) {
			task.activity.ghostOverlay.addItem(new OverlayItem(carLocation, new StringBuilder(String.valueOf(task.distance))
				.append("KM").toString(), new StringBuilder(String.valueOf(task.duration)).append("min").toString()));
			points.add(carLocation);
		}

		// Starting from the extreme int values makes the first point set all four bounds.
		int minLat = Integer.MAX_VALUE;
		int minLon = Integer.MAX_VALUE;
		int maxLat = Integer.MIN_VALUE;
		int maxLon = Integer.MIN_VALUE;

		Iterator<GeoPoint> iterator = points.iterator();
		while (iterator.hasNext()) {
			GeoPoint p = iterator.next();
			minLat = Math.min(p.getLatitudeE6(), minLat);
			minLon = Math.min(p.getLongitudeE6(), minLon);
			maxLat = Math.max(p.getLatitudeE6(), maxLat);
			maxLon = Math.max(p.getLongitudeE6(), maxLon);
		}

		// Zoom only once the car is known, to three times the span of the points, centred between them.
		if (carLocation != null && task.activity.isRideAccepted && !task.activity.isRideConfirmed) {
			// Example: E6 latitudes 10000000 and 10020000 give a span of 20000, a zoom span of
			// 60000 and a centre latitude of 10010000.
			int latSpan = (int) (Math.abs(maxLat - minLat) * 3.0);
			int lonSpan = (int) (Math.abs(maxLon - minLon) * 3.0);
			task.activity.mapController.zoomToSpan(latSpan, lonSpan);
			task.activity.mapController.animateTo(new GeoPoint((maxLat + minLat) / 2, (maxLon + minLon) / 2));
			task.activity.isRideConfirmed = true;
		}
		new RouteFetchTask(task.activity).execute();
	}
}
