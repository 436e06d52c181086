/*
 * Click handler that finishes the given PlacesActivity, whichever view was clicked.
 */
package com.zenrozo.ntaxi.teprio.ui;

import android.view.View;
import android.view.View.OnClickListener;

class PlacesCloseListener implements OnClickListener {

	final PlacesActivity activity;
	
	PlacesCloseListener(PlacesActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
