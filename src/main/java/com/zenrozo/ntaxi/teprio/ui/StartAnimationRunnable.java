/*
 * Starts the frame animation in the first array slot; the drawable there must be an
 * AnimationDrawable, or the cast fails.
 */
package com.zenrozo.ntaxi.teprio.ui;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;

class StartAnimationRunnable implements Runnable {

	final OrderActivity activity;
	private final Drawable[] drawables;
	
	StartAnimationRunnable(OrderActivity activity, Drawable[] drawables) {
		this.activity = activity;
		this.drawables = drawables;
	}

	@Override
	public void run() {
		AnimationDrawable drawable = (AnimationDrawable) drawables[0];
		drawable.run();
	}

}
