/*
 * Countdown that plays the horn and vibrates on every tick and once more when it finishes; the
 * constructor's interval sets how often.
 */
package com.zenrozo.ntaxi.teprio.ui;

import android.os.CountDownTimer;

class RefreshCountDownTimer extends CountDownTimer {

	final AcceptRideActivity activity;

	RefreshCountDownTimer(AcceptRideActivity acceptRideActivity, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		activity = acceptRideActivity;
	}

	public void onTick(long millisUntilFinished) {
		activity.playHornAndVibrate();
	}

	public void onFinish() {
		activity.playHornAndVibrate();
	}

}
