// Stand-in for the Google Maps v1 add-on's MapView (a renderer, not rebuilt): a ViewGroup that
// keeps the map centre and zoom level as numbers, holds the overlays (drawn over its background
// by their own draw method) and places child views anchored to map points. No tiles are fetched.
package com.google.android.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A map view. Its state is the centre point and the zoom level; the screen position of a point
 * is its distance from the centre at 256 * 2^zoom pixels per 360 degrees, on both axes.
 */
public class MapView extends ViewGroup {

	/** Pixels of a 360 degree wide world at zoom 0 */
	private static final double WORLD_PIXELS = 256.0;

	static final int MIN_ZOOM = 1;

	static final int MAX_ZOOM = 21;

	private final List<Overlay> overlays = new ArrayList<Overlay>();

	private final MapController controller = new MapController(this);

	GeoPoint center = new GeoPoint(0, 0);

	int zoomLevel = MIN_ZOOM;

	public MapView(Context context, String apiKey) {
		// The key is ignored; the add-on's MapView needs a valid key to load tiles.
		super(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MapView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MapController getController() {
		return controller;
	}

	/**
	 * The overlays are drawn in list order, each time the view draws.
	 */
	public List<Overlay> getOverlays() {
		return overlays;
	}

	public GeoPoint getMapCenter() {
		return center;
	}

	public int getZoomLevel() {
		return zoomLevel;
	}

	/**
	 * The stand-in has no satellite tiles to show.
	 */
	public void setSatellite(boolean satellite) {
	}

	/**
	 * The stand-in has no zoom controls to show.
	 */
	public void setBuiltInZoomControls(boolean builtInZoomControls) {
	}

	/**
	 * The stand-in has no zoom controls to show.
	 */
	public void displayZoomControls(boolean takeFocus) {
	}

	/**
	 * Pixels per micro-degree at the current zoom level.
	 */
	double scale() {
		return WORLD_PIXELS * Math.pow(2, zoomLevel) / 360E6;
	}

	/**
	 * Called by the controller after the centre or the zoom changed.
	 */
	void mapChanged() {
		requestLayout();
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		measureChildren(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * Children with {@link LayoutParams} are placed at their point, aligned by their alignment;
	 * other children fill the view.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			int width = child.getMeasuredWidth();
			int height = child.getMeasuredHeight();
			ViewGroup.LayoutParams params = child.getLayoutParams();
			if (!(params instanceof LayoutParams) || ((LayoutParams) params).point == null) {
				child.layout(0, 0, r - l, b - t);
				continue;
			}
			LayoutParams lp = (LayoutParams) params;
			int x = (r - l) / 2 + (int) Math.round((lp.point.getLongitudeE6() - center.getLongitudeE6()) * scale());
			// Latitude is scaled linearly like longitude, while the add-on uses the Mercator
			// projection, so points far from the centre's latitude land elsewhere than on the
			// add-on's map.
			int y = (b - t) / 2 - (int) Math.round((lp.point.getLatitudeE6() - center.getLatitudeE6()) * scale());
			// Any other alignment puts the child's top-left corner on the point, unlike the
			// add-on, which also honours its other alignments such as CENTER.
			if (lp.alignment == LayoutParams.BOTTOM_CENTER) {
				x -= width / 2;
				y -= height;
			}
			child.layout(x, y, x + width, y + height);
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		for (Overlay overlay : new ArrayList<Overlay>(overlays)) {
			overlay.draw(canvas, this, false);
		}
		super.dispatchDraw(canvas);
	}

	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
		return p instanceof LayoutParams;
	}

	@Override
	protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
		return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, null, LayoutParams.BOTTOM_CENTER);
	}

	/**
	 * Layout parameters of a child view anchored to a map point.
	 */
	public static class LayoutParams extends ViewGroup.LayoutParams {

		/** The point is at the bottom centre of the child */
		public static final int BOTTOM_CENTER = 81;

		/** The child is placed at a map point and moves with the map */
		public static final int MODE_MAP = 0;

		public int mode = MODE_MAP;

		public GeoPoint point;

		public int alignment;

		public LayoutParams(int width, int height, GeoPoint point, int alignment) {
			super(width, height);
			this.point = point;
			this.alignment = alignment;
		}
	}
}
