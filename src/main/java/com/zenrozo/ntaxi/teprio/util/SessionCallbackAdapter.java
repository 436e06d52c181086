/*
 * Routes the re-login call's outcome back to the original request: a reply is checked for a new
 * session key, and any failure schedules another restore attempt.
 */
package com.zenrozo.ntaxi.teprio.util;

class SessionCallbackAdapter implements ServiceCallback {

    final ServiceRequest request;

    SessionCallbackAdapter(ServiceRequest request) {
        this.request = request;
    }

	@Override
	public void onSuccess(String response) {
        this.request.handleSessionResponse(response);
		
	}

	@Override
	public void onError(Exception e) {
		// The restore is tried again, up to the retry limit.
		this.request.scheduleRetry();
	}
	
	

}
