package com.zenrozo.ntaxi.teprio.ui;

import android.os.AsyncTask;

import com.zenrozo.ntaxi.teprio.util.map.RouteUtils;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.Overlay;

import java.util.ArrayList;
import java.util.List;

import unnamed.RouteOverlay;

/**
 * Fetches route points from the car to the destination in the background into the activity's
 * pendingList. On the UI thread it rebuilds the map overlays from those points, and it may finish
 * the ride once near the destination.
 */
class RouteFetchTask extends AsyncTask<Void, Void, String> {


	final FollowOrderActivity activity;

	RouteFetchTask(FollowOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	protected String doInBackground(Void... params) {
		GeoPoint destination = activity.place.getLocation();
		GeoPoint carLocation = activity.carInfo.getLocation();
		// pendingList is reset to empty first, so if either point is missing, onPostExecute sees
		// size 0 and changes nothing.
		activity.pendingList = new ArrayList<GeoPoint>();
		if (destination != null && carLocation != null) {
			activity.pendingList = RouteUtils.getRoutePoints(carLocation, destination);
		}
		return null;
	}

	@Override
	protected void onPostExecute(String result) {
		int pointCount = activity.pendingList.size();
		if (pointCount >= 2) {
			List<Overlay> routeOverlays = new ArrayList<Overlay>();
			for (int index = 0; index < pointCount; index++) {
				// Each consecutive pair adds ghostOverlay, userOverlay and one segment. For
				// example, 3 points give two segments and 6 entries in all.
				if (index + 1 < pointCount) {
					routeOverlays.add(activity.ghostOverlay);
					routeOverlays.add(activity.userOverlay);
					RouteOverlay rOverlay = new RouteOverlay((GeoPoint) activity.pendingList.get(index),
						(GeoPoint) activity.pendingList.get(index + 1));
					routeOverlays.add(rOverlay);
				}
			}
			activity.overlays.clear();
			activity.overlays.addAll(routeOverlays);
			activity.mapView.postInvalidate();

			// isAwaitingDriver makes this near-destination finish happen only once.
			if (!activity.isAwaitingDriver && activity.isNearDestination(50)) {
				activity.finishRide(true);
				activity.isAwaitingDriver = true;
			}
		}
	}
}
