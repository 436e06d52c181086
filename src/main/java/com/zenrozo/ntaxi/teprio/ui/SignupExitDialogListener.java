/*
 * Confirm listener for leaving sign-up. It dismisses the dialog, tells the activity's clientHelper
 * that menu item 0 was selected, and then finishes SignupActivity.
 */
package com.zenrozo.ntaxi.teprio.ui;

import unnamed.ActionDialog;
import unnamed.ConfirmListener;

class SignupExitDialogListener implements ConfirmListener {
	private final ActionDialog dialog;
	final SignupActivity activity;

	SignupExitDialogListener(SignupActivity a, ActionDialog d) {
		activity = a;
		dialog = d;
	}

	@Override
	public void onConfirm() {
		dialog.dismiss();
		// Menu item 0 is selected before the sign-up screen closes.
		activity.clientHelper.onMenuItemSelected(0);
		activity.finish();
	}
}
