/*
 * Runnable that captures the message when it is built and shows it when run, with the activity as
 * context. Toast.makeText needs a thread with a Looper, which is why it is posted as a task.
 */
package com.zenrozo.ntaxi.teprio.ui;

import android.widget.Toast;

/**
 * Shows a server message as a long toast. FollowOrderActivity.showToast runs it on the UI thread.
 */
class ShowToastTask implements Runnable {

	final FollowOrderActivity activity;
	private final String message;

	ShowToastTask(FollowOrderActivity activity, String message) {
		this.activity = activity;
		this.message = message;
	}

	@Override
	public void run() {
		Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
	}
}
