/*
 * On cancel, cancels the activity's shared confirmDialog first and then calls confirmEnd(true).
 */
package com.zenrozo.ntaxi.teprio.ui;

import unnamed.CancelListener;

class CancelAndRefreshListener implements CancelListener {

	final FollowOrderActivity activity;

	CancelAndRefreshListener(FollowOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel() {
		activity.confirmDialog.cancel();
		activity.confirmEnd(true);
	}
}
