package com.zenrozo.ntaxi.teprio.ui;

import org.json.JSONObject;

import com.zenrozo.ntaxi.teprio.util.ServiceRequest;

import unnamed.ConfirmListener;

class ConcludeRideConfirmListener implements ConfirmListener {
	final FollowOrderActivity activity;

	ConcludeRideConfirmListener(FollowOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onConfirm() {
		// Dismisses the dialog before sending rideConclude. The outcome and any build errors go to
		// concludeListener.
		activity.confirmDialog.dismiss();
		JSONObject data = new JSONObject();
		try {
			data.put("ride_id", activity.rideId);
			data.put("message", "");
			new ServiceRequest(activity, "rideConclude", data, activity.concludeListener).send(true);
		} catch (Exception e) {
			activity.concludeListener.onError(e);
		}
	}
}
