/*
 * Cancel handler for an ActionDialog: when the dialog reports a cancel, it cancels that same
 * dialog.
 */
package com.zenrozo.ntaxi.teprio.util;

import unnamed.ActionDialog;
import unnamed.CancelListener;

class DialogCancelAction implements CancelListener {

	private final ActionDialog dialog;

	DialogCancelAction(ActionDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onCancel() {
		dialog.cancel();
	}

}
