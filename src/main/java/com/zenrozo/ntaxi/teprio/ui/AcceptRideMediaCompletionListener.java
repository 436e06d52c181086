/*
 * Completion listener for a MediaPlayer in AcceptRideActivity. When playback ends the player is
 * released, and a released player cannot be started again, so each new sound needs a new player.
 */
package com.zenrozo.ntaxi.teprio.ui;

import android.media.MediaPlayer;

class AcceptRideMediaCompletionListener implements MediaPlayer.OnCompletionListener {

	final AcceptRideActivity activity;

	AcceptRideMediaCompletionListener(AcceptRideActivity acceptRideActivity) {
		activity = acceptRideActivity;
	}

	public void onCompletion(MediaPlayer player) {
		// Releases the player once playback ends, which frees its resources.
		player.release();
	}

}
