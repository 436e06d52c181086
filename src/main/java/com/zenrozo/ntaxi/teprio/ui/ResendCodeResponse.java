/*
 * Handles the reply to a resend-code request by passing its "success" flag to the activation
 * screen's resend dialog. Any failure shows a resend error toast.
 */
package com.zenrozo.ntaxi.teprio.ui;

import com.zenrozo.ntaxi.teprio.R;
import com.zenrozo.ntaxi.teprio.util.ServiceCallback;
import com.zenrozo.ntaxi.teprio.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles a response from the server to resending the activation code.
 */
class ResendCodeResponse implements ServiceCallback {
	final ResendCodeClickListener parent;
	
	ResendCodeResponse(ResendCodeClickListener parent) {
		this.parent = parent;
	}
	
	@Override
	public void onSuccess(String response) {
		try {
			JSONObject responseBody = new JSONObject(response);
			// A reply without "success" shows nothing. A non-boolean value throws JSONException
			// and reaches onError.
			if (responseBody.has("success")) {
				parent.activity.showResendDialog(responseBody.getBoolean("success"));
			}
		} catch(JSONException e) {
			onError(e);
		}
	}

	@Override
	public void onError(Exception error) {
		ToastUtils.showToast(parent.activity, R.string.error_activation_resend);
	}
}
