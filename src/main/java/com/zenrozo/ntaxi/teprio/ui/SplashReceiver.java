/*
 * Broadcast receiver for SplashActivity that reads an "error" flag and an "errId" string from the
 * intent extras. With no error, or with a phone registration error, the activity connects. In the
 * phone registration case, SMS activation is first turned off in AppState.
 */
package com.zenrozo.ntaxi.teprio.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.AppState;

class SplashReceiver extends BroadcastReceiver {
	final SplashActivity activity;

	SplashReceiver(SplashActivity a) {
		activity = a;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// An intent without extras is ignored.
		if (intent.getExtras() != null) {
			boolean error = intent.getExtras().getBoolean("error");

			if (error) {
				String errorId = intent.getExtras().getString("errId");

				// ACCOUNT_MISSING and AUTHENTICATION_FAILED lead to no action. Any other error id
				// unregisters the push receiver and finishes the splash screen.
				if (errorId.equals("ACCOUNT_MISSING") || errorId.equals("AUTHENTICATION_FAILED")) {

				} else if (errorId.equals("PHONE_REGISTRATION_ERROR")) {
					AppState.getInstance().smsActivationEnabled = false;
					activity.connect();
				} else {
					activity.unregisterPushReceiver();
					activity.finish();
				}
			} else {
				activity.connect();
			}
		}
	}
}
