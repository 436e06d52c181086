/*
 * Loads the message texts during the splash screen and decides whether the app goes on. A good
 * reply opens the main screen. Any failure, including a reply that parses to no messages or
 * missing countries, goes through onError to the communication error dialog.
 */
package com.zenrozo.ntaxi.teprio.ui;

import org.json.JSONObject;

import com.zenrozo.ntaxi.teprio.util.MessageLoader;
import com.zenrozo.ntaxi.teprio.util.ServiceCallback;

import unnamed.AppState;

class SplashMessagesCallback implements ServiceCallback {

	private final SplashActivity activity;

	SplashMessagesCallback(SplashActivity splashActivity) {
		activity = splashActivity;
	}

	public void onSuccess(String response) {
		try {
			AppState.getInstance().messages = MessageLoader.parseMessages(new JSONObject(response));
			// Main opens only when countries are loaded and at least one message was parsed.
			// Otherwise, as with any exception, the error dialog is shown.
			if(AppState.getInstance().countries != null && AppState.getInstance().messages.size() != 0) {
				activity.openMain();
			}
			else {
				// The parsed messages stay in AppState even though the error dialog is shown.
				onError(new Exception());
			}
		}
		catch(Exception jsonEx) {
			onError(jsonEx);
		}
	}

	public void onError(Exception exception) {
		activity.showCommunicationErrorDialog(false);
	}
}
