package com.zenrozo.ntaxi.teprio.ui;

import org.json.JSONException;
import org.json.JSONObject;

import com.zenrozo.ntaxi.teprio.util.ServiceCallback;

class RequestAckCallback implements ServiceCallback {

	final AcceptRideActivity activity;

	RequestAckCallback(AcceptRideActivity acceptRideActivity) {
		activity = acceptRideActivity;
	}

	public void onSuccess(String response) {
		try {
			final JSONObject jsonObject = new JSONObject(response);
			// Only "success": true counts. On success the ad counts as shown, cancellation is
			// cleared and the next poll runs in 5000 ms.
			if(jsonObject.optBoolean("success")) {
				activity.adShown = true;
				activity.cancelled = false;
				activity.scheduleDelayedWait(5000);
			}
			else {
				onError(new Exception());
			}
		}
		catch(JSONException e) {
			onError(e);
		}
	}

	/**
	 * Errors are only logged.
	 */
	public void onError(Exception exception) {
		exception.printStackTrace();
	}

}
