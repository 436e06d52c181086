package com.zenrozo.ntaxi.teprio.ui;

import org.json.JSONObject;

import com.zenrozo.ntaxi.teprio.util.MessageLoader;
import com.zenrozo.ntaxi.teprio.util.ServiceCallback;

import unnamed.AppState;

/**
 * This parses messages from the reply into AppState, then shows the thanks dialog.
 */
class ProfileLoadResponse implements ServiceCallback {
	final ActivationActivity activity;
	
	ProfileLoadResponse(ActivationActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onSuccess(String response) {
		try {
			JSONObject data = new JSONObject(response);
			
			AppState.getInstance().messages = MessageLoader.parseMessages(data);
				
			// Any failure, and onError too, ends silently without the thanks dialog.
			activity.showThanksDialog();
		} catch (Exception e) { }
	}

	@Override
	public void onError(Exception error) {
	}
}
