/*
 * Runnable that shows a one-button dialog with the driver-message title and the given text;
 * confirming it only dismisses it.
 */
package com.zenrozo.ntaxi.teprio.ui;

import com.zenrozo.ntaxi.teprio.R;

import unnamed.ActionDialog;

class DriverMessageDialogTask implements Runnable {

	final FollowOrderActivity activity;
	private final String message;

	DriverMessageDialogTask(FollowOrderActivity activity, String message) {
		this.activity = activity;
		this.message = message;
	}

	@Override
	public void run() {
		try {
			ActionDialog ad = new ActionDialog(activity, R.drawable.ic_refresh, R.string.driver_message, message,
				R.string.dialog_ok_button);
			ad.setConfirmListener(new DismissDialogListener(this, ad));

			// Any exception while building or showing the dialog is swallowed, so no error reaches
			// the caller.
			ad.show();
		} catch (Exception e) {}
	}
}
