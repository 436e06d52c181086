/*
 * Starts an InviteFriendsTask when at least one contact is in the list; with an empty list the
 * screen simply closes.
 */
package com.zenrozo.ntaxi.teprio.ui;

import android.view.View;

class SendEmailSendListener implements View.OnClickListener {
	final SendEmailActivity activity;

	SendEmailSendListener(SendEmailActivity a) {
		activity = a;
	}

	@Override
	public void onClick(View v) {
		if (activity.contacts.size() >= 1) {
			InviteFriendsTask task = new InviteFriendsTask(this);
			task.execute();
		} else {
			activity.finish();
		}
	}
}
