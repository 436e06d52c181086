/*
 * Cancel handler that only cancels the activity's shared confirmDialog and takes no other ride
 * action.
 */
package com.zenrozo.ntaxi.teprio.ui;

import unnamed.CancelListener;

class DialogCancelListener implements CancelListener {

	final FollowOrderActivity activity;

	DialogCancelListener(FollowOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel() {
		activity.confirmDialog.cancel();
	}
}
