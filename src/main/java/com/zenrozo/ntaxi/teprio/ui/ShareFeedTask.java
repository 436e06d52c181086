package com.zenrozo.ntaxi.teprio.ui;

import android.os.Bundle;

import unnamed.FacebookSession;

/**
 * Runnable that posts a message to the Facebook session's own feed (me/feed, POST, with its access
 * token). It passes the raw response to InviteActivity.handleFacebookError.
 */
class ShareFeedTask implements Runnable {

	final InviteActivity activity;
	private final String message;
	private final FacebookSession session;

	ShareFeedTask(InviteActivity activity, String message, FacebookSession session) {
		this.activity = activity;
		this.message = message;
		this.session = session;
	}

	@Override
	public void run() {
		try {
			Bundle params = new Bundle();
			params.putString("message", message);
			params.putString("access_token", session.getAccessToken());
			String response = session.request("me/feed", params, "POST");
			// Any exception, including one from handleFacebookError, is discarded.
			activity.handleFacebookError(response);
		} catch (Exception e) { }
	}
}
