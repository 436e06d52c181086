/*
 * Starts a GeocodeTask only when built with shouldSearch true and the activity's searchFlag is
 * clear; GeocodeTask holds that flag while it runs.
 */
package com.zenrozo.ntaxi.teprio.ui;

class AddressSearchRunnable implements Runnable {

	final MainActivity activity;
	private final boolean shouldSearch;
	
	AddressSearchRunnable(MainActivity activity, boolean shouldSearch) {
		this.activity = activity;
		this.shouldSearch = shouldSearch;
	}

	@Override
	public void run() {
		if (!activity.searchFlag && shouldSearch) {
			new GeocodeTask(activity).execute();
		}
	}

}
