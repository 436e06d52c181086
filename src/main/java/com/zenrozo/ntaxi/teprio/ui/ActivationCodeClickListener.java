package com.zenrozo.ntaxi.teprio.ui;

import android.view.View;

/**
 * Listens for clicking the OK button after the user has entered the activation
 * code.
 */
class ActivationCodeClickListener implements View.OnClickListener {
	final ActivationActivity parent;
	
	ActivationCodeClickListener(ActivationActivity activity) {
		parent = activity;
	}
	
	@Override
	public void onClick(View v) {
		// The code is stored on the activity before the check, because ActivationCodeResponse
		// reads it later as parent.parent.activationCode. An empty code sends nothing.
		parent.activationCode = parent.activationCodeInput.getText().toString();
		if (!parent.activationCode.equals("")) {
			parent.activateUser(new ActivationCodeResponse(this));
		} else {
			parent.showInvalidCodeDialog();
		}
	}

}
