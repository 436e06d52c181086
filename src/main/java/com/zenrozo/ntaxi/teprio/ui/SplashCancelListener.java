/*
 * Cancel handler for a splash error dialog: it dismisses the dialog and then closes the splash
 * activity.
 */
package com.zenrozo.ntaxi.teprio.ui;

import unnamed.ActionDialog;
import unnamed.CancelListener;

class SplashCancelListener implements CancelListener {

	private final SplashActivity activity;
	private final ActionDialog dialog;

	SplashCancelListener(SplashActivity splashActivity, ActionDialog actionDialog) {
		activity = splashActivity;
		dialog = actionDialog;
	}

	public void onCancel() {
		dialog.dismiss();
		activity.finish();
	}

}
