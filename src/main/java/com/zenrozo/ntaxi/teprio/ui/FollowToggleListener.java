/*
 * Reacts to the radar toggle. When checked, it stops following the location and starts showing
 * cars; when unchecked, it clears every car pin and queue and resumes following.
 */
package com.zenrozo.ntaxi.teprio.ui;

import android.view.View;
import android.view.View.OnClickListener;

class FollowToggleListener implements OnClickListener {
	
	final MainActivity activity;
	
	FollowToggleListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.radarToggle.isChecked()) {
			// Starting the car finder
			activity.followLocation = false;
			// 200000 ms is 3 minutes 20 seconds.
			activity.scheduleRadarOff(200000L);
			
			// Zoom 15 shows a wider area than the 17 used while following the location.
			activity.mapController.setZoom(15);
			
			activity.refreshIfIdle();
		} else {
			// Disabling the car finder
			activity.followLocation = true;
			activity.shownCars.clear();
			activity.carQueue.clear();
			activity.pinOverlay.clear();
			
			activity.mapController.setZoom(17);
			activity.mapView.invalidate();
		}
		
	}

}
