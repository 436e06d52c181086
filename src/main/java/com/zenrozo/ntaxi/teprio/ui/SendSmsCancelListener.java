/*
 * Click listener that closes the SMS invitation screen without launching any message.
 */
package com.zenrozo.ntaxi.teprio.ui;

import android.view.View;

class SendSmsCancelListener implements View.OnClickListener {
	final SendSMSActivity activity;

	SendSmsCancelListener(SendSMSActivity a) {
		activity = a;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
