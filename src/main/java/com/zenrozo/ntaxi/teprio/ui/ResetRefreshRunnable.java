/*
 * While the radar toggle is on, clears availabilityPending and then calls refreshIfIdle.
 */
package com.zenrozo.ntaxi.teprio.ui;

class ResetRefreshRunnable implements Runnable {

	final MainActivity activity;
	
	ResetRefreshRunnable(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.radarToggle.isChecked()) {
			activity.availabilityPending = false;
			activity.refreshIfIdle();
		}
	}

}
