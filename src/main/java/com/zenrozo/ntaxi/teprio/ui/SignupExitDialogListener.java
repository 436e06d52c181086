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
	public void onPositive() {
		dialog.dismiss();
		// The status is reset to 0 before the sign-up screen closes.
		activity.clientHelper.setStatus(0);
		activity.finish();
	}
}
