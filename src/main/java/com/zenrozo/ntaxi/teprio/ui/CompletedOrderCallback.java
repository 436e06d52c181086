/*
 * Marks the ride as completed in the stored "myorder" row once the completion request returns. It
 * then writes the driver and car back into that row as URL-encoded JSON, carrying the ratings held
 * on the activity. An error reply takes the same path, so the local row is updated whether or not
 * the server accepted the request.
 */
package com.zenrozo.ntaxi.teprio.ui;

import java.net.URLEncoder;

import org.apache.http.message.BasicNameValuePair;

import com.zenrozo.ntaxi.teprio.util.ServiceCallback;

import unnamed.ActivityHelper;

class CompletedOrderCallback implements ServiceCallback
{
    final DetailOrderActivity activity;

    CompletedOrderCallback(final DetailOrderActivity a)
    {
        this.activity = a;
    }

    @Override
    public void onSuccess(String response)
    {
        try
        {
            ActivityHelper.updateRow(this.activity, "myorder", new BasicNameValuePair("completed", "1"), this.activity.order.getRideId());

            this.activity.order.getCar().setRating(this.activity.carRatingValue);
            this.activity.order.getDriver().setRating(this.activity.driverRatingValue);

            // Both JSON strings are URL-encoded as UTF-8 before storage. An exception at any step
            // skips the remaining updates without notice.
            String driver = URLEncoder.encode(this.activity.order.getDriver().toJson().toString(), "UTF-8");
            String car = URLEncoder.encode(this.activity.order.getCar().toJson().toString(), "UTF-8");
            ActivityHelper.updateRow(this.activity, "myorder", new BasicNameValuePair("driver", driver), this.activity.order.getRideId());
            ActivityHelper.updateRow(this.activity, "myorder", new BasicNameValuePair("car", car), this.activity.order.getRideId());
        }
        catch(Exception e)
        {
            // Nothing
        }
    }

    @Override
    public void onError(Exception e)
    {
        this.onSuccess(null);
    }
}
