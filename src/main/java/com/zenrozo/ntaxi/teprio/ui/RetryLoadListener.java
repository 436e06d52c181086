package com.zenrozo.ntaxi.teprio.ui;

import unnamed.ActionDialog;
import unnamed.ConfirmListener;

/**
 * Confirm handler that dismisses its dialog and resends the ride request through sendRideRequest,
 * reusing the activity's dispatchCallback for the new reply.
 */
class RetryLoadListener implements ConfirmListener {

	final LoadActivity activity;
	private final ActionDialog dialog;

	RetryLoadListener(LoadActivity activity, ActionDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onConfirm() {
		dialog.dismiss();
		activity.sendRideRequest(activity.dispatchCallback);
	}
}
