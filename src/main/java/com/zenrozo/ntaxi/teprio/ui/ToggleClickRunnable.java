/*
 * Turns the radar off by clicking its toggle, and only when the toggle is checked.
 */
package com.zenrozo.ntaxi.teprio.ui;

class ToggleClickRunnable implements Runnable {

	final MainActivity activity;
	
	ToggleClickRunnable(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.radarToggle.isChecked()) activity.radarToggle.performClick();
	}

}
