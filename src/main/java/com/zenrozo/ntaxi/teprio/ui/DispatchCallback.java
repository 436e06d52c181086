/*
 * Handles a server reply and, when that reply reports success, sends the dispatch request. It
 * rebuilds a RideOrder from the activity's intent extras and their nested bundle. It appends the
 * driver id, and the method once, to the shared static rideDetails. It then posts rideDetails with
 * the user profile to the dispatch service, whose reply goes to retryCallback. A reply without
 * success, or unparseable JSON, ends in handleRideError.
 */
package com.zenrozo.ntaxi.teprio.ui;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import com.zenrozo.ntaxi.teprio.util.ServiceCallback;
import com.zenrozo.ntaxi.teprio.util.ServiceRequest;

import unnamed.AppState;
import unnamed.PlaceInfo;
import unnamed.RideOrder;

class DispatchCallback implements ServiceCallback {

	final AcceptRideActivity activity;

	DispatchCallback(AcceptRideActivity acceptRideActivity) {
		activity = acceptRideActivity;
	}

	public void onSuccess(String response) {
		try {
			JSONObject jsonObject = new JSONObject(response);
			// optBoolean gives false when success is missing, so a reply without that key counts
			// as a failure.
			if(jsonObject.optBoolean("success")) {
				final PlaceInfo placeInfo = new PlaceInfo();
				placeInfo.setNumber(activity.getIntent().getExtras().getInt("number"));
				placeInfo.setComplement(activity.getIntent().getExtras().getString("complement"));
				final RideOrder rideOrder = new RideOrder(placeInfo,
						activity.getIntent().getExtras().getString("observations"));
				if(activity.driverInfo != null) {
					rideOrder.add(activity.driverInfo.getId());
					// This runs on every successful reply, so each repeat appends the driver id to
					// rideDetails again.
					AcceptRideActivity.rideDetails.add(activity.driverInfo.getId());
				}
				final Bundle bundle = activity.getIntent().getExtras().getBundle("bundle");
				rideOrder.add(bundle.getString("method"));
				rideOrder.add(bundle.getString("carType"));
				rideOrder.addAll(bundle.getStringArrayList("bringWithMe"));
				rideOrder.add(bundle.getString("destiny"));
				// The methodAdded flag makes the method get copied into the ride details once per
				// retrieved dispatch.
				if (activity.retrieveDispatch && !activity.methodAdded) {
					AcceptRideActivity.rideDetails.add(bundle.getString("method"));
					activity.methodAdded  = true;
				}
				jsonObject = new JSONObject();
				jsonObject.put("request", AcceptRideActivity.rideDetails.toJson());
				jsonObject.put("customeruser", AppState.getInstance().userProfile.toJson());
				new ServiceRequest(activity, "dispatch", jsonObject, activity.retryCallback).send(false);
			}
			else {
				onError(new Exception());
			}
		}
		catch(JSONException e) {
			onError(e);
		}
	}

	public void onError(Exception exception) {
		activity.handleRideError(exception);
	}

}
