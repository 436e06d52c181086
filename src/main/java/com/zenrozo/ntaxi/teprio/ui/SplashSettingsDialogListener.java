/*
 * On confirmation it opens the system settings screen for a result with request code 2; the dialog
 * is not dismissed here.
 */
package com.zenrozo.ntaxi.teprio.ui;

import android.content.Intent;
import android.provider.Settings;

import unnamed.ConfirmListener;

class SplashSettingsDialogListener implements ConfirmListener {
    final SplashActivity activity;

	SplashSettingsDialogListener(SplashActivity a) {
		activity = a;
	}
	
	@Override
	public void onConfirm() {
		activity.startActivityForResult(new Intent(Settings.ACTION_SETTINGS), 2);
	}
}
