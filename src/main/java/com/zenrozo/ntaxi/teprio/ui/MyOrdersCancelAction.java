/*
 * Cancel listener for the my-orders dialog; it only cancels the dialog and never uses the stored
 * activity.
 */
package com.zenrozo.ntaxi.teprio.ui;

import unnamed.ActionDialog;
import unnamed.CancelListener;

class MyOrdersCancelAction implements CancelListener {

	final MyOrdersActivity activity;
	private final ActionDialog dialog;
	
	MyOrdersCancelAction(MyOrdersActivity activity, ActionDialog dialog) { 
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onCancel() {
		dialog.cancel();
	}

}
