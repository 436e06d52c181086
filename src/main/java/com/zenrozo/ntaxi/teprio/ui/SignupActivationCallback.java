/*
 * Processes the reply to a profile activation request made from SignupActivity for a given email.
 * A reply that carries an authentication code marks the local profiles row as activated, stores
 * the email and the auth code, and then asks the activity to request verification. A reply without
 * that code, or one that is not JSON, shows the invalid dialog.
 */
package com.zenrozo.ntaxi.teprio.ui;

import java.util.ArrayList;
import java.util.List;

import com.zenrozo.ntaxi.teprio.util.ServiceCallback;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ActivityHelper;
import unnamed.AppState;

/**
 * Callback that processes the web service's response to profile activation requests.
 */
class SignupActivationCallback implements ServiceCallback {
    final SignupActivity activity;
    private final String email;

    SignupActivationCallback(SignupActivity a, String e) {
        activity = a;
        email = e;
    }

    @Override
    public void onSuccess(String response) {
        try {
            JSONObject data = new JSONObject(response);

            if (data.has("authenticationcode")) {
                String authCode = data.getString("authenticationcode");

                try {
                    /*
                     * Create a name-value pair list that contains the values necessary to activate the current profile.
                     */
                    List<NameValuePair> params = new ArrayList<>();
                    params.add(new BasicNameValuePair("actived", "1"));
                    // The actcode column receives the email passed to the constructor, not a value
                    // taken from the response.
                    params.add(new BasicNameValuePair("actcode", email));
                    params.add(new BasicNameValuePair("authcode", authCode));

                    ActivityHelper.updateRecord(activity, "profiles", params, AppState.getInstance().userProfile.getRowId());

                    // Verification is first requested with the selected country's ISO code; if
                    // that throws, it is requested again with the profile's mobile number.
                    try {
                        activity.requestVerification(activity.selectedCountry.getIsoCode());
                    } catch (Exception ex1) {
                        activity.requestVerification(AppState.getInstance().userProfile.getMobile());
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    activity.showActivationError();
                } finally {
                    AppState.getInstance().userProfile.setActivated(1);
                    AppState.getInstance().userProfile.setActivationCode(email);
                    AppState.getInstance().authenticationCode = authCode;
                }
            } else {
                onError(new Exception());
            }
        } catch (JSONException ex) {
            onError(ex);
        }
    }

    @Override
    public void onError(Exception error) {
        activity.showInvalidDialog();
    }
}
