/*
 * Splash exit dialog. Pressing back dismisses it and finishes SplashActivity, then passes the key
 * on to the default back handling.
 */
package com.zenrozo.ntaxi.teprio.ui;

import android.content.Context;

import unnamed.ActionDialog;

class SplashExitDialog extends ActionDialog {
    final SplashActivity activity;

	SplashExitDialog(SplashActivity a, Context context, int theme, int messageId, Object listener, int positiveId, int negativeId, int neutralId) {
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
