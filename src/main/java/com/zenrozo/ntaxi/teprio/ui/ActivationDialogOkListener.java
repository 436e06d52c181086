/*
 * Confirm handler for an activation dialog that dismisses it, selects the top bar's first menu
 * item and then closes the activation screen.
 */
package com.zenrozo.ntaxi.teprio.ui;

import unnamed.ActionDialog;
import unnamed.ConfirmListener;

class ActivationDialogOkListener implements ConfirmListener {
	private final ActionDialog dialog;
	final ActivationActivity activity;
	
	ActivationDialogOkListener(ActivationActivity activity, ActionDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}
	
	@Override
	public void onConfirm() {
		dialog.dismiss();
		activity.topBar.onMenuItemSelected(0);
		activity.finish();
	}

}
