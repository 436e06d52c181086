package com.zenrozo.ntaxi.teprio.ui;

import com.zenrozo.ntaxi.teprio.R;
import com.zenrozo.ntaxi.teprio.util.ServiceCallback;
import com.zenrozo.ntaxi.teprio.util.ServiceRequest;

import org.json.JSONObject;

class FollowOrderCarRatingCallback implements ServiceCallback
{
    final FollowOrderActivity activity;

    FollowOrderCarRatingCallback(final FollowOrderActivity a)
    {
        this.activity = a;
    }

    /**
     * Sends the car rating after the previous reply, using rideId and carRatingValue. Its reply
     * goes to carRatingListener.
     */
    @Override
    public void onSuccess(String response)
    {
        JSONObject params = new JSONObject();

        try
        {
            params.put("ride_id", this.activity.rideId);
            params.put("rating", this.activity.carRatingValue);
            new ServiceRequest(this.activity, "carRating", params, this.activity.carRatingListener).send(true);
        }
        catch(Exception e)
        {
            // A failure while building the request is reported through driverRatingListener.
            this.activity.driverRatingListener.onError(new Exception());
        }
    }

    /**
     * A failed earlier step shows the server error dialog, and the car rating is not sent.
     */
    @Override
    public void onError(Exception e)
    {
        this.activity.showCallTaxiDialog(R.string.server_error, false);
    }
}
