/*
 * On confirm, opens the rating dialog and only then dismisses the shared confirmDialog.
 */
package com.zenrozo.ntaxi.teprio.ui;

import unnamed.ConfirmListener;

class ClearRideConfirmListener implements ConfirmListener {

	final FollowOrderActivity activity;

	ClearRideConfirmListener(FollowOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onConfirm() {
		activity.showRatingDialog();
		activity.confirmDialog.dismiss();
	}
}
