package com.zenrozo.ntaxi.teprio.ui;

import org.json.JSONException;
import org.json.JSONObject;

import com.zenrozo.ntaxi.teprio.util.ServiceCallback;
import com.zenrozo.ntaxi.teprio.util.ServiceRequest;

import unnamed.ActivityHelper;

/**
 * Handles a response from the server to the acceptance of a new ride request.
 */
class AcceptNewCabCallback implements ServiceCallback {
	final AcceptNewCabActivity activity;
	
	AcceptNewCabCallback(AcceptNewCabActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onSuccess(String response) {
		try {
			JSONObject responseObject = new JSONObject(response);
			
			// Only the presence of the "success" key is checked, not its value.
			if (responseObject.has("success")) {
				// The ride has been accepted
				ActivityHelper.clearPendingRide(activity);
				activity.finish();
			} else {
				// A reply without "success" goes to the activity's statusCallback, not to this
				// class's onError.
				activity.statusCallback.onError(new Exception());
			}
		} catch (JSONException e) {
			onError(e);
		}
	}

	@Override
	public void onError(Exception error) {
		error.printStackTrace();
		
		// This is the handler for JSON errors and transport errors alike.
		ServiceRequest.showCommunicationError(activity, null);
	}
}
