/*
 * OK handler for the ride-cancelled dialog: it dismisses the dialog, clears the stored pending
 * ride and closes the activity, which it reaches through the callback that built the dialog.
 */
package com.zenrozo.ntaxi.teprio.ui;

import unnamed.ActionDialog;
import unnamed.ActivityHelper;
import unnamed.ConfirmListener;

class RideCanceledDialogListener implements ConfirmListener {

	final RideCanceledCallback parent;
	private final ActionDialog dialog;

	RideCanceledDialogListener(RideCanceledCallback rideCanceledCallback, ActionDialog actionDialog) {
		parent = rideCanceledCallback;
		dialog = actionDialog;
	}

	public void onConfirm() {
		dialog.dismiss();
		ActivityHelper.clearPendingRide(parent.activity);
		parent.activity.finish();
	}

}
