package com.zenrozo.ntaxi.teprio.ui;

import unnamed.ActionDialog;
import unnamed.ConfirmListener;

class SplashConfirmListener implements ConfirmListener {

	private final SplashActivity activity;
	private final ActionDialog dialog;
	private final boolean sessionError;

	SplashConfirmListener(SplashActivity splashActivity, ActionDialog actionDialog, boolean sessionError) {
		activity = splashActivity;
		dialog = actionDialog;
		this.sessionError = sessionError;
	}

	/**
	 * The flag given at construction picks the retry: true reconnects, false requests the countries
	 * again.
	 */
	public void onConfirm() {
		dialog.dismiss();
		if(sessionError) {
			activity.connect();
		}
		else {
			activity.requestCountries();
		}
	}

}
