/*
 * Click listener that opens TermsActivity above the sign-up screen; the sign-up screen is not
 * finished, so the user comes back to it.
 */
package com.zenrozo.ntaxi.teprio.ui;

import android.content.Intent;
import android.view.View;

class SignupTermsClickListener implements View.OnClickListener {
    final SignupActivity activity;

    SignupTermsClickListener(SignupActivity a) {
        activity = a;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, TermsActivity.class));
    }
}
