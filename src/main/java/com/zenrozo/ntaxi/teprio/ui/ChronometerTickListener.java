/*
 * On each chronometer tick, copies the chronometer's base into shared AppState and rotates the
 * activity's phrases.
 */
package com.zenrozo.ntaxi.teprio.ui;

import android.widget.Chronometer;

import com.zenrozo.ntaxi.teprio.R;

import unnamed.AppState;

class ChronometerTickListener implements Chronometer.OnChronometerTickListener {

	final AcceptRideActivity activity;

	ChronometerTickListener(AcceptRideActivity acceptRideActivity) {
		activity = acceptRideActivity;
	}

	public void onChronometerTick(Chronometer cArg) {
		AppState.getInstance().chronometerBase = cArg.getBase();
		// 10 is the fallback when the time_random_phrases string resource is not an integer; the
		// resource is parsed again on every tick.
		int interval = 10;
		try {
			interval = Integer.parseInt(activity.getString(R.string.time_random_phrases));
		}
		catch(NumberFormatException e) {
			e.printStackTrace();
		}
		activity.rotatePhrases(interval);
	}

}
