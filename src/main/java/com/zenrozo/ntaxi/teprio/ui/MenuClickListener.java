/*
 * Click handler that asks the activity's driverInfo to dial the driver, passing the activity as
 * the context.
 */
package com.zenrozo.ntaxi.teprio.ui;

import android.view.View;

class MenuClickListener implements View.OnClickListener {

	final FollowOrderActivity activity;

	MenuClickListener(FollowOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Dials the driver from this activity.
		activity.driverInfo.dialDriver(activity);
	}
}
