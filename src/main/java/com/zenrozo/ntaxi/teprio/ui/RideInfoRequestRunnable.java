package com.zenrozo.ntaxi.teprio.ui;

import com.zenrozo.ntaxi.teprio.util.ServiceRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Requests ride information for the activation code passed to the activity. The response goes to
 * the activity's statusCallback.
 */
class RideInfoRequestRunnable implements Runnable {
    final AcceptNewCabActivity activity;

    RideInfoRequestRunnable(AcceptNewCabActivity a) {
        activity = a;
    }

    @Override
    public void run() {
        try {
            JSONObject requestData = new JSONObject();
            requestData.put("activationcode", activity.getIntent().getStringExtra("activationCode"));

            ServiceRequest request = new ServiceRequest(activity, "rideInformation", requestData, activity.statusCallback);
            // If building the JSON fails, the error is only logged and no request is sent.
            request.send(false);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }
}
