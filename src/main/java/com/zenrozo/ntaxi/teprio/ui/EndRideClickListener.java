/*
 * Click handler that asks FollowOrderActivity to finish the ride as a user action rather than an
 * automatic one.
 */
package com.zenrozo.ntaxi.teprio.ui;

import android.view.View;

class EndRideClickListener implements View.OnClickListener {

	final FollowOrderActivity activity;

	EndRideClickListener(FollowOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Calls finishRide with false, while the automatic paths pass true.
		activity.finishRide(false);
	}
}
