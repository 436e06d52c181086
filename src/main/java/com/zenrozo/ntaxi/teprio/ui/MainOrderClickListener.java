/*
 * Handles the main order button: when AppState has a non-empty order list it opens the pre-order
 * confirmation; otherwise it shows the call dialog.
 */
package com.zenrozo.ntaxi.teprio.ui;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import unnamed.AppState;
import unnamed.CallHelper;

class MainOrderClickListener implements OnClickListener {
	
	final MainActivity activity;
	
	MainOrderClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		final boolean activeOrders = AppState.getInstance().orderList != null && AppState.getInstance().orderList.size() > 0;
		
		if (activeOrders) {
			// The pre-order screen needs a valid current place and no address search in progress;
			// otherwise the click does nothing.
			if (AppState.getInstance().currentPlace.isValid() && !activity.searchFlag) {
				final Intent intent = new Intent(activity, PreOrderActivity.class);
				MainActivity.showCallConfirm(activity, intent);
			}
		} else {
			CallHelper.showCallDialog(activity, activity.helper);
		}
	}
}
