/*
 * Click handler that empties the order's observations by setting them to an empty string.
 */
package com.zenrozo.ntaxi.teprio.ui;

import android.view.View;
import android.view.View.OnClickListener;

class ClearClickListener implements OnClickListener {

	final OrderActivity activity;
	
	ClearClickListener(OrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.setObservations("");
	}

}
