/*
 * Turns the place chosen in PlacesActivity into AppState's shared current place, working off the
 * UI thread, and then opens the pre-order screen or asks for a profile. A wait dialog shown in
 * onPreExecute stays up until onPostExecute. doInBackground replaces currentPlace with one built
 * from the place details and coordinates, and returns its address only when that place is valid.
 */
package com.zenrozo.ntaxi.teprio.ui;

import android.content.Intent;
import android.os.AsyncTask;

import com.zenrozo.ntaxi.teprio.R;
import com.zenrozo.ntaxi.teprio.util.SideMenu;
import com.zenrozo.ntaxi.teprio.util.ToastUtils;

import unnamed.AppState;
import unnamed.WaitDialog;
import unnamed.PlaceFinder;
import unnamed.UserProfile;

class AddressResolveTask extends AsyncTask<Void, Void, String> {
	final PlacesActivity activity;
	private WaitDialog progressDialog;

	AddressResolveTask(PlacesActivity a) {
		activity = a;
	}

	@Override
	protected void onPreExecute() {
		progressDialog = new WaitDialog(activity, -1);
		progressDialog.show();
	}

	@Override
	protected String doInBackground(Void... params) {
		AppState.getInstance().currentPlace = PlaceFinder.fromPlace(activity.placeInfo.getDetails());
		AppState.getInstance().currentPlace.setLatitude(activity.placeInfo.getLatitude());
		AppState.getInstance().currentPlace.setLongitude(activity.placeInfo.getLongitude());

		if (AppState.getInstance().currentPlace.isValid()) {
			return AppState.getInstance().currentPlace.getAddress();
		} else {
			// No address: onPostExecute shows the error instead of opening the order.
			return null;
		}
	}

	@Override
	protected void onPostExecute(String result) {
		progressDialog.dismiss();

		if (result != null) {
			Intent intent = new Intent(activity, PreOrderActivity.class);
			// The observation text is the observation_place string, then a space, then the place
			// name.
			intent.putExtra("observations", activity.getResources().getString(R.string.observation_place) + " " + activity.placeInfo.getName());

			// Opening the order needs a user profile with at least one address. With a null
			// profile or a count of zero, UserProfile.ensureProfile is called instead and
			// PlacesActivity stays open.
			if (AppState.getInstance().userProfile != null && AppState.getInstance().userProfile.getAddressCount() > 0) {
				activity.startActivity(intent);
				// The screen that started PlacesActivity receives RESULT_OK with the chosen
				// coordinates as "lat" and "lng" before the activity finishes.
				activity.setResult(PlacesActivity.RESULT_OK, new Intent().putExtra("lat", activity.placeInfo.getLatitude())
						.putExtra("lng", activity.placeInfo.getLongitude()));
				activity.finish();
			} else {
				UserProfile.ensureProfile(activity, new SideMenu(activity, 0));
			}
		} else {
			ToastUtils.showToast(activity, R.string.error_get_address);
		}
	}
}
