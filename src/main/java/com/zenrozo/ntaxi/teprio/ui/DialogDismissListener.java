/*
 * Cancel listener that only dismisses the action dialog it was given, with no further effect.
 */
package com.zenrozo.ntaxi.teprio.ui;

import unnamed.ActionDialog;
import unnamed.CancelListener;

class DialogDismissListener implements CancelListener {
	private final ActionDialog dialog;

	DialogDismissListener(ActionDialog d) {
		dialog = d;
	}

	@Override
	public void onCancel() {
		dialog.dismiss();
	}
}
