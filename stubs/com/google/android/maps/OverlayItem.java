// Stand-in for the Google Maps v1 add-on's OverlayItem: a point on the map with a title and a
// snippet.
package com.google.android.maps;

import android.graphics.drawable.Drawable;

/**
 * One item of an {@link ItemizedOverlay}.
 */
public class OverlayItem {

	protected final GeoPoint mPoint;

	protected final String mTitle;

	protected final String mSnippet;

	public OverlayItem(GeoPoint point, String title, String snippet) {
		mPoint = point;
		mTitle = title;
		mSnippet = snippet;
	}

	public GeoPoint getPoint() {
		return mPoint;
	}

	public String getTitle() {
		return mTitle;
	}

	public String getSnippet() {
		return mSnippet;
	}

	/**
	 * Gives the item its own marker instead of the overlay's default one (not drawn by the
	 * stand-in).
	 */
	public void setMarker(Drawable marker) {
	}
}
