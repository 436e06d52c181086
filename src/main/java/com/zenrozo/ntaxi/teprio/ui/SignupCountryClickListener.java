/*
 * Opens CountryChoiceActivity for a result with request code 989, so its result reaches
 * SignupActivity's onActivityResult tagged with that code.
 */
package com.zenrozo.ntaxi.teprio.ui;

import android.content.Intent;
import android.view.View;

/**
 * Listener for country control clicks.
 */
class SignupCountryClickListener implements View.OnClickListener {
    final SignupActivity activity;

    SignupCountryClickListener(SignupActivity a) {
        activity = a;
    }

    @Override
    public void onClick(View v) {
        activity.startActivityForResult(new Intent(activity, CountryChoiceActivity.class), 989);
    }
}
