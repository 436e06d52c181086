/*
 * Handles the reply to SignupActivity's messages request. The reply replaces AppState's messages
 * and then the thanks dialog appears, as in ActivationMessagesCallback, but no error is shown on
 * any failure.
 */
package com.zenrozo.ntaxi.teprio.ui;

import com.zenrozo.ntaxi.teprio.util.MessageLoader;
import com.zenrozo.ntaxi.teprio.util.ServiceCallback;

import org.json.JSONObject;

import unnamed.AppState;

class SignupMessagesCallback implements ServiceCallback {
    final SignupActivity activity;

    SignupMessagesCallback(SignupActivity a) {
        activity = a;
    }

    @Override
    public void onSuccess(String response) {
        try {
            // The thanks dialog appears only if the messages parse. Parse failures and service
            // errors are silently ignored.
            AppState.getInstance().messages = MessageLoader.parseMessages(new JSONObject(response));
            // If showThanksDialog throws, the catch below swallows that as well.
            activity.showThanksDialog();
        } catch (Exception ex) {
            
        }
    }

    @Override
    public void onError(Exception error) {

    }
}
