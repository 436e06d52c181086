// Stand-in for the Google Maps v1 add-on's MapController (a renderer, not rebuilt): moves the
// centre and sets the zoom level of its MapView at once, without animation.
package com.google.android.maps;

/**
 * Changes the centre and zoom of a {@link MapView}.
 */
public class MapController {

	private final MapView mapView;

	MapController(MapView mapView) {
		this.mapView = mapView;
	}

	/**
	 * Moves the centre to the point, then runs the runnable (the stand-in does not animate).
	 */
	public void animateTo(GeoPoint point, Runnable runnable) {
		setCenter(point);
		runnable.run();
	}

	public void animateTo(GeoPoint point) {
		setCenter(point);
	}

	public void setCenter(GeoPoint point) {
		mapView.center = point;
		mapView.mapChanged();
	}

	/**
	 * @return the new zoom level, kept between 1 and 21
	 */
	public int setZoom(int zoomLevel) {
		// Always clamps to 21, whereas the add-on's controller clamps to the map's own maximum,
		// which varies with the area shown.
		mapView.zoomLevel = Math.max(MapView.MIN_ZOOM, Math.min(MapView.MAX_ZOOM, zoomLevel));
		mapView.mapChanged();
		return mapView.zoomLevel;
	}

	/**
	 * Sets the highest zoom level at which the spans (micro-degrees) fit in the view.
	 */
	public void zoomToSpan(int latSpanE6, int lonSpanE6) {
		int zoom = MapView.MAX_ZOOM;
		while (zoom > MapView.MIN_ZOOM && (span(latSpanE6, zoom) > mapView.getHeight()
				|| span(lonSpanE6, zoom) > mapView.getWidth())) {
			zoom--;
		}
		setZoom(zoom);
	}

	/**
	 * @return the pixels that a span of micro-degrees takes at the zoom level
	 */
	private static double span(int spanE6, int zoom) {
		return spanE6 * 256.0 * Math.pow(2, zoom) / 360E6;
	}
}
