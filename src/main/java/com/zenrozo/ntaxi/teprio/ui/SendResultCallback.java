/*
 * Reports the send result with a long toast, either a sent notice or an error, and finishes the
 * message activity in both cases.
 */
package com.zenrozo.ntaxi.teprio.ui;

import android.widget.Toast;

import com.zenrozo.ntaxi.teprio.R;
import com.zenrozo.ntaxi.teprio.util.ServiceCallback;

class SendResultCallback implements ServiceCallback {

	final MessageActivity activity;
	
	SendResultCallback(MessageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String result) {
		Toast.makeText(activity, activity.getString(R.string.sent_message), Toast.LENGTH_LONG).show();
		activity.finish();
	}

	@Override
	public void onError(Exception e) {
		Toast.makeText(activity, R.string.message_send_error, Toast.LENGTH_LONG).show();
		activity.finish();
	}

}
