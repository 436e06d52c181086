/*
 * Confirm handler that just dismisses the dialog passed at construction, closing the
 * driver-message dialog with no other effect.
 */
package com.zenrozo.ntaxi.teprio.ui;

import unnamed.ActionDialog;
import unnamed.ConfirmListener;

class DismissDialogListener implements ConfirmListener {

	final DriverMessageDialogTask task;
	private final ActionDialog dialog;

	DismissDialogListener(DriverMessageDialogTask task, ActionDialog dialog) {
		this.task = task;
		this.dialog = dialog;
	}

	@Override
	public void onConfirm() {
		dialog.dismiss();
	}
}
