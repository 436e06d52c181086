/*
 * Confirm action that first closes its dialog and then starts the stored intent from the given
 * context.
 */
package com.zenrozo.ntaxi.teprio.ui;

import android.content.Context;
import android.content.Intent;

import unnamed.ActionDialog;
import unnamed.ConfirmListener;

class DialogStartActivityAction implements ConfirmListener {

	private final Context context;
	private final ActionDialog dialog;
	private final Intent intent;
	
	DialogStartActivityAction(ActionDialog dialog, Context context, Intent intent) { 
		this.dialog = dialog;
		this.context = context;
		this.intent = intent;
	}

	@Override
	public void onConfirm() {
		dialog.dismiss();
		context.startActivity(intent);
	}

}
