/*
 * Click handler that stops the countdown, marks the ride cancelled, starts FollowOrderActivity and
 * finishes this activity. The four extras come from one of two sources. For a retrieved dispatch
 * they are rebuilt from the profile, the pending ride id and the ride request. Otherwise they are
 * copied from this activity's own intent.
 */
package com.zenrozo.ntaxi.teprio.ui;

import android.content.Intent;
import android.view.View;

import org.json.JSONException;

import unnamed.AppState;

class FollowOrderClickListener implements View.OnClickListener {

	final AcceptRideActivity activity;

	FollowOrderClickListener(AcceptRideActivity acceptRideActivity) {
		activity = acceptRideActivity;
	}

	public void onClick(View v) {
		activity.countDownTimer.cancel();
		activity.markCancelled();
		final Intent intent = new Intent(v.getContext(), FollowOrderActivity.class);
		try {
			if(activity.retrieveDispatch) {
				intent.putExtra("activationCode", AppState.getInstance().userProfile.getActivationCode());
				intent.putExtra("rideId", activity.pendingRideId);
				intent.putExtra("place", activity.rideRequest.toJson().toString());
				intent.putExtra("observation", activity.getIntent().getStringExtra("observations"));
			}
			else {
				intent.putExtra("activationCode", activity.getIntent().getStringExtra("activationCode"));
				intent.putExtra("rideId", activity.getIntent().getStringExtra("rideId"));
				intent.putExtra("place", activity.getIntent().getStringExtra("place"));
				intent.putExtra("observation", activity.getIntent().getStringExtra("observation"));
			}
		}
		catch(JSONException e) {
			e.printStackTrace();
		}
		activity.startActivity(intent);
		activity.finish();
	}

}
