/*
 * Opens the message screen for the ride being followed, passing the activity's current rideId
 * under the "rideId" extra.
 */
package com.zenrozo.ntaxi.teprio.ui;

import android.content.Intent;
import android.view.View;

class FollowOrderMessageClickListener implements View.OnClickListener
{
    final FollowOrderActivity activity;

    FollowOrderMessageClickListener(final FollowOrderActivity a)
    {
        this.activity = a;
    }

    @Override
    public void onClick(View v)
    {
        Intent message = new Intent(this.activity, MessageActivity.class);

        message.putExtra("rideId", this.activity.rideId);
        this.activity.startActivity(message);
    }
}
