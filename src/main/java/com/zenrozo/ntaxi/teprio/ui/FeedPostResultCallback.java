/*
 * Result callback that forwards the received string, together with the stored Facebook session, to
 * the follow-order activity's postToFacebook.
 */
package com.zenrozo.ntaxi.teprio.ui;

import unnamed.FacebookSession;
import unnamed.ResultCallback;

class FeedPostResultCallback implements ResultCallback {

	final FollowOrderActivity activity;
	private final FacebookSession session;

	FeedPostResultCallback(FollowOrderActivity activity, FacebookSession session) {
		this.activity = activity;
		this.session = session;
	}

	@Override
	public void onResult(String result) {
		activity.postToFacebook(session, result);
	}
}
