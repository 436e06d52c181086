/*
 * Confirm handler for an activation dialog that only dismisses the dialog given at construction
 * and leaves the activation screen open.
 */
package com.zenrozo.ntaxi.teprio.ui;

import unnamed.ActionDialog;
import unnamed.ConfirmListener;

class ActivationDialogDismissListener implements ConfirmListener {
	private final ActionDialog dialog;
	final ActivationActivity activity;
	
	ActivationDialogDismissListener(ActivationActivity activity, ActionDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}
	
	@Override
	public void onConfirm() {
		dialog.dismiss();
	}
}
