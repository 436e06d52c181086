/*
 * Handles each cab status reply for AcceptNewCabActivity: it cancels the ride or shows driver
 * details, then schedules the next request 15 seconds later, which keeps a polling loop going.
 */
package com.zenrozo.ntaxi.teprio.ui;

import org.json.JSONObject;

import com.zenrozo.ntaxi.teprio.util.ServiceCallback;

class CabStatusCallback implements ServiceCallback {

	final AcceptNewCabActivity activity;
	
	CabStatusCallback(AcceptNewCabActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onError(Exception e) {
		activity.handleError(e);
		activity.finish();
	}

	@Override
	public void onSuccess(String result) {
		try {
			JSONObject extras = new JSONObject(result);
			if (extras.has("canceled") && extras.getBoolean("canceled")) {
				activity.cancelRide(true);
			} else if (extras.has("driverinfo")) {
				try {
					activity.showDriverInfo(extras);
				} catch (Exception ex2) {
				}
			}
			
			// Also reached after a cancel or a failed showDriverInfo; any exception outside the
			// inner try goes to onError, which finishes the activity instead of polling again.
			activity.scheduleStatusRequest(15000);
		} catch (Exception ex3) {
			onError(ex3);
		}
	}

}
