package com.zenrozo.ntaxi.teprio.ui;

import java.net.SocketException;
import java.net.SocketTimeoutException;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ErrorInfo;

import com.zenrozo.ntaxi.teprio.util.ServiceCallback;

class FollowOrderPollCallback implements ServiceCallback
{
    final FollowOrderActivity activity;

    FollowOrderPollCallback(final FollowOrderActivity a)
    {
        this.activity = a;
    }

    /**
     * Replies are ignored once isRideAccepted is set. A late poll cannot act after the ride has
     * started or completed.
     */
    @Override
    public void onSuccess(String response)
    {
        if(!this.activity.isRideAccepted)
        {
            try
            {
                JSONObject reply = new JSONObject(response);

                this.activity.handleDriverUpdate(reply);
                // "started": false resets the counter and sets the accepted flag so later replies
                // are ignored, then hands off the driver info.
                if(reply.has("started") && !reply.getBoolean("started"))
                {
                    this.activity.lastStatusCode = 0;
                    this.activity.isRideAccepted = true;
                    this.activity.handleRideAccepted(reply);
                }
                else if(reply.has("canceled") && reply.getBoolean("canceled"))
                {
                    this.activity.driverPollListener.onError(new Exception());
                }
                else if(reply.has("completed") && reply.getBoolean("completed") || reply.has("started") && reply.getBoolean("started"))
                {
                    // A true "completed" or "started" also stops polling, then processes the
                    // driver info and completes the order.
                    this.activity.isRideAccepted = true;
                    this.activity.handleRideAccepted(reply);
                    this.activity.finishRide(true);
                }
                else
                {
                    // If we didn't receive driver info, throw exception
                    if(reply.length() == 0)
                    {
                        throw new JSONException((String)null);
                    }
                    else
                    {
                        // Any other non-empty reply adds one to the counter and polls again. An
                        // empty object is treated as a parse failure.
                        this.activity.lastStatusCode++;
                        this.activity.scheduleStatusPoll();
                    }
                }
            }
            catch(JSONException e)
            {
                this.onError(e);
            }
        }
    }

    @Override
    public void onError(Exception e)
    {
        // Nothing is handled once the ride is accepted.
        if(!this.activity.isRideAccepted)
        {
            // After five or more non-final replies, a parse failure is reported as code "88".
            // Socket errors only reschedule the poll, and everything else goes to
            // handleRideStatus.
            if(e instanceof JSONException && this.activity.lastStatusCode >= 5)
            {
                ErrorInfo error = new ErrorInfo();
                error.code = "88";

                this.activity.handleRideStatus(error);
            }
            else if(e instanceof SocketException || e instanceof SocketTimeoutException)
            {
                this.activity.scheduleStatusPoll();
            }
            else
            {
                // Determine exception case
                if(e instanceof ErrorInfo)
                {
                    this.activity.handleRideStatus((ErrorInfo)e);
                }
                else
                {
                    this.activity.handleRideStatus(null);
                }
            }
        }
    }
}
