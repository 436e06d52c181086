/*
 * Takes the first car waiting in the activity's carQueue and shows it as a pin on the map,
 * choosing the pin image from the car's status code. Each run handles at most one car. It does
 * nothing while the queue is empty or the radar toggle is off, so a caller must run it repeatedly
 * to drain the queue.
 */
package com.zenrozo.ntaxi.teprio.ui;

import android.graphics.drawable.Drawable;

import com.zenrozo.ntaxi.teprio.R;
import com.google.android.maps.OverlayItem;

import unnamed.CarInfo;

class AddCarMarkerRunnable implements Runnable {

	final MainActivity activity;
	
	AddCarMarkerRunnable(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.carQueue.size() > 0 && activity.radarToggle.isChecked()) {
			final CarInfo info = (CarInfo) activity.carQueue.get(0);
			final OverlayItem item = new OverlayItem(info.getPoint(), "", "");
			final Drawable marker;
			
			// Status 0 and any status not listed share the pin_cab_avaible image, while 2 and 99
			// each get their own image.
			switch (info.getStatus()) {
			case 0: 
				marker = activity.getResources().getDrawable(R.drawable.pin_cab_avaible);
				break;
			case 2: 
				marker = activity.getResources().getDrawable(R.drawable.pin_cab_busy);
				break;
			case 99: 
				marker = activity.getResources().getDrawable(R.drawable.pin_cab_normal);
				break;
			default:
				marker = activity.getResources().getDrawable(R.drawable.pin_cab_avaible);
			}
			item.setMarker(marker);
			
			activity.pinOverlay.addOverlay(item);
			activity.mapView.invalidate();
			
			// The car moves from the queue to shownCars, so the next run takes the following
			// car.
			activity.shownCars.add(activity.carQueue.get(0));
			activity.carQueue.remove(0);
			
			activity.carMarkersAdded++;
			activity.resetAvailabilityFlag();
		}
	}

}
