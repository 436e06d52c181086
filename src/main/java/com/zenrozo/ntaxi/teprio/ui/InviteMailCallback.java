/*
 * Service callback for each invitation request: a success response is ignored, and an error only
 * has its stack trace printed.
 */
package com.zenrozo.ntaxi.teprio.ui;

import com.zenrozo.ntaxi.teprio.util.ServiceCallback;

class InviteMailCallback implements ServiceCallback {
	final InviteFriendsTask task;

	InviteMailCallback(InviteFriendsTask t) {
		task = t;
	}

	@Override
	public void onSuccess(String response) {
		
	}

	@Override
	public void onError(Exception error) {
		error.printStackTrace();
	}
}
