package com.zenrozo.ntaxi.teprio.ui;

import unnamed.ActionDialog;
import unnamed.CancelListener;

class SplashCancelDialogListener implements CancelListener {
    final SplashActivity activity;
	private final ActionDialog dialog;

	SplashCancelDialogListener(SplashActivity a, ActionDialog d) {
        activity = a;
		dialog = d;
	}

	@Override
	public void onCancel() {
		dialog.cancel();
		
		// Startup resumes after the dialog closes. Countries are requested only when the startup
		// checks pass.
		if (activity.checkStartup()) {
			activity.requestCountries();
		}
	}
}
