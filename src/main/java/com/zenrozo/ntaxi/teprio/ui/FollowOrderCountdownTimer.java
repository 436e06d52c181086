/*
 * Plays the horn and vibrates on every tick and again when the countdown ends, so the alert
 * repeats at the given interval for the timer's whole span.
 */
package com.zenrozo.ntaxi.teprio.ui;

import android.os.CountDownTimer;

class FollowOrderCountdownTimer extends CountDownTimer
{
    final FollowOrderActivity activity;

    FollowOrderCountdownTimer(final FollowOrderActivity a, final long millisInFuture, final long countDownInterval)
    {
        super(millisInFuture, countDownInterval);
        this.activity = a;
    }

    @Override
    public void onFinish()
    {
        this.activity.playHornAndVibrate();
    }

    @Override
    public void onTick(final long millisUntilFinished)
    {
        this.activity.playHornAndVibrate();
    }
}
