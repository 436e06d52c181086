/*
 * Opens the order options screen for a result with request code 1. It passes the current
 * observations, car type, destiny and bring choices as extras.
 */
package com.zenrozo.ntaxi.teprio.ui;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

class OpenOptionsListener implements OnClickListener {

	final OrderActivity activity;
	
	OpenOptionsListener(OrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, OrderOptionsActivity.class);
		intent.putExtra("observations", activity.observations);
		intent.putExtra("cartype", activity.carType);
		intent.putExtra("destiny", activity.destiny);
		intent.putExtra("bring", activity.bring);
		activity.startActivityForResult(intent, 1);
	}

}
