package com.zenrozo.ntaxi.teprio.ui;

import unnamed.ActionDialog;
import unnamed.ConfirmListener;

class SplashConfirmListener implements ConfirmListener {

	private final SplashActivity activity;
	private final ActionDialog dialog;
	private final boolean success;

	SplashConfirmListener(SplashActivity splashActivity, ActionDialog actionDialog, boolean sessionError) {
		activity = splashActivity;
		dialog = actionDialog;
		success = sessionError;
	}

	/**
	 * The flag given at construction picks the retry: true reconnects, false checks the version
	 * again.
	 */
	public void onConfirm() {
		dialog.dismiss();
		if(success) {
			activity.connect();
		}
		else {
			activity.checkVersion();
		}
	}

}
