/*
 * Reads the phone, first name and last name into SignupActivity's fields, then calls
 * onSignUpClicked only when the form passes two stages of checks. Otherwise it shows the invalid
 * dialog.
 */
package com.zenrozo.ntaxi.teprio.ui;

import android.view.View;

import com.zenrozo.ntaxi.teprio.R;

/**
 * Button click listener that validates the sign-up form before submitting it.
 *
 */
class SignupValidateClickListener implements View.OnClickListener {
    final SignupActivity activity;

    SignupValidateClickListener(SignupActivity a) {
        activity = a;
    }

    @Override
    public void onClick(View v) {
        final int minLength = activity.getResources().getInteger(R.integer.base_min_length);

        // The values are stored on the activity before validation, so they stay there even when
        // the form is rejected.
        activity.mobile = activity.phoneField.getText().toString();
        activity.firstName = activity.firstNameField.getText().toString();
        activity.lastName = activity.lastNameField.getText().toString();

        // First stage: both names are non-empty and at least base_min_length long, the mobile is
        // non-empty, and the terms box is checked.
        if (!activity.firstName.equals("") && !activity.lastName.equals("") && activity.firstName.length() >= minLength && activity.lastName.length() >= minLength && !activity.mobile.equals("") && activity.termsCheckBox.isChecked()) {
            // Second stage: the mobile must reach the selected country's minimum phone length, and
            // each name must be longer than three characters whatever base_min_length allows.
            // "Anna" passes and "Ann" fails.
            if (activity.mobile.length() >= activity.selectedCountry.getPhoneMinLength() && activity.firstName.length() > 3 && activity.lastName.length() > 3) {
                activity.onSignUpClicked();
            } else {
                activity.showInvalidDialog();
            }
        } else {
            activity.showInvalidDialog();
        }
    }
}
