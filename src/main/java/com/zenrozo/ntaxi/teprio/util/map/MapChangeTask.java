/*
 * Runnable posted by MapViewer after touch events; it runs on the UI thread and reads and updates
 * the viewer's shared touch and map-state fields.
 */
package com.zenrozo.ntaxi.teprio.util.map;

/**
 * Handles sending map updates to {@link MapChangeListener}.
 */
class MapChangeTask implements Runnable {

	final MapViewer mapViewer;

	MapChangeTask(MapViewer mapViewer) {
		this.mapViewer = mapViewer;
	}

	@Override
	public void run() {
		// The saved center and zoom are still the previous ones here, so they go out as the old
		// values before saveMapState overwrites them.
		if (!mapViewer.touching) {
			mapViewer.moveStarted = false;
			mapViewer.changeListener.onMapMoved(mapViewer,
					mapViewer.getMapCenter(),
					mapViewer.center,
					mapViewer.getZoomLevel(),
					mapViewer.zoom);
			mapViewer.saveMapState();
		}
		else if (!mapViewer.moveStarted) {
			mapViewer.moveStarted = true;
			mapViewer.changeListener.onMoveStarted();
		}
	}

}
