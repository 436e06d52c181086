/*
 * Opens the places screen for a result with request code 10012, but only when AppState holds a
 * valid current place; otherwise the click is ignored.
 */
package com.zenrozo.ntaxi.teprio.ui;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import unnamed.AppState;

class OpenPlacesListener implements OnClickListener {

	final MainActivity activity;
	
	OpenPlacesListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (AppState.getInstance().currentPlace.isValid()) {
			Intent intent = new Intent(activity, PlacesActivity.class);
			activity.startActivityForResult(intent, 10012);
		}
	}

}
