/*
 * Click handler that gives up on the current taxi and asks the server for another one on the same
 * ride. With a network it cancels the countdown, stops the chronometer, zeroes the shared
 * chronometer base, resets the activity's flags, switches screens and sends an otherTaxi request.
 * Without a network it reports a ride error through handleRideError instead.
 */
package com.zenrozo.ntaxi.teprio.ui;

import android.view.View;
import android.widget.Toast;

import com.zenrozo.ntaxi.teprio.R;
import com.zenrozo.ntaxi.teprio.util.AppUtils;
import com.zenrozo.ntaxi.teprio.util.ServiceRequest;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppState;

class CancelOrderClickListener implements View.OnClickListener {

	final AcceptRideActivity activity;

	CancelOrderClickListener(AcceptRideActivity acceptRideActivity) {
		activity = acceptRideActivity;
	}

	public void onClick(View v) {
		try {
			if(AppUtils.isNetworkAvailable(activity)) {
				activity.countDownTimer.cancel();
				activity.timerStarted = false;
				activity.chronometer.stop();
				AppState.getInstance().chronometerBase = 0;
				activity.dataLoaded = false;
				activity.switchScreen(true);
				activity.markCancelled();
				activity.findViewById(R.id.cancel_load).setVisibility(View.INVISIBLE);
				final JSONObject jsonObject = new JSONObject();
				// Asks the server for another taxi on the same ride id; the reply goes to
				// otherTaxiCallback.
				jsonObject.put("rideid", activity.pendingRideId);
				new ServiceRequest(v.getContext(), "otherTaxi", jsonObject, activity.otherTaxiCallback).send(true);
			}
			else {
				activity.handleRideError(null);
			}
		}
		catch(JSONException e) {
			// Only a failure to build the JSON body lands here, after the timers and the screen
			// have already been reset.
			Toast.makeText(v.getContext(), R.string.error_order_taxi, Toast.LENGTH_SHORT).show();
		}
	}

}
