/*
 * Drives MainActivity's address bar through a two-phase width animation. The first end of an
 * animation widens the bar and replays the same animation. The second end clears MainActivity's
 * addressAnimation and may start a GeocodeTask. The state is shared through MainActivity's fields
 * mapMoving, addressExpanded, searchFlag and addressAnimation.
 */
package com.zenrozo.ntaxi.teprio.ui;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;

import com.zenrozo.ntaxi.teprio.util.WidthAnimation;

class AddressBarAnimationListener implements AnimationListener {
	
	final MainActivity activity;
	
	AddressBarAnimationListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// If the map is moving or the bar is already expanded, the animation is finished: clear
		// it, and geocode if expanded and idle.
		if (activity.mapMoving || activity.addressExpanded) {
			activity.addressAnimation = null;
			if (activity.addressExpanded && !activity.searchFlag) {
				new GeocodeTask(activity).execute();
			}
		} else {
			// Otherwise reuse the same animation to widen from collapsed to expanded, marking it
			// expanded first so the next end clears it.
			WidthAnimation width = (WidthAnimation) animation;
			activity.addressExpanded = true;
			activity.placesButton.setVisibility(View.VISIBLE);
			activity.setAddressButton.setVisibility(View.VISIBLE);
			activity.addressLabel.setVisibility(View.VISIBLE);
			// The widths come from MainActivity, going from collapsedWidth to expandedWidth; the
			// three controls are made visible before the bar starts to widen.
			width.setStartWidth(activity.collapsedWidth);
			width.setEndWidth(activity.expandedWidth);
			width.start();
		}
	}

	@Override
	public void onAnimationStart(Animation animation) { }

	@Override
	public void onAnimationRepeat(Animation animation) { }

}
