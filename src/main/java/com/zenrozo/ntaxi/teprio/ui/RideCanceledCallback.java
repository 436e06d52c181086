/*
 * On a successful reply, shows a dialog saying the ride was cancelled, with its OK button handled
 * by RideCanceledDialogListener.
 */
package com.zenrozo.ntaxi.teprio.ui;

import com.zenrozo.ntaxi.teprio.R;
import com.zenrozo.ntaxi.teprio.util.ServiceCallback;

import unnamed.ActionDialog;

class RideCanceledCallback implements ServiceCallback {

	final AcceptRideActivity activity;

	RideCanceledCallback(AcceptRideActivity acceptRideActivity) {
		activity = acceptRideActivity;
	}

	public void onSuccess(String response) {
		final ActionDialog dialog = new ActionDialog(activity, R.drawable.ic_cab,
										R.string.button_call_taxi, R.string.ride_canceled, R.string.dialog_ok_button);
		dialog.setConfirmListener(new RideCanceledDialogListener(this, dialog));
		dialog.show();
	}

	/**
	 * A failed request leaves the activity open and shows no dialog.
	 */
	public void onError(Exception exception) {
		
	}

}
