/*
 * Closes the splash activity when an ActionDialog is dismissed without its action taken; the cast
 * requires every dialog it listens to to be an ActionDialog.
 */
package com.zenrozo.ntaxi.teprio.ui;

import android.content.DialogInterface;

import unnamed.ActionDialog;

class SplashDismissListener implements DialogInterface.OnDismissListener {

	private final SplashActivity activity;

	SplashDismissListener(SplashActivity splashActivity) {
		activity = splashActivity;
	}
	
	public void onDismiss(DialogInterface dialog) {
		if (!((ActionDialog)dialog).wasActionTaken()) {
			activity.finish();
		}
	}

}
