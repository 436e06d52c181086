/*
 * On every chronometer tick, saves the chronometer base in AppState and passes the
 * time_random_phrases value to the load screen's rotatePhrases.
 */
package com.zenrozo.ntaxi.teprio.ui;

import android.widget.Chronometer;
import android.widget.Chronometer.OnChronometerTickListener;

import com.zenrozo.ntaxi.teprio.R;

import unnamed.AppState;

class LoadTickListener implements OnChronometerTickListener {

	final LoadActivity activity;
	
	LoadTickListener(LoadActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onChronometerTick(Chronometer chronometer) {
		AppState.getInstance().chronometerBase = chronometer.getBase();
		
		// The value 10 is used when the string resource is not a valid integer.
		int time = 10;
		try {
			time = Integer.parseInt(activity.getString(R.string.time_random_phrases));
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		
		activity.rotatePhrases(time);
	}

}
