/*
 * On confirmation it dismisses the dialog and opens the system location source settings for a
 * result with request code 1, so SplashActivity learns in onActivityResult when that screen
 * returns.
 */
package com.zenrozo.ntaxi.teprio.ui;

import android.content.Intent;
import android.provider.Settings;

import unnamed.ActionDialog;
import unnamed.ConfirmListener;

class SplashLocationDialogListener implements ConfirmListener {
	private final ActionDialog dialog;
	final SplashActivity activity;

	SplashLocationDialogListener(SplashActivity a, ActionDialog d) {
        activity = a;
		dialog = d;
	}

	@Override
	public void onConfirm() {
		dialog.dismiss();		
		activity.startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 1);
	}
}
