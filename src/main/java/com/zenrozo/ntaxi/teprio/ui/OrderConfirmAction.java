/*
 * Confirm action that resumes a stored ride. It reads the ride data saved through ActivityHelper
 * and builds an intent for the follow-order screen. It then logs in with the stored authentication
 * code, and the screen starts only if that login succeeds.
 */
package com.zenrozo.ntaxi.teprio.ui;

import android.content.Intent;
import android.os.Bundle;

import com.zenrozo.ntaxi.teprio.util.ServiceRequest;

import unnamed.ActionDialog;
import unnamed.ActivityHelper;
import unnamed.AppState;
import unnamed.ConfirmListener;

class OrderConfirmAction implements ConfirmListener {

	final MainActivity activity;
	private final ActionDialog dialog;
	
	OrderConfirmAction(MainActivity activity, ActionDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onConfirm() {
		final Bundle extras = ActivityHelper.getRideData(activity);
		
		// call follow order
		Intent intent = new Intent(activity, FollowOrderActivity.class);
		intent.putExtra("activationCode", extras.getString("activationCode"));
		intent.putExtra("address", extras.getString("address"));
		// rideId is stored as an int but passed on as a string, so 42 becomes "42".
		intent.putExtra("rideId", Integer.toString(extras.getInt("rideId")));
		intent.putExtra("observation", extras.getString("observation"));
		intent.putExtra("payment", extras.getString("payment"));
		intent.putExtra("complement", extras.getString("complement"));
		// If lat or lng is missing or not a number, the exception is ignored and that coordinate
		// is left out; when only lng fails, lat is kept.
		try {
			intent.putExtra("lat", Double.valueOf(extras.getString("lat")));
			intent.putExtra("lng", Double.valueOf(extras.getString("lng")));
		} catch (Exception e) { }
		
		AppState.getInstance().authenticationCode = extras.getString("authcode");
		ServiceRequest.loginWithCode(activity, AppState.getInstance().authenticationCode, new StartActivityCallback(this, intent));
		
		dialog.dismiss();
	}

}
