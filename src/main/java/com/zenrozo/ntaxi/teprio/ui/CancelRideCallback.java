/*
 * Handles the server's reply to a ride cancellation. On success it marks the ride cancelled, logs
 * an analytics event with the user's name and phone, shows the interstitial ad if it is ready, and
 * closes the activity. On failure it clears the cancelled flag, shows a communication error and
 * schedules the next poll in 5000 ms.
 */
package com.zenrozo.ntaxi.teprio.ui;

import com.zenrozo.ntaxi.teprio.util.ServiceCallback;
import com.zenrozo.ntaxi.teprio.util.ServiceRequest;

import unnamed.AppState;
import unnamed.Analytics;
import unnamed.AnalyticsEvent;

class CancelRideCallback implements ServiceCallback {

	final AcceptRideActivity activity;

	CancelRideCallback(AcceptRideActivity acceptRideActivity) {
		activity = acceptRideActivity;
	}

	public void onSuccess(String response) {
		activity.markCancelled();
		Analytics.getInstance().logEvent(new AnalyticsEvent("Cancelou a Corrida Sem Carro").putAttribute("name", AppState.getInstance().userProfile.getFirstName() + " " + AppState.getInstance().userProfile.getLastName()).putAttribute("phone"," " + AppState.getInstance().userProfile.getPhone()));
		if (activity.interstitialAd.isReady()) {
			activity.interstitialAd.show();
		}
		activity.finish();
	}

	public void onError(Exception exception) {
		activity.cancelled = false;
		ServiceRequest.showCommunicationError(activity, null);
		activity.scheduleDelayedWait(5000);
	}

}
