/*
 * Map view that reports panning and zooming to a MapChangeListener. Each touch event records
 * whether a finger is down and posts MapChangeTask, which fires onMoveStarted once per touch and
 * onMapMoved when the touch ends. The center and zoom saved by saveMapState serve as the old
 * values.
 */
package com.zenrozo.ntaxi.teprio.util.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;

/**
 * Implementation of the {@link MapView} that notifies an {@link MapChangeListener}
 * about user panning and zooming. 
 */
public final class MapViewer extends MapView {

	private MapChangeTask updateTask = new MapChangeTask(this);

	MapChangeListener changeListener;

	boolean touching;

	boolean moveStarted;

	GeoPoint center;

	int zoom;

	public MapViewer(Context context, String apiKey) {
		super(context, apiKey);
		// Saving the state at construction gives the first onMapMoved an old center and zoom to
		// compare against.
		saveMapState();
	}

	public MapViewer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		saveMapState();
	}

	public MapViewer(Context context, AttributeSet attrs) {
		super(context, attrs);
		saveMapState();
	}

	public void setOnChangeListener(MapChangeListener listener) {
		changeListener = listener;
	}

	final void saveMapState() {
		center = getMapCenter();
		zoom = getZoomLevel();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		touching = (event.getAction() != MotionEvent.ACTION_UP);
		scheduleUpdate();
		return super.onTouchEvent(event);
	}

	private void scheduleUpdate() {
		// Removing the pending task first keeps at most one run queued during a burst of touch
		// events.
		removeCallbacks(updateTask);
		post(updateTask);
	}
}
