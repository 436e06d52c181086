package com.zenrozo.ntaxi.teprio.ui;

import unnamed.ActionDialog;
import unnamed.CancelListener;

class SplashExitCancelListener implements CancelListener {
	private final ActionDialog dialog;
	final SplashActivity activity;

	SplashExitCancelListener(SplashActivity a, ActionDialog d) {
        activity = a;
		dialog = d;
	}

	@Override
	public void onCancel() {
		dialog.dismiss();

        // Cancelling the exit resumes startup. Countries are requested only if the startup checks
        // pass.
        if (activity.checkStartup()) {
			activity.requestCountries();
		}
	}
}
