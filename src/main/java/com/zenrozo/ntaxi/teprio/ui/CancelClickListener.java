/*
 * Click handler that cancels a ride outright: it clears the stored pending ride through
 * ActivityHelper first, then calls cancelRide with false.
 */
package com.zenrozo.ntaxi.teprio.ui;

import android.view.View;

import unnamed.ActivityHelper;

class CancelClickListener implements View.OnClickListener {

	final AcceptRideActivity activity;

	CancelClickListener(AcceptRideActivity acceptRideActivity) {
		activity = acceptRideActivity;
	}

	public void onClick(View v) {
		ActivityHelper.clearPendingRide(activity);
		activity.cancelRide(false);
	}

}
