package com.zenrozo.ntaxi.teprio.ui;

import android.view.View;

/**
 * Listens for a click on the "Change Number" button.
 */
class OpenProfileClickListener implements View.OnClickListener {
	final ActivationActivity activity;
	
	OpenProfileClickListener(ActivationActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		// This delegates to the static helper in ProfileActivity and passes the activation screen.
		ProfileActivity.showChangeNumberDialog(activity);
	}

}
