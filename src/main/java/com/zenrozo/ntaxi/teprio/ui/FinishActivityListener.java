/*
 * Confirm handler for the load screen that dismisses its dialog and then finishes LoadActivity, so
 * the dialog is closed before the activity goes away.
 */
package com.zenrozo.ntaxi.teprio.ui;

import unnamed.ActionDialog;
import unnamed.ConfirmListener;

class FinishActivityListener implements ConfirmListener {

	final LoadActivity activity;
	private final ActionDialog dialog;

	FinishActivityListener(LoadActivity activity, ActionDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onConfirm() {
		dialog.dismiss();
		activity.finish();
	}
}
