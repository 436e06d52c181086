/*
 * Interprets a rideInformation reply for the polling runnable. It records the ride id and cancels
 * the ride when canceled is true. When driverinfo is present it updates the driver details.
 * Otherwise it shows the waiting screen, sets cancelPending and polls again in 5000 ms.
 */
package com.zenrozo.ntaxi.teprio.ui;

import org.json.JSONObject;

import com.zenrozo.ntaxi.teprio.util.ServiceCallback;

class RideInfoCallback implements ServiceCallback {

	final RideInfoPollRunnable parent;

	RideInfoCallback(RideInfoPollRunnable rideInfoPollRunnable) {
		parent = rideInfoPollRunnable;
	}

	public void onSuccess(String response) {
		try {
			final JSONObject jsonObject = new JSONObject(response);
			// This is overwritten on every reply, so a reply without ride_id clears an id that was
			// known before.
			parent.activity.pendingRideId = jsonObject.has("ride_id") ? jsonObject.getString("ride_id") : null;
			if(jsonObject.has("canceled") && jsonObject.getBoolean("canceled")) {
				parent.activity.cancelRide(true);
			}
			else if(jsonObject.has("driverinfo")) {
				// Leaves the waiting screen only when a wait was pending and no driver had been
				// loaded yet.
				if(parent.activity.cancelPending && !parent.activity.driverLoaded) {
					parent.activity.cancelPending = false;
					parent.activity.switchScreen(false);
				}
				try {
					parent.activity.updateDriverInfo(jsonObject);
				}
				catch(Exception exception) {
					parent.activity.switchScreen(true);
					parent.activity.cancelPending = true;
					parent.activity.scheduleDelayedWait(5000);
				}
			}
			else {
				parent.activity.switchScreen(true);
				parent.activity.cancelPending = true;
				parent.activity.scheduleDelayedWait(5000);
			}
		}
		catch (Exception e) {
			// A parse failure is only logged; no further poll is scheduled here.
			e.printStackTrace();
		}
	}

	public void onError(Exception exception) {
		parent.activity.scheduleDelayedWait(5000);
	}

}
