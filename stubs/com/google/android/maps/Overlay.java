// Stand-in for the Google Maps v1 add-on's Overlay (a renderer, not rebuilt): a layer that
// MapView draws over the map, through draw(Canvas, MapView, boolean).
package com.google.android.maps;

import android.graphics.Canvas;

/**
 * A layer drawn over a {@link MapView}. The base class draws nothing.
 */
public abstract class Overlay {

	/**
	 * Called by the map view for each of its overlays when it draws.
	 *
	 * @param shadow true for the shadow pass (the stand-in map only makes the plain pass)
	 */
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
	}
}
