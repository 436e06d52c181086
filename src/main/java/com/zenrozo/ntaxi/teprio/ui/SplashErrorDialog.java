/*
 * Splash error dialog. Pressing back dismisses it and finishes SplashActivity before the default
 * back handling runs.
 */
package com.zenrozo.ntaxi.teprio.ui;

import android.content.Context;

import unnamed.ActionDialog;

class SplashErrorDialog extends ActionDialog {
    final SplashActivity activity;

	SplashErrorDialog(SplashActivity a, Context context, int theme, int messageId, Object listener, int positiveId, int negativeId, int neutralId) {
		super(context, theme, messageId, listener, positiveId, negativeId, neutralId);
        activity = a;
	}	

	@Override
	public void onBackPressed() {		
		dismiss();
        activity.finish();

		super.onBackPressed();
	}	
}
