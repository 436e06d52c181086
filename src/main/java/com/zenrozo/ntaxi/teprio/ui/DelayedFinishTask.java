/*
 * Deferred step that calls finishRide(true) on the listener's activity when its flag is true, and
 * does nothing otherwise.
 */
package com.zenrozo.ntaxi.teprio.ui;

class DelayedFinishTask implements Runnable {

	final DelayedFinishListener task;
	private final boolean flag;

	DelayedFinishTask(DelayedFinishListener task, boolean flag) {
		this.task = task;
		this.flag = flag;
	}

	@Override
	public void run() {
		if (flag) {
			task.activity.finishRide(true);
		}
	}
}
