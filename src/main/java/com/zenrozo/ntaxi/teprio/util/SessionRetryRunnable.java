/*
 * Makes one session-restore attempt after the retry delay. Below 5 attempts it logs in again with
 * the stored authentication code, or sends a first packet when there is no code, and the reply
 * goes to the request's sessionCallback.
 */
package com.zenrozo.ntaxi.teprio.util;

import android.util.Log;

import com.zenrozo.ntaxi.teprio.ui.SplashActivity;

import unnamed.AppState;

class SessionRetryRunnable implements Runnable {
	
	
	final ServiceRequest request;

    SessionRetryRunnable(ServiceRequest request) {
        this.request = request;
    }

	@Override
	public void run() {
		// retryCount starts at 0, so attempts 0 through 4 go out and the sixth run shows the
		// communication error.
		if (request.retryCount < 5) {
            Log.i("ServiceConsumer", "Try session restaure: " + request.retryCount);

            final String authCode = AppState.getInstance().authenticationCode;
            if (authCode != null) {
            	ServiceRequest.loginWithCode(request.context, authCode, request.sessionCallback);
            } else {
            	SplashActivity.sendFirstPacket(request.context, request.sessionCallback, false);
            }
        } else {
        	if (request.progressDialog != null) request.progressDialog.dismiss();
        	ServiceRequest.showCommunicationError(request.getContext(), request.callback);
        }
        // The count rises even after the limit has been reached.
        request.retryCount++;
	}

}
