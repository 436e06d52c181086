/*
 * Holds only the activity. Nothing is passed to resumeSignup, so that method must read any state
 * it needs from the activity.
 */
package com.zenrozo.ntaxi.teprio.ui;

import unnamed.ConfirmListener;

/**
 * Confirming the SMS dialog resumes the sign-up flow on the activity.
 */
class SignupSmsDialogListener implements ConfirmListener {
    final SignupActivity activity;

    SignupSmsDialogListener(SignupActivity a) {
        activity = a;
    }

    @Override
    public void onConfirm() {
        activity.resumeSignup();
    }
}
