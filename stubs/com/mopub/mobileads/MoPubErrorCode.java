// Stand-in for the MoPub SDK's MoPubErrorCode (an ad service, not served here): why an
// interstitial did not load. The stand-in never has an ad, so it only reports NO_FILL.
package com.mopub.mobileads;

/**
 * Reasons an ad failed to load.
 */
public enum MoPubErrorCode {

	/** The ad server had no ad for the ad unit */
	NO_FILL
}
