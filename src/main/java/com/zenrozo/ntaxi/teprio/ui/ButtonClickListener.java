/*
 * Click handler that opens the ride activity's cancel dialog and does nothing else.
 */
package com.zenrozo.ntaxi.teprio.ui;

import android.view.View;

class ButtonClickListener implements View.OnClickListener {

	final AcceptRideActivity activity;

	ButtonClickListener(AcceptRideActivity acceptRideActivity) {
		activity = acceptRideActivity;
	}

	public void onClick(View v) {
		activity.showCancelDialog();
	}

}
