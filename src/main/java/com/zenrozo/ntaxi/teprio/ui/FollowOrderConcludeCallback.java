/*
 * Handles the reply to the request that concludes a ride on FollowOrderActivity. A JSON reply with
 * a "success" key leads to the rating prompt, and other replies go through the activity's
 * concludeListener. Bad JSON and service errors end in onError, which sends code "11" to
 * handleRideStatus and anything else to the generic communication error dialog.
 */
package com.zenrozo.ntaxi.teprio.ui;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppState;
import unnamed.ErrorInfo;

import com.zenrozo.ntaxi.teprio.util.ServiceCallback;
import com.zenrozo.ntaxi.teprio.util.ServiceRequest;

class FollowOrderConcludeCallback implements ServiceCallback
{
    final FollowOrderActivity activity;

    FollowOrderConcludeCallback(final FollowOrderActivity a)
    {
        this.activity = a;
    }

    /**
     * Ride status and the accepted flag are reset before parsing, so they change even when the
     * reply is bad. Any "success" key counts, whatever its value.
     */
    @Override
    public void onSuccess(String response)
    {
        AppState.getInstance().rideStatus.setValue(0);
        this.activity.isRideAccepted = false;

        try
        {
            JSONObject reply = new JSONObject(response);

            if(reply.has("success"))
            {
                this.activity.showRatePrompt();
            }
            else
            {
                // A plain Exception carries no code, so it can never take the "11" branch of an
                // onError like the one below.
                this.activity.concludeListener.onError(new Exception());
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
        // Only error code "11" gets the activity's own handling. Everything else shows the generic
        // communication error.
        if(e instanceof ErrorInfo && ((ErrorInfo)e).code.equals("11"))
        {
            this.activity.handleRideStatus((ErrorInfo)e);
        }
        else
        {
            ServiceRequest.showCommunicationError(this.activity, null);
        }
    }
}
