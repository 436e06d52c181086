/*
 * Cancel handler for the cancel-confirmation dialog that only cancels the dialog, leaving the ride
 * and the timers untouched.
 */
package com.zenrozo.ntaxi.teprio.ui;

import unnamed.CancelListener;

class DismissCancelListener implements CancelListener {

	final AcceptRideActivity activity;

	DismissCancelListener(AcceptRideActivity acceptRideActivity) {
		activity = acceptRideActivity;
	}

	public void onCancel() {
		activity.confirmDialog.cancel();
	}

}
