/*
 * Click listener that closes the pre-order screen without writing anything to the current place.
 */
package com.zenrozo.ntaxi.teprio.ui;

import android.view.View;

class PreOrderCancelListener implements View.OnClickListener {
	final PreOrderActivity activity;

	PreOrderCancelListener(PreOrderActivity a) {
		activity = a;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
