/*
 * Looks up places near AppState's current place coordinates in the background and stores the list
 * in PlacesActivity.places. Afterwards it dismisses the activity's progress dialog and shows the
 * list, or shows a load error when the finder returned null.
 */
package com.zenrozo.ntaxi.teprio.ui;

import android.os.AsyncTask;

import unnamed.AppState;
import unnamed.PlaceFinder;

class PlaceLookupTask extends AsyncTask<String, Void, Void> {
	final PlacesActivity activity;

	PlaceLookupTask(PlacesActivity a) {
		activity = a;
	}

	@Override
	protected Void doInBackground(String... params) {
		PlaceFinder finder = new PlaceFinder();
		finder.setContext(activity);

		activity.places = finder.findPlaces(AppState.getInstance().currentPlace.getLatitude(), AppState.getInstance().currentPlace.getLongitude());
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		activity.progressDialog.dismiss();
		if (activity.places != null) {
			activity.showPlaces();
		} else {
			activity.showLoadError();
		}

		super.onPostExecute(result);
	}
}
