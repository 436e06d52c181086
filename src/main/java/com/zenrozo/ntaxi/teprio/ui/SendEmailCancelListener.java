/*
 * Click listener that closes the email invitation screen, leaving any contacts in the list unsent.
 */
package com.zenrozo.ntaxi.teprio.ui;

import android.view.View;

class SendEmailCancelListener implements View.OnClickListener {
	final SendEmailActivity activity;

	SendEmailCancelListener(SendEmailActivity a) {
		activity = a;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
