/*
 * On cancel, schedules a DelayedFinishTask 50000 ms (50 seconds) later and cancels confirmDialog
 * at once.
 */
package com.zenrozo.ntaxi.teprio.ui;

import android.os.Handler;

import unnamed.CancelListener;

class DelayedFinishListener implements CancelListener {

	final FollowOrderActivity activity;
	private final boolean flag;

	DelayedFinishListener(FollowOrderActivity activity, boolean flag) {
		this.activity = activity;
		this.flag = flag;
	}

	@Override
	public void onCancel() {
		// new Handler() binds to the calling thread's Looper, so this must run on a thread that
		// has one.
		new Handler().postDelayed(new DelayedFinishTask(this, flag), 50000L);
		activity.confirmDialog.cancel();
	}
}
