/*
 * Confirm listener for the exit dialog; it dismisses the dialog before it finishes
 * SendEmailActivity.
 */
package com.zenrozo.ntaxi.teprio.ui;

import unnamed.ActionDialog;
import unnamed.ConfirmListener;

class SendEmailExitDialogListener implements ConfirmListener {
	private final ActionDialog dialog;
	final SendEmailActivity activity;

	SendEmailExitDialogListener(SendEmailActivity a, ActionDialog d) {
		activity = a;
		dialog = d;
	}

	@Override
	public void onConfirm() {
		dialog.dismiss();
		activity.finish();
	}
}
