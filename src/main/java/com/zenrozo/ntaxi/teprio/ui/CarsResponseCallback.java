package com.zenrozo.ntaxi.teprio.ui;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.zenrozo.ntaxi.teprio.util.ServiceCallback;

import unnamed.CarInfo;

class CarsResponseCallback implements ServiceCallback {

	final MainActivity activity;
	
	CarsResponseCallback(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onError(Exception e) {
		// On failure the radar toggle is clicked and the pending flag is cleared.
		activity.radarToggle.performClick();
		activity.availabilityPending = false;
	}

	@Override
	public void onSuccess(String result) {
		try {
			JSONObject data = new JSONObject(result);
			JSONArray cars = data.getJSONArray("cars");
			int carsCount = cars.length();
			// The cabs shown before go, so each cab is shown once, where it is now.
			activity.shownCars.clear();
			activity.carQueue.clear();
			activity.pinOverlay.clear();
			if (carsCount > 0) {
				// carsCount gets the number of cars received, e.g. 3 cars gives 3; an empty
				// array leaves it unchanged.
				activity.carsCount = carsCount;
				for (int j = 0; j < carsCount; j++) {
					JSONObject car = cars.getJSONObject(j);
					activity.carQueue.add(new CarInfo(car));
				}
			}
			activity.resetAvailabilityFlag();
		} catch (JSONException e) {
			// Malformed JSON takes the same path as a network error.
			onError(e);
		}
	}

}
