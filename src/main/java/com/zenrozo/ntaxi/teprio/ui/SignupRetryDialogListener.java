package com.zenrozo.ntaxi.teprio.ui;

import unnamed.ConfirmListener;

/**
 * Confirming the retry dialog resumes the sign-up flow on the activity.
 */
class SignupRetryDialogListener implements ConfirmListener {
    final SignupActivity activity;

    SignupRetryDialogListener(SignupActivity a) {
        activity = a;
    }

    @Override
    public void onConfirm() {
        activity.resumeSignup();
    }
}
