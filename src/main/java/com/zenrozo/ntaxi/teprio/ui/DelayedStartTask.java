/*
 * AsyncTask with no background work, used only to call startCountdown(60000, 20000, 1) from
 * onPostExecute on the UI thread.
 */
package com.zenrozo.ntaxi.teprio.ui;

import android.os.AsyncTask;

class DelayedStartTask extends AsyncTask<Void, Void, Void> {

	final FollowOrderActivity activity;

	DelayedStartTask(FollowOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	protected Void doInBackground(Void... params) {
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		activity.startCountdown(60000L, 20000L, 1);
	}
}
