/*
 * Interprets a rideInformation reply. A canceled reply cancels the ride unless an ad was already
 * shown. A driverinfo reply switches to the driver screen and passes the reply to onDriverFound.
 * Anything else shows the waiting screen and polls again in 5000 ms. Parse failures report a ride
 * error and close the activity.
 */
package com.zenrozo.ntaxi.teprio.ui;

import org.json.JSONObject;

import com.zenrozo.ntaxi.teprio.util.ServiceCallback;

class RideStatusCallback implements ServiceCallback {

	final AcceptRideActivity activity;

	RideStatusCallback(AcceptRideActivity acceptRideActivity) {
		activity = acceptRideActivity;
	}

	public void onSuccess(String response) {
		try {
			JSONObject jsonObject = new JSONObject(response);
			if(jsonObject.has("canceled") && jsonObject.getBoolean("canceled")) {
				if(!activity.adShown) {
					activity.cancelRide(true);
				}
			}
			else if(jsonObject.has("driverinfo")) {
				try {
					// The previous pendingRideId is kept when the reply has no ride_id.
					if(jsonObject.has("ride_id")) {
						activity.pendingRideId = jsonObject.getString("ride_id");
					}
					activity.switchScreen(false);
					activity.onDriverFound(jsonObject);
				}
				catch(Exception exception) {
					activity.switchScreen(true);
					activity.cancelPending = true;
					activity.scheduleDelayedWait(5000);
				}
			}
			else {
				activity.switchScreen(true);
				activity.cancelPending = true;
				activity.scheduleDelayedWait(5000);
			}
		}
		catch (Exception e) {
			onError(e);
		}
	}

	public void onError(Exception exception) {
		activity.handleRideError(exception);
		activity.finish();
	}

}
