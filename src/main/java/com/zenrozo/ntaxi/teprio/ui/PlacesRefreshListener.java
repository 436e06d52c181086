/*
 * Holds only its PlacesActivity, and each tap calls loadPlaces once; the activity decides what a
 * reload does.
 */
package com.zenrozo.ntaxi.teprio.ui;

import android.view.View;

/**
 * Click handler that reloads the place list on the owning activity.
 */
class PlacesRefreshListener implements View.OnClickListener {
	final PlacesActivity activity;

	PlacesRefreshListener(PlacesActivity a) {
		activity = a;
	}

	@Override
	public void onClick(View v) {
		activity.loadPlaces();
	}
}
