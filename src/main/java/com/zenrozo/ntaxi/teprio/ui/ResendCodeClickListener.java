package com.zenrozo.ntaxi.teprio.ui;

import android.view.View;

/**
 * Listens for a press on the "Resend Activation Code" button.
 */
class ResendCodeClickListener implements View.OnClickListener {
	final ActivationActivity activity;
	
	ResendCodeClickListener(ActivationActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		// Resending runs the activity's registerUser again, with a callback for the resend reply.
		activity.registerUser(new ResendCodeResponse(this));
	}
}
