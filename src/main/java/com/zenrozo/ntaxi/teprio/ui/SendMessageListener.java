/*
 * Sends the typed message only when a ride id is known and the text is neither empty nor
 * whitespace only.
 */
package com.zenrozo.ntaxi.teprio.ui;

import android.view.View;
import android.view.View.OnClickListener;

class SendMessageListener implements OnClickListener {

	final MessageActivity activity;
	
	SendMessageListener(MessageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String message = activity.messageInput.getText().toString();
		if (activity.rideId != null && message != null && !message.trim().equals("")) {
			activity.sendMessage(message);
		}
	}

}
