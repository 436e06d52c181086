/*
 * Draws a straight line between two fixed points each time the map redraws. Screen positions are
 * worked out from the map's current centre and zoom, so the line follows panning and zooming
 * without storing any pixel coordinates.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;

/**
 * One segment of the cab's route: a line between two points, drawn over the map. RouteFetchTask
 * adds one overlay per pair of consecutive route points.
 */
public class RouteOverlay extends Overlay {

	/** Pixels of a 360 degree wide world at zoom 0, as the map view scales it */
	private static final double WORLD_PIXELS = 256.0;

	private final GeoPoint start;

	private final GeoPoint end;

	private final Paint paint = new Paint();

	public RouteOverlay(GeoPoint start, GeoPoint end) {
		this.start = start;
		this.end = end;
		// Partly transparent blue, 5 px wide, with round caps so that neighbouring segments join
		// without gaps.
		paint.setColor(Color.argb(200, 0, 102, 204));
		paint.setStrokeWidth(5);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setAntiAlias(true);
	}

	/**
	 * Draws the segment. A point is placed by its distance from the map centre, at
	 * 256 * 2^zoom pixels per 360 degrees on both axes, like the map view places its children.
	 */
	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		// The map calls draw in a shadow pass and a normal pass; drawing only in the normal pass
		// keeps the line from being drawn twice.
		if (shadow) {
			return;
		}
		final GeoPoint center = mapView.getMapCenter();
		// Pixels per micro-degree at this zoom. For example, at zoom 10 this is 256 × 1024 / 360e6
		// ≈ 0.000728, so 0.01 degree (10000 micro-degrees) spans about 7.3 px.
		final double scale = WORLD_PIXELS * Math.pow(2, mapView.getZoomLevel()) / 360E6;
		final float halfWidth = mapView.getWidth() / 2f;
		final float halfHeight = mapView.getHeight() / 2f;

		final float x1 = halfWidth + (float) ((start.getLongitudeE6() - center.getLongitudeE6()) * scale);
		// Screen y grows downward, so a point north of the centre, with a larger latitude, is
		// subtracted from the half height to move it up.
		final float y1 = halfHeight - (float) ((start.getLatitudeE6() - center.getLatitudeE6()) * scale);
		final float x2 = halfWidth + (float) ((end.getLongitudeE6() - center.getLongitudeE6()) * scale);
		final float y2 = halfHeight - (float) ((end.getLatitudeE6() - center.getLatitudeE6()) * scale);
		canvas.drawLine(x1, y1, x2, y2, paint);
	}
}
