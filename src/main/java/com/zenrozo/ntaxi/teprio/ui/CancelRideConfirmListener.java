/*
 * Confirm handler that sends a rideCancel request for the current ride, with an empty message, and
 * routes the outcome to rideListener.
 */
package com.zenrozo.ntaxi.teprio.ui;

import org.json.JSONObject;

import com.zenrozo.ntaxi.teprio.util.ServiceRequest;

import unnamed.ConfirmListener;

class CancelRideConfirmListener implements ConfirmListener {

	final FollowOrderActivity activity;

	CancelRideConfirmListener(FollowOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onConfirm() {
		// isSearching is set before the request, so the rideInformation polls, which check it,
		// stop while the cancel is pending.
		activity.isSearching = true;
		JSONObject data = new JSONObject();
		try {
			data.put("ride_id", activity.rideId);
			data.put("message", "");
			new ServiceRequest(activity, "rideCancel", data, activity.rideListener).send(true);
		} catch (Exception e) {
			activity.rideListener.onError(e);
		}
		// The dialog is dismissed whether the request was sent or failed to build.
		activity.confirmDialog.dismiss();
	}
}
