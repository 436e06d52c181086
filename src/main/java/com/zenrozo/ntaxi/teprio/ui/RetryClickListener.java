package com.zenrozo.ntaxi.teprio.ui;

import android.view.View;

class RetryClickListener implements View.OnClickListener {

	final FollowOrderActivity activity;

	RetryClickListener(FollowOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Calls finishRide with false, while the automatic paths pass true.
		activity.finishRide(false);
	}
}
