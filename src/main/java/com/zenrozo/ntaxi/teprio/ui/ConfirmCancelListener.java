/*
 * Confirm handler for the cancel dialog: it stops the countdown, clears the stored pending ride,
 * cancels the ride with false and then dismisses the dialog.
 */
package com.zenrozo.ntaxi.teprio.ui;

import unnamed.ActivityHelper;
import unnamed.ConfirmListener;

class ConfirmCancelListener implements ConfirmListener {

	final AcceptRideActivity activity;

	ConfirmCancelListener(AcceptRideActivity acceptRideActivity) {
		activity = acceptRideActivity;
	}

	public void onConfirm() {
		activity.timerStarted = false;
		activity.countDownTimer.cancel();
		ActivityHelper.clearPendingRide(activity);
		activity.cancelRide(false);
		activity.confirmDialog.dismiss();
	}

}
