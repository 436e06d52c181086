/*
 * Each time a watched check box toggles, in either direction, it calls
 * SignupActivity.hiddenKeyboard with the terms check box, whichever button fired.
 */
package com.zenrozo.ntaxi.teprio.ui;

import android.widget.CompoundButton;

class SignupKeyboardCheckListener implements CompoundButton.OnCheckedChangeListener {
    final SignupActivity activity;

    SignupKeyboardCheckListener(SignupActivity a) {
        activity = a;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        SignupActivity.hiddenKeyboard(activity.termsCheckBox);
    }
}
