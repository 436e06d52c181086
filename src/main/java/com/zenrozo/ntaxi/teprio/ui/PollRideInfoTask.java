package com.zenrozo.ntaxi.teprio.ui;

import org.json.JSONObject;

import com.zenrozo.ntaxi.teprio.util.ServiceRequest;

import unnamed.AppState;
import unnamed.ErrorInfo;

/**
 * Poll step that, while lastStatusCode is at most 5 and no search is running, requests
 * rideInformation with the stored authentication code. Replies and build errors go to
 * driverPollListener. Once the counter is above 5, it stops polling and passes an ErrorInfo with
 * code 11 to handleRideStatus instead.
 */
class PollRideInfoTask implements Runnable {

	final FollowOrderActivity activity;

	PollRideInfoTask(FollowOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.lastStatusCode <= 5) {
			if (!activity.isSearching) {
				try {
					JSONObject query = new JSONObject();
					query.put("authenticationcode", AppState.getInstance().authenticationCode);
					ServiceRequest req = new ServiceRequest(activity, "rideInformation", query, activity.driverPollListener);
					req.send(false);
				} catch (Exception e) {
					activity.driverPollListener.onError(e);
				}
			}
		} else {
			ErrorInfo errorInfo = new ErrorInfo();
			errorInfo.code = "11";
			activity.handleRideStatus(errorInfo);
		}
	}
}
