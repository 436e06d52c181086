package com.zenrozo.ntaxi.teprio.ui;

import android.os.CountDownTimer;

/**
 * CountDownTimer that calls playHornAndVibrate on every tick and once more when the countdown
 * ends. For example, 60000 ms with a 20000 ms interval alerts at each interval and again at the
 * finish.
 */
class OrderCountdownTimer extends CountDownTimer {

	final FollowOrderActivity activity;

	OrderCountdownTimer(FollowOrderActivity activity, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.activity = activity;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		activity.playHornAndVibrate();
	}

	@Override
	public void onFinish() {
		activity.playHornAndVibrate();
	}
}
