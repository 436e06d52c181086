/*
 * Runnable that shows the internet alert dialog that AlertDialogFactory builds for the main
 * activity.
 */
package com.zenrozo.ntaxi.teprio.ui;

import com.zenrozo.ntaxi.teprio.util.AlertDialogFactory;

class ShowDialogRunnable implements Runnable {

	final MainActivity activity;
	
	ShowDialogRunnable(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		AlertDialogFactory.createInternetAlert(activity).show();
	}

}
