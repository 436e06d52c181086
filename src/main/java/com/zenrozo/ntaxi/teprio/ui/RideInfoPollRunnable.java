/*
 * One polling step: unless the activity is cancelled, it sends a rideInformation request with the
 * intent's activationCode. The reply goes to a new RideInfoCallback, whose waiting and error
 * branches schedule the next step.
 */
package com.zenrozo.ntaxi.teprio.ui;

import org.json.JSONException;
import org.json.JSONObject;

import com.zenrozo.ntaxi.teprio.util.ServiceRequest;

class RideInfoPollRunnable implements Runnable {

	final AcceptRideActivity activity;

	RideInfoPollRunnable(AcceptRideActivity acceptRideActivity) {
		activity = acceptRideActivity;
	}

	public void run() {
		if(!activity.cancelled) {
			try {
				final JSONObject jsonObject = new JSONObject();
				jsonObject.put("activationcode", activity.getIntent().getExtras().getString("activationCode"));
				new ServiceRequest(activity, "rideInformation", jsonObject, new RideInfoCallback(this)).send(false);
			}
			catch(JSONException e) {
				
			}
		}
	}

}
