/*
 * Confirm action that, in this order, closes the dialog, clears the pending ride for the owner's
 * activity through ActivityHelper, and finishes that activity.
 */
package com.zenrozo.ntaxi.teprio.ui;

import unnamed.ActionDialog;
import unnamed.ActivityHelper;
import unnamed.ConfirmListener;

class ExitAfterDismissAction implements ConfirmListener {

	final CabCanceledHandler owner;
	private final ActionDialog dialog;
	
	ExitAfterDismissAction(CabCanceledHandler owner, ActionDialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public void onConfirm() {
		dialog.dismiss();
		ActivityHelper.clearPendingRide(owner.activity);
		owner.activity.finish();
	}

}
