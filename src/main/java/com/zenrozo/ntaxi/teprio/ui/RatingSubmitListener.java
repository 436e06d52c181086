package com.zenrozo.ntaxi.teprio.ui;

import org.json.JSONObject;

import com.zenrozo.ntaxi.teprio.util.ServiceRequest;

import unnamed.RatingListener;

/**
 * Rating handler that stores both submitted values on the activity. It then sends a driverRating
 * request with the ride id and the driver rating only, and the outcome goes to
 * driverRatingListener.
 */
class RatingSubmitListener implements RatingListener {

	final FollowOrderActivity activity;

	RatingSubmitListener(FollowOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRatingSubmitted(float driverRating, float carRating) {
		// The activity's copies are set before the request is built, so they hold the new values
		// even if sending fails.
		activity.driverRatingValue = driverRating;
		activity.carRatingValue = carRating;
		JSONObject data = new JSONObject();
		try {
			data.put("ride_id", activity.rideId);
			data.put("rating", activity.driverRatingValue);
			new ServiceRequest(activity, "driverRating", data, activity.driverRatingListener).send(true);
		} catch (Exception e) {
			// Build errors reach driverRatingListener as a new, empty exception.
			activity.driverRatingListener.onError(new Exception());
		}
	}
}
