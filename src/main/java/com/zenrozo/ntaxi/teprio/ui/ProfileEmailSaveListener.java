/*
 * Validates the email typed in ProfileActivity and asks the activity to save it, passing a
 * callback that holds the value.
 */
package com.zenrozo.ntaxi.teprio.ui;

import android.view.View;

class ProfileEmailSaveListener implements View.OnClickListener {
	final ProfileActivity activity;

	ProfileEmailSaveListener(ProfileActivity a) {
		activity = a;
	}

	@Override
	public void onClick(View v) {
		final String email = activity.emailEdit.getText().toString();

		// An email is accepted when it is non-empty, passes isValidEmail and is at most 254
		// characters long.
		if (!email.equals("") && activity.isValidEmail(email) && email.length() < 255) {
			activity.updateEmail(email, new ProfileEmailSaveCallback(this, email));
		} else {
			activity.showInvalidEmailDialog();
		}
	}
}
