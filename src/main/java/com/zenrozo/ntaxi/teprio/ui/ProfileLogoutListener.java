/*
 * Click listener whose only action is to open ProfileActivity's change-number dialog for this
 * activity.
 */
package com.zenrozo.ntaxi.teprio.ui;

import android.view.View;

class ProfileLogoutListener implements View.OnClickListener {
	final ProfileActivity activity;

	ProfileLogoutListener(ProfileActivity a) {
		activity = a;
	}

	@Override
	public void onClick(View v) {
		ProfileActivity.showChangeNumberDialog(activity);
	}
}
