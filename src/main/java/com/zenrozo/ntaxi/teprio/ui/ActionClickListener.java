/*
 * Click handler that asks the follow-order activity to show its ride-cancel dialog whenever the
 * view is tapped.
 */
package com.zenrozo.ntaxi.teprio.ui;

import android.view.View;

class ActionClickListener implements View.OnClickListener {

	final FollowOrderActivity activity;

	ActionClickListener(FollowOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showCancelRideDialog();
	}
}
