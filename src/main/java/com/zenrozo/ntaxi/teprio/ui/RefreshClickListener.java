/*
 * Click handler that marks a new location fix as needed and then asks the activity for the
 * location.
 */
package com.zenrozo.ntaxi.teprio.ui;

import android.view.View;
import android.view.View.OnClickListener;

class RefreshClickListener implements OnClickListener {

	final MainActivity activity;
	
	RefreshClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.needsLocationFix = true;
		activity.requestLocation();
	}

}
