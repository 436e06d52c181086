/*
 * Handles the server reply to a sign-up profile save. On success it builds a new in-memory
 * UserProfile from the name, mobile and country that SignupActivity collected, and saves it
 * locally. It then opens ActivationActivity for SMS activation or activates directly with the
 * returned code. Every failure path ends in the profile-save error toast.
 */
package com.zenrozo.ntaxi.teprio.ui;

import android.content.Intent;

import com.zenrozo.ntaxi.teprio.R;
import com.zenrozo.ntaxi.teprio.util.ServiceCallback;
import com.zenrozo.ntaxi.teprio.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ActivityHelper;
import unnamed.AppState;
import unnamed.UserProfile;

class SignupProfileSaveCallback implements ServiceCallback {
    final SignupActivity activity;

    SignupProfileSaveCallback(SignupActivity a) {
        activity = a;
    }

    @Override
    public void onSuccess(String response) {
        try {
            JSONObject data = new JSONObject(response);

            // A missing "success" key, or a missing "activationcode" when success is true, makes
            // these getters throw JSONException, which reaches onError.
            if (data.getBoolean("success")) {
                String authCode = data.getString("activationcode");

                // The new profile replaces AppState's userProfile before it is saved locally, so
                // it stays in memory even when the row id check later fails.
                AppState.getInstance().userProfile = new UserProfile();
                AppState.getInstance().userProfile.setFirstName(activity.firstName);
                AppState.getInstance().userProfile.setLastName(activity.lastName);
                AppState.getInstance().userProfile.setMobile(activity.mobile);
                AppState.getInstance().userProfile.setIsoCode(activity.selectedCountry.getIsoCode());

                long profileId = ActivityHelper.saveProfile(activity, AppState.getInstance().userProfile);
                AppState.getInstance().userProfile.setId(profileId);
                int rowId = AppState.getInstance().userProfile.getRowId();

                // Activation proceeds only if the profile was stored, with a positive row id.
                // Otherwise the error toast is shown.
                if (rowId > 0) {
                    // With SMS activation, the country's ISO code goes to ActivationActivity and
                    // this screen finishes. Otherwise the returned activationcode is passed to
                    // activateWithCode and SignupActivity stays open.
                    if (activity.smsActivation) {
                        Intent intent = new Intent(activity, ActivationActivity.class);
                        intent.putExtra("isoCode", activity.selectedCountry.getIsoCode());

                        activity.startActivity(intent);
                        activity.finish();
                    } else {
                        activity.activateWithCode(authCode);
                    }
                } else {
                    onError(new Exception());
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
        ToastUtils.showToast(activity, R.string.error_profile_save);
    }
}
