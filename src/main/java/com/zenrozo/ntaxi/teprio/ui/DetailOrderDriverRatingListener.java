/*
 * Receives both ratings from the rating dialog, stores them on the activity and sends the driver
 * rating for the current ride, with the reply going to driverRatingCallback.
 */
package com.zenrozo.ntaxi.teprio.ui;

import org.json.JSONObject;

import unnamed.RatingListener;

import com.zenrozo.ntaxi.teprio.util.ServiceRequest;

class DetailOrderDriverRatingListener implements RatingListener
{
    final DetailOrderActivity activity;

    DetailOrderDriverRatingListener(final DetailOrderActivity a)
    {
        this.activity = a;
    }

    @Override
    public void onRatingSubmitted(float driverRating, float carRating)
    {
        // Both values are stored before sending because a later reply handler reads carRatingValue
        // to send the car rating.
        this.activity.driverRatingValue = driverRating;
        this.activity.carRatingValue = carRating;

        JSONObject params = new JSONObject();

        try
        {
            params.put("ride_id", this.activity.order.getRideId());
            params.put("rating", this.activity.driverRatingValue);
            new ServiceRequest(this.activity, "driverRating", params, this.activity.driverRatingCallback).send(true);
        }
        catch(Exception e)
        {
            this.activity.driverRatingCallback.onError(new Exception());
        }
    }
}
