/*
 * Handles confirmation of an action dialog. The dialog is closed first; then, if ProfileActivity
 * manages to clear the stored profiles, sign-up reopens in edit mode and this screen finishes.
 * Otherwise the activation-resend message is shown.
 */
package com.zenrozo.ntaxi.teprio.ui;

import android.app.Activity;
import android.content.Intent;

import com.zenrozo.ntaxi.teprio.R;
import com.zenrozo.ntaxi.teprio.util.ToastUtils;

import unnamed.ActionDialog;
import unnamed.ConfirmListener;

class ActivationEditDialogListener implements ConfirmListener {
	private final ActionDialog dialog;
	private final Activity activity;

	ActivationEditDialogListener(ActionDialog d, Activity a) {
		dialog = d;
		activity = a;
	}

	@Override
	public void onConfirm() {
		dialog.dismiss();

		if (ProfileActivity.clearProfiles(activity)) {
			Intent intent = new Intent(activity, SignupActivity.class);
			// The "edit" extra set to true tells SignupActivity it was opened to edit the profile.
			intent.putExtra("edit", true);
			activity.startActivity(intent);
			activity.finish();
		} else {
			ToastUtils.showToast(activity, R.string.activation_resend);
		}
	}
}
