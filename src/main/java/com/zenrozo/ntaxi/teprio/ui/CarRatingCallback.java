package com.zenrozo.ntaxi.teprio.ui;

import org.json.JSONObject;

import com.zenrozo.ntaxi.teprio.util.ServiceCallback;
import com.zenrozo.ntaxi.teprio.util.ServiceRequest;

class CarRatingCallback implements ServiceCallback
{
    final DetailOrderActivity activity;

    CarRatingCallback(final DetailOrderActivity a)
    {
        this.activity = a;
    }

    /**
     * Runs after the driver-rating reply and sends carRatingValue for the same ride. The car reply
     * goes to carRatingCallback.
     */
    @Override
    public void onSuccess(String response)
    {
        // Driver rating saved -- now send car rating
        JSONObject params = new JSONObject();

        try
        {
            params.put("ride_id", this.activity.order.getRideId());
            params.put("rating", this.activity.carRatingValue);
            new ServiceRequest(this.activity, "carRating", params, this.activity.carRatingCallback).send(true);
        }
        catch(Exception e)
        {
            // A failure while building the request is reported through driverRatingCallback.
            this.activity.driverRatingCallback.onError(new Exception());
        }
    }

    /**
     * A failed driver rating ends the chain, so the car rating is never sent.
     */
    @Override
    public void onError(Exception e)
    {
        // Nothing
    }
}
