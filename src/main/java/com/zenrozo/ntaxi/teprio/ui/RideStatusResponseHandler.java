/*
 * Handles rideInformation replies while a ride is accepted. A canceled reply goes to
 * handleRideStatus(null), and a completed or started one schedules a poll and finishes the ride.
 * Otherwise it updates the car location when cardata is present, hides the connection layout,
 * resets lastStatusCode and polls again. Errors raise that counter and retry.
 */
package com.zenrozo.ntaxi.teprio.ui;

import android.util.Log;
import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

import com.zenrozo.ntaxi.teprio.util.ServiceCallback;

import unnamed.CabInfo;
import unnamed.ErrorInfo;

class RideStatusResponseHandler implements ServiceCallback {

	final FollowOrderActivity activity;
	String lastMessage;

	RideStatusResponseHandler(FollowOrderActivity activity) {
		this.activity = activity;
		this.lastMessage = "";
	}

	@Override
	public void onSuccess(String response) {
		// Responses that arrive after isRideAccepted is cleared are ignored.
		if (activity.isRideAccepted) {
			try {
				JSONObject responseJson = new JSONObject(response);
				activity.handleDriverUpdate(responseJson);
				if (responseJson.getBoolean("canceled")) {
					activity.handleRideStatus(null);
				} else {
					String msg = responseJson.getString("message");
					activity.showToast(msg);
					if (responseJson.getBoolean("completed") || responseJson.getBoolean("started")) {
						activity.schedulePoll();
						activity.finishRide(true);
					} else {
						if (responseJson.has("cardata")) {
							CabInfo cabInfo = new CabInfo(responseJson.getJSONObject("cardata"));
							activity.carInfo.setLocation(cabInfo.getLocation());
							activity.startUpdateThread();
						}
						activity.connectionLayout.setVisibility(View.INVISIBLE);
						// A good reply resets the failure counter that onError raises.
						activity.lastStatusCode = 0;
						activity.schedulePoll();
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				// JSON parse failures are counted like request errors.
				onError(e);
			}
		}
	}

	@Override
	public void onError(Exception e) {
		if (activity.isRideAccepted) {
			Log.e("ServiceConsumer", "Server problems: " + activity.lastStatusCode);
			ErrorInfo errorInfo = new ErrorInfo();
			errorInfo.code = "88";
			// Example: starting from 0, five failures raise the counter to 5. The sixth passes
			// code 88 to handleRideStatus, shows the connection layout and keeps polling.
			if (activity.lastStatusCode >= 5) {
				activity.handleRideStatus(errorInfo);
				activity.isRideAccepted = true;
				activity.schedulePoll();
				activity.connectionLayout.setVisibility(View.VISIBLE);
			} else {
				activity.lastStatusCode++;
				activity.schedulePoll();
			}
		}
	}
}
