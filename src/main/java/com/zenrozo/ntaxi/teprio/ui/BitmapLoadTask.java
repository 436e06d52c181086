/*
 * Downloads two images on a background thread, decodes them into the activity's driverBitmap and
 * carBitmap fields, then shows both in the activity's image views on the UI thread. The images
 * come from the first and second URL strings passed to execute. The activity's fields carry the
 * bitmaps from the download phase to the display phase.
 */
package com.zenrozo.ntaxi.teprio.ui;

import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

class BitmapLoadTask extends AsyncTask<String, Void, Void> {
	
	private final AcceptNewCabActivity activity;

	BitmapLoadTask(AcceptNewCabActivity newCabActivity) {
		activity = newCabActivity;
	}
	
	/**
	 * imageUrls[0] is the driver image and imageUrls[1] is the car image; any further strings are
	 * ignored.
	 */
	protected Void doInBackground(String... imageUrls) {
		URL driverImageUrl = null;
		URL carImageUrl;
        try {
			driverImageUrl = new URL(imageUrls[0]);
			carImageUrl = new URL(imageUrls[1]);
		} catch (MalformedURLException e) {
			e.printStackTrace();
			// Nothing is downloaded, and neither view changes.
			return null;
		}
        try {
			// The car image is fetched only after the driver stream closes, so an IOException on
			// the driver download skips the car download and leaves carBitmap as it was.
			try (InputStream driverStream = driverImageUrl.openConnection().getInputStream()) {
				activity.driverBitmap = BitmapFactory.decodeStream(driverStream);
			}
			try (InputStream carStream = carImageUrl.openConnection().getInputStream()) {
				activity.carBitmap = BitmapFactory.decodeStream(carStream);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
        
		return null;
	}

	protected void onPostExecute(Void result) {
		showBitmaps(result);
	}

	protected void showBitmaps(Void result) {
		super.onPostExecute(result);
        // decodeStream yields null for data it cannot decode, so neither view is updated unless
        // both bitmaps are available.
        if (activity.driverBitmap != null && activity.carBitmap != null) {
            activity.carImage.setImageBitmap(activity.carBitmap);
            activity.driverImage.setImageBitmap(activity.driverBitmap);
        }
	}
}
