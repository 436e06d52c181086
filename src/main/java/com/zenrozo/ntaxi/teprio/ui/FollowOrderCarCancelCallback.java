/*
 * Handles the reply to cancelling a ride after a car was assigned. It first marks the ride as no
 * longer accepted and sets the searching flag. A reply containing "success" logs an analytics
 * event, clears the stored pending ride and ends the flow through confirmEnd(false). A reply
 * without that key goes to rideListener's error path. An unparseable reply or a transport error
 * defers to handleRideStatus for error code "11", and in every other case resumes polling and
 * shows a communication error.
 */
package com.zenrozo.ntaxi.teprio.ui;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AnalyticsEvent;
import unnamed.Analytics;
import unnamed.ActivityHelper;
import unnamed.AppState;
import unnamed.ErrorInfo;

import com.zenrozo.ntaxi.teprio.util.ServiceCallback;
import com.zenrozo.ntaxi.teprio.util.ServiceRequest;

class FollowOrderCarCancelCallback implements ServiceCallback
{
    final FollowOrderActivity activity;

    FollowOrderCarCancelCallback(final FollowOrderActivity a)
    {
        this.activity = a;
    }

    @Override
    public void onSuccess(String response)
    {
        this.activity.isRideAccepted = false;
        this.activity.isSearching = true;

        try
        {
            JSONObject reply = new JSONObject(response);

            // Only the key's presence is checked, so "success": false also counts as a cancel.
            if(reply.has("success"))
            {
                // Event Logging
                final AnalyticsEvent event = new AnalyticsEvent("Cancelou a Corrida Com Carro");

                event.putAttribute("name", new StringBuilder(String.valueOf(AppState.getInstance().userProfile.getFirstName())).append(" ").append(AppState.getInstance().userProfile.getLastName()).toString());
                event.putAttribute("phone", AppState.getInstance().userProfile.getPhone());

                if(this.activity.driverInfo != null)
                {
                    // The leading space turns the code and the image URL into strings for the
                    // event attributes.
                    event.putAttribute("driverCode", " " + this.activity.driverInfo.getCode());
                    event.putAttribute("driverPicture", " " + this.activity.driverInfo.getImageUrl());
                }

                Analytics.getInstance().logEvent(event);

                ActivityHelper.clearPendingRide(this.activity);

                // If cancelled
                this.activity.confirmEnd(false);
            }
            else
            {
                this.activity.rideListener.onError(new Exception());
            }
        }
        catch(JSONException e)
        {
            this.onError(e);
        }
    }

    @Override
    public void onError(Exception e)
    {
        e.printStackTrace();
        if(e instanceof ErrorInfo && ((ErrorInfo)e).code.equals("11"))
        {
            this.activity.handleRideStatus((ErrorInfo)e);
        }
        else
        {
            // Clears the searching flag set at the start of onSuccess before rescheduling the
            // poll.
            this.activity.isSearching = false;
            this.activity.schedulePoll();
            ServiceRequest.showCommunicationError(this.activity, null);
        }
    }
}
