/*
 * Passes each reply string, unparsed, to SignupActivity.handleSignupResponse, leaving the parsing
 * and its errors to the activity.
 */
package com.zenrozo.ntaxi.teprio.ui;

import com.zenrozo.ntaxi.teprio.util.ServiceCallback;

/**
 * Callback that hands the web service's response over to the sign-up activity.
 */
class SignupFirstPacketCallback implements ServiceCallback {
    final SignupActivity activity;

    SignupFirstPacketCallback(SignupActivity a) {
        activity = a;
    }

    @Override
    public void onSuccess(String response) {
        // Runs for every reply that arrives, because nothing in the string is checked here.
        activity.handleSignupResponse(response);
    }

    /**
     * Errors are dropped here, so the activity hears only about successful responses.
     */
    @Override
    public void onError(Exception error) {

    }
}
