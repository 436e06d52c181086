/*
 * Cancel listener whose onCancel only cancels the ActionDialog it was built with.
 */
package com.zenrozo.ntaxi.teprio.ui;

import unnamed.ActionDialog;
import unnamed.CancelListener;

class CancelDialogAction implements CancelListener {

	private final ActionDialog dialog;
	
	CancelDialogAction(ActionDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onCancel() {
		dialog.cancel();
	}

}
