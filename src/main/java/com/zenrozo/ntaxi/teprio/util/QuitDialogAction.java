/*
 * Confirm handler for the quit dialog built in AppUtils.showQuitDialog: it finishes the current
 * activity, starts MainActivity with an EXIT extra set to true, stops LocationService and
 * dismisses the dialog.
 */
package com.zenrozo.ntaxi.teprio.util;

import android.app.Activity;
import android.content.Intent;

import com.zenrozo.ntaxi.teprio.ui.MainActivity;

import unnamed.ActionDialog;
import unnamed.ConfirmListener;
import unnamed.LocationService;

class QuitDialogAction implements ConfirmListener {

	private final Activity activity;
	private final ActionDialog dialog;

	QuitDialogAction(Activity activity, ActionDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onConfirm() {
		// CLEAR_TOP delivers the intent to an existing MainActivity in the task and closes the
		// activities above it, rather than stacking a new one.
		Intent intent = new Intent(activity.getApplicationContext(), MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("EXIT", true);
		activity.finish();
		activity.startActivity(intent);
		activity.stopService(new Intent(activity, LocationService.class));
		dialog.dismiss();
	}

}
