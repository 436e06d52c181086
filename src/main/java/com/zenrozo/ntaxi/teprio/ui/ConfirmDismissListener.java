/*
 * Confirm handler that dismisses the dialog it was built with and then calls confirmEnd with the
 * boolean fixed at construction.
 */
package com.zenrozo.ntaxi.teprio.ui;

import unnamed.ActionDialog;
import unnamed.ConfirmListener;

class ConfirmDismissListener implements ConfirmListener {

	final FollowOrderActivity activity;
	private final ActionDialog dialog;
	/**
	 * Passed unchanged to confirmEnd; the two branches below differ only in this argument.
	 */
	private final boolean flag;

	ConfirmDismissListener(FollowOrderActivity activity, ActionDialog dialog, boolean flag) {
		this.activity = activity;
		this.dialog = dialog;
		this.flag = flag;
	}

	@Override
	public void onConfirm() {
		dialog.dismiss();
		if (flag) {
			activity.confirmEnd(true);
		}else{
			activity.confirmEnd(false);
		}
	}
}
