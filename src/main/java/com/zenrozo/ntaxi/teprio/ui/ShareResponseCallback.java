package com.zenrozo.ntaxi.teprio.ui;

import unnamed.FacebookSession;
import unnamed.ResultCallback;

/**
 * Result callback that passes the received message and the stored session to
 * InviteActivity.postToFacebook, pairing each result with the session it was built with.
 */
class ShareResponseCallback implements ResultCallback {

	final InviteActivity activity;
	private final FacebookSession session;

	ShareResponseCallback(InviteActivity activity, FacebookSession session) {
		this.activity = activity;
		this.session = session;
	}

	@Override
	public void onResult(String message) {
		activity.postToFacebook(session, message);
	}
}
