/*
 * Click handler that finishes the given OrderActivity, whichever view was clicked.
 */
package com.zenrozo.ntaxi.teprio.ui;

import android.view.View;
import android.view.View.OnClickListener;

class BackClickListener implements OnClickListener {

	final OrderActivity activity;
	
	BackClickListener(OrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
