/*
 * Sends one rideInformation request with the intent's activationCode and routes the reply to the
 * activity's infoCallback. Unlike the polling runnable, it sends regardless of the cancelled flag.
 */
package com.zenrozo.ntaxi.teprio.ui;

import org.json.JSONException;
import org.json.JSONObject;

import com.zenrozo.ntaxi.teprio.util.ServiceRequest;

class RideInfoRunnable implements Runnable {

	final AcceptRideActivity activity;

	RideInfoRunnable(AcceptRideActivity acceptRideActivity) {
		activity = acceptRideActivity;
	}

	public void run() {
		try {
			final JSONObject jsonObject = new JSONObject();
			jsonObject.put("activationcode",
					activity.getIntent().getStringExtra("activationCode"));
			new ServiceRequest(activity, "rideInformation",
					jsonObject, activity.infoCallback).send(false);
		}
		catch(JSONException e) {
			e.printStackTrace();
		}
	}

}
