/*
 * Handles the reply to a repeated ride request. An explicit success marks the ad shown, clears
 * cancellation and schedules the next poll in 5000 ms. Any other reply or a JSON error shows an
 * order error toast and closes the activity.
 */
package com.zenrozo.ntaxi.teprio.ui;

import com.zenrozo.ntaxi.teprio.R;
import com.zenrozo.ntaxi.teprio.util.ServiceCallback;
import com.zenrozo.ntaxi.teprio.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

class OrderFailCallback implements ServiceCallback {

	final AcceptRideActivity activity;

	OrderFailCallback(AcceptRideActivity acceptRideActivity) {
		activity = acceptRideActivity;
	}

	public void onSuccess(String response) {
		try {
			final JSONObject jsonObject = new JSONObject(response);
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

	public void onError(Exception exception) {
		ToastUtils.showToast(activity, R.string.error_order_taxi);
		activity.finish();
	}

}
