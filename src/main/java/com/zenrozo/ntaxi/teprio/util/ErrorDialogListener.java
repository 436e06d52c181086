/*
 * Confirm listener that dismisses its dialog and then, if a callback was given, passes it a
 * generic Exception, so the caller's error path runs only after the user acknowledges.
 */
package com.zenrozo.ntaxi.teprio.util;

import unnamed.ActionDialog;
import unnamed.ConfirmListener;

class ErrorDialogListener implements ConfirmListener {

    private final ActionDialog dialog;
    private final ServiceCallback callback;

    ErrorDialogListener(final ActionDialog dialog, final ServiceCallback callback) {
        this.dialog = dialog;
        this.callback = callback;
    }
	
	@Override
	public void onConfirm() {
        this.dialog.dismiss();
        if(callback != null) {
        	callback.onError(new Exception());
        }
	}

}
