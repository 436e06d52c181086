/*
 * Confirm listener that only dismisses the dialog it was built with; used for single-button
 * alerts.
 */
package com.zenrozo.ntaxi.teprio.util;

import unnamed.ActionDialog;
import unnamed.ConfirmListener;

class DismissDialogListener implements ConfirmListener {

    private final ActionDialog dialog;

    DismissDialogListener(final ActionDialog dialog) {
        this.dialog = dialog;
    }
	
	@Override
	public void onConfirm() {
		this.dialog.dismiss();
	}

}
