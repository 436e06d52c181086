/*
 * Handles the reply to a request made by ActivationActivity. A readable reply overwrites
 * AppState's messages before the activity is told to show its thanks dialog, while a network error
 * changes nothing.
 */
package com.zenrozo.ntaxi.teprio.ui;

import org.json.JSONObject;

import com.zenrozo.ntaxi.teprio.util.MessageLoader;
import com.zenrozo.ntaxi.teprio.util.ServiceCallback;

import unnamed.AppState;

/**
 * This parses messages from the reply into AppState, then shows the thanks dialog.
 */
class ActivationMessagesCallback implements ServiceCallback {
	final ActivationActivity activity;
	
	ActivationMessagesCallback(ActivationActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onSuccess(String response) {
		try {
			// A reply that is not a JSON object throws here, before messages are touched, and goes
			// to showSendError.
			JSONObject data = new JSONObject(response);
			
			AppState.getInstance().messages = MessageLoader.parseMessages(data);
				
			// A reply that cannot be read shows the send error instead of the thanks dialog;
			// onError ends silently.
			activity.showThanksDialog();
		} catch (Exception e) {
			activity.showSendError();
		}
	}

	@Override
	public void onError(Exception error) {
	}
}
