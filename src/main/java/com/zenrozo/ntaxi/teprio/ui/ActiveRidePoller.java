/*
 * Polling step that asks the server for ride information. It does so only when a ride id exists,
 * the ride is accepted and no search or cancel is under way.
 */
package com.zenrozo.ntaxi.teprio.ui;

import org.json.JSONObject;

import com.zenrozo.ntaxi.teprio.util.ServiceRequest;

class ActiveRidePoller implements Runnable {

	final FollowOrderActivity activity;

	ActiveRidePoller(FollowOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.rideId != null) {
			if (activity.isRideAccepted) {
				try {
					JSONObject request = new JSONObject();
					request.put("activationcode", activity.activationCode);
					if (!activity.isSearching) {
						// send(false) is used here, and both replies and failures reach the
						// activity's statusListener.
						new ServiceRequest(activity, "rideInformation", request, activity.statusListener).send(false);
					}
				} catch (Exception e) {
					// Errors from building the JSON body go to the same listener as request
					// failures.
					activity.statusListener.onError(e);
				}
			}
		}
	}
}
