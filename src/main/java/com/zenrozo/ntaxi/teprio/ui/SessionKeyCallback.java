/*
 * Stores the session key from the server reply in AppState. A reply without sessionkey, or with
 * bad JSON, shows the splash communication error dialog with true.
 */
package com.zenrozo.ntaxi.teprio.ui;

import org.json.JSONException;
import org.json.JSONObject;

import com.zenrozo.ntaxi.teprio.util.ServiceCallback;

import unnamed.AppState;

class SessionKeyCallback implements ServiceCallback {

	private final SplashActivity activity;

	SessionKeyCallback(SplashActivity splashActivity) {
		activity = splashActivity;
	}

	public void onSuccess(String response) {
		try {
			JSONObject sessionResponse = new JSONObject(response);
			if(sessionResponse.has("sessionkey")) {
				AppState.getInstance().sessionKey = sessionResponse.getString("sessionkey");
			}
			else {
				onError(new Exception());
			}
		}
		catch(JSONException jsonEx) {
			onError(jsonEx);
		}
	}

	public void onError(Exception exception) {
		activity.showCommunicationErrorDialog(true);
	}

}
