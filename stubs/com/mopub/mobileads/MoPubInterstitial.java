// Stand-in for the MoPub SDK's MoPubInterstitial (an ad service, not served here): a full screen
// ad that never loads. load() reports NO_FILL to the listener; no request leaves the device.
package com.mopub.mobileads;

import android.app.Activity;

/**
 * A full screen ad for an ad unit, shown over the activity once it has loaded.
 */
public class MoPubInterstitial {

	/**
	 * Receives the ad's load and display events.
	 */
	public interface InterstitialAdListener {

		void onInterstitialLoaded(MoPubInterstitial interstitial);

		void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode);

		void onInterstitialShown(MoPubInterstitial interstitial);

		void onInterstitialClicked(MoPubInterstitial interstitial);

		void onInterstitialDismissed(MoPubInterstitial interstitial);
	}

	private InterstitialAdListener listener;

	/**
	 * @param activity the screen the ad would show over
	 * @param adUnitId the ad unit asked for
	 */
	public MoPubInterstitial(Activity activity, String adUnitId) {
	}

	public void setInterstitialAdListener(InterstitialAdListener listener) {
		this.listener = listener;
	}

	/**
	 * Asks for an ad. There is none: the listener, when set, gets onInterstitialFailed with
	 * {@link MoPubErrorCode#NO_FILL} at once.
	 */
	public void load() {
		// Reported on the caller's thread before load() returns, while the SDK reports failures
		// later, after its ad request.
		if (listener != null) {
			listener.onInterstitialFailed(this, MoPubErrorCode.NO_FILL);
		}
	}

	/**
	 * @return false, no ad ever loads
	 */
	public boolean isReady() {
		return false;
	}

	/**
	 * @return false, there is no loaded ad to show
	 */
	public boolean show() {
		return false;
	}

	public void destroy() {
		listener = null;
	}
}
