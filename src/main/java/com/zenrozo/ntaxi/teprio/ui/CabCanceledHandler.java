/*
 * Service callback that, on a successful reply, shows a one-button dialog saying the ride was
 * canceled. The response text is not read, and errors are ignored.
 */
package com.zenrozo.ntaxi.teprio.ui;

import com.zenrozo.ntaxi.teprio.R;
import com.zenrozo.ntaxi.teprio.util.ServiceCallback;

import unnamed.ActionDialog;

class CabCanceledHandler implements ServiceCallback {

	final AcceptNewCabActivity activity;

	CabCanceledHandler(AcceptNewCabActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String response) {
		ActionDialog ad = new ActionDialog(activity, R.drawable.ic_cab, R.string.button_call_taxi,
			R.string.ride_canceled, R.string.dialog_ok_button);
		// Confirming the dialog runs ExitAfterDismissAction, which is given both this handler and
		// the dialog.
		ad.setConfirmListener(new ExitAfterDismissAction(this, ad));
		ad.show();
	}

	@Override
	public void onError(Exception e) {}
}
