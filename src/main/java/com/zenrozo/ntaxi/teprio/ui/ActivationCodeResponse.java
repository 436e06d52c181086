package com.zenrozo.ntaxi.teprio.ui;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import com.zenrozo.ntaxi.teprio.util.ServiceCallback;

import unnamed.ActivityHelper;
import unnamed.AppState;

/**
 * Handles a response from the server to activating the user's profile with the
 * previously entered code.
 */
class ActivationCodeResponse implements ServiceCallback {
	final ActivationCodeClickListener parent;
	
	ActivationCodeResponse(ActivationCodeClickListener parent) {
		this.parent = parent;
	}
	
	@Override
	public void onSuccess(String response) {
		try {
			JSONObject responseBody = new JSONObject(response);
			
			// A reply without authenticationcode is treated as an error, which shows the invalid
			// code dialog.
			if (responseBody.has("authenticationcode")) {
				String authCode = responseBody.getString("authenticationcode");
				
				try {
					// On success, the user's profile is updated with the
					// activation data.
					List<BasicNameValuePair> data =  new ArrayList<BasicNameValuePair>();
					// These pairs are sent to "profiles" with the profile's own callback.
					data.add(new BasicNameValuePair("actived", "1"));
					data.add(new BasicNameValuePair("actcode", parent.parent.activationCode));
					data.add(new BasicNameValuePair("authcode", authCode));
					
					ActivityHelper.updateAllRows
						(parent.parent, "profiles", data, parent.parent.profile.getCallback());
					
					try {
						// The isoCode extra is preferred. Any failure, such as missing extras,
						// falls back to the profile's country code.
						parent.parent.requestMessages(parent.parent.getIntent().getExtras().getString("isoCode"));	
					} catch(Exception e) {
						parent.parent.requestMessages(AppState.getInstance().userProfile.getCountryCode());
					}
				} catch (Exception e) {
					e.printStackTrace();
					parent.parent.showSendError();
				} finally {
					// The finally block runs even when sending or requestMessages threw, so the
					// profile is marked activated and the auth code is kept either way.
					AppState.getInstance().userProfile.setActivated(1);
					AppState.getInstance().userProfile.setActivationCode(parent.parent.activationCode);
					AppState.getInstance().authenticationCode = authCode;
				}
			} else {
				onError(new Exception());
			}
		} catch (JSONException e) {
			onError(e);
		}
	}

	@Override
	public void onError(Exception error) {
		// Every failure, including unparsable JSON, ends in the invalid code dialog.
		parent.parent.showInvalidCodeDialog();
	}
}
