/*
 * Login callback that starts the stored intent from the parent action's activity on success; on
 * error nothing starts and nothing is reported.
 */
package com.zenrozo.ntaxi.teprio.ui;

import android.content.Intent;

import com.zenrozo.ntaxi.teprio.util.ServiceCallback;

class StartActivityCallback implements ServiceCallback {

	final OrderConfirmAction parent;
	private final Intent intent;
	
	StartActivityCallback(OrderConfirmAction parent, Intent intent) {
		this.parent = parent;
		this.intent = intent;
	}

	@Override
	public void onError(Exception e) {	}

	@Override
	public void onSuccess(String result) {
		parent.activity.startActivity(intent);
	}

}
