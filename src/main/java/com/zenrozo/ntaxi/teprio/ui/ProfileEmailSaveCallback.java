/*
 * Handles the server reply to an email update. On success it writes the email to the local
 * profiles row, locks the field, hides the save button and updates the in-memory profile. Any
 * exception on the way goes to onError, which shows the save-email error toast.
 */
package com.zenrozo.ntaxi.teprio.ui;

import android.view.View;

import com.zenrozo.ntaxi.teprio.R;
import com.zenrozo.ntaxi.teprio.util.ServiceCallback;
import com.zenrozo.ntaxi.teprio.util.ToastUtils;

import org.apache.http.message.BasicNameValuePair;

import unnamed.ActivityHelper;
import unnamed.AppState;

class ProfileEmailSaveCallback implements ServiceCallback {
	final ProfileEmailSaveListener listener;
	private final String email;

	ProfileEmailSaveCallback(ProfileEmailSaveListener l, String e) {
		listener = l;
		email = e;
	}

	@Override
	public void onSuccess(final String response) {
		try {
			ActivityHelper.updateRecord(listener.activity, "profiles", new BasicNameValuePair("email", email), AppState.getInstance().userProfile.getRowId());

			listener.activity.lockEmailField();
			listener.activity.saveEmailButton.setVisibility(View.GONE);

			// The in-memory email changes last, so if any earlier step throws, the profile keeps
			// its old email.
			AppState.getInstance().userProfile.setEmail(email);
		} catch (Exception ex) {
			onError(ex);
		}
	}

	@Override
	public void onError(Exception error) {
		error.printStackTrace();
		ToastUtils.showToast(listener.activity, R.string.error_save_email);
	}
}
