/*
 * Parses the splash screen's country data off the UI thread, sorts it, downloads the flags and, if
 * an auth code is stored, hands that code to the activity. Back on the UI thread, finishParsing
 * opens the main screen unless the auth code path already set connectionChecked. If no country
 * list was stored, it reports an error instead. AppState.countries and the activity's
 * connectionChecked flag carry the state between the two phases.
 */
package com.zenrozo.ntaxi.teprio.ui;

import android.os.AsyncTask;

import java.util.Collections;

import org.json.JSONException;
import org.json.JSONObject;

import com.zenrozo.ntaxi.teprio.util.CountryComparator;
import com.zenrozo.ntaxi.teprio.util.CountryLoader;

import unnamed.ActivityHelper;
import unnamed.AppState;

class DataParseTask extends AsyncTask<String, Void, Void> {

	final SplashDataCallback parent;
	private final String json;

	DataParseTask(final SplashDataCallback callback, final String response) {
		parent = callback;
		json = response;
	}

	protected Void doInBackground(String... params) {
		try {
			final JSONObject jsonObject = new JSONObject(json);
			AppState.getInstance().countries = CountryLoader.parseCountries(jsonObject);
			Collections.sort(AppState.getInstance().countries, new CountryComparator());
			CountryLoader.downloadFlags(AppState.getInstance().countries, parent.activity);
			// A stored code means a signed-up user, whose messages are loaded before the main screen
			final String authCode = ActivityHelper.getStoredAuthCode(parent.activity);
			if (authCode != null) {
				parent.activity.handleAuthCode(authCode);
				parent.activity.connectionChecked = true;
			}
		}
		catch(JSONException e) {
			// This onError runs on the background thread, and connectionChecked stays false, so
			// finishParsing afterwards still checks countries as well.
			parent.onError(e);
		}
		return null;
	}

	protected void onPostExecute(Void result) {
		finishParsing(result);
	}

	protected void finishParsing(Void result) {
		if (!parent.activity.connectionChecked) {
			// Only a null list counts as a failure; an empty list still opens the main screen.
			if(AppState.getInstance().countries != null) {
				parent.activity.openMain();
			}
			else {
				parent.onError(new Exception());
			}
		}
		super.onPostExecute(result);
	}

}
