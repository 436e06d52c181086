/*
 * Service callback that reloads the main activity through ActivityHelper when the request
 * succeeds; an error is ignored and leaves the screen as it is.
 */
package com.zenrozo.ntaxi.teprio.ui;

import com.zenrozo.ntaxi.teprio.util.ServiceCallback;

import unnamed.ActivityHelper;

class CabRequestCallback implements ServiceCallback {

	final MainActivity activity;
	
	CabRequestCallback(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onError(Exception e) { }

	@Override
	public void onSuccess(String result) {
		ActivityHelper.reload(activity);
	}

}
