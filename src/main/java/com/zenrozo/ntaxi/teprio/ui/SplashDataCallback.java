/*
 * Receives the splash data reply and hands it to a DataParseTask to parse off the UI thread; a
 * request error shows the communication error dialog with false.
 */
package com.zenrozo.ntaxi.teprio.ui;

import com.zenrozo.ntaxi.teprio.util.ServiceCallback;

class SplashDataCallback implements ServiceCallback {

	final SplashActivity activity;

	SplashDataCallback(SplashActivity splashActivity) {
		activity = splashActivity;
	}

	public void onSuccess(final String response) {
		new DataParseTask(this, response).execute("");
	}

	public void onError(Exception exception) {
		activity.showCommunicationErrorDialog(false);
	}

}
