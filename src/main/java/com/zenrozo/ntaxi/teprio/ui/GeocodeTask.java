/*
 * Background task that turns the map centre into an address and shows it in the address label.
 * onPreExecute sets searchFlag and a searching message, and doInBackground stores the
 * reverse-geocoded place in AppState. onPostExecute shows the result and clears searchFlag, so
 * callers can check that flag to avoid overlapping searches.
 */
package com.zenrozo.ntaxi.teprio.ui;

import android.os.AsyncTask;

import com.zenrozo.ntaxi.teprio.R;
import com.zenrozo.ntaxi.teprio.util.ToastUtils;
import com.zenrozo.ntaxi.teprio.util.map.ReverseGeocoder;
import com.google.android.maps.GeoPoint;

import unnamed.AppState;

class GeocodeTask extends AsyncTask<Void, Void, String> {

	final MainActivity activity;
	
	GeocodeTask(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	protected void onPreExecute() {
		activity.searchFlag = true;
		activity.addressLabel.setText(R.string.address_searching);
	}
	
	@Override
	protected String doInBackground(Void... params) {
		GeoPoint center = activity.mapView.getMapCenter();
		if (center != null) {
			ReverseGeocoder geo = new ReverseGeocoder();
			geo.setErrorListener(activity);
			
			// The map gives coordinates in microdegrees, so a latitude of 12345678 becomes
			// 12.345678 degrees.
			double lat = center.getLatitudeE6() / 1E6, 
					lng = center.getLongitudeE6() / 1E6;
			
			AppState.getInstance().currentPlace = geo.reverseGeocode(lat, lng, activity.getText(R.string.maps_api_key).toString());
		}
		
		// With a null centre there is no new lookup, and the currentPlace stored earlier is
		// checked instead.
		if (!AppState.getInstance().currentPlace.isValid()) {
			return activity.getText(R.string.invalid_address).toString();
		} else {
			return AppState.getInstance().currentPlace.getAddress();
		}
	}
	
	@Override
	protected void onPostExecute(String address) {
		if (address != null) {			
			activity.addressLabel.setText(address);
			activity.addressLabel.requestFocus();
		} else {
			// A null address shows an error toast and leaves the label as it was.
			ToastUtils.showToast(activity, R.string.error_get_address);
		}
		
		activity.searchFlag = false;
	}

}
