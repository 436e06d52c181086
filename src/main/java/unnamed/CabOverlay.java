/*
 * Keeps its own list of OverlayItem and calls populate after every change, which makes
 * ItemizedOverlay read the items back through size and createItem.
 */
package unnamed;

import android.graphics.drawable.Drawable;

import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.OverlayItem;

import java.util.ArrayList;

/**
 * The cab markers of the home map. Cars are added one at a time as they arrive, each with the pin
 * of its status, and all of them are removed when the car finder is turned off.
 */
public class CabOverlay extends ItemizedOverlay<OverlayItem> {

	private final ArrayList<OverlayItem> items = new ArrayList<OverlayItem>();

	/**
	 * @param defaultMarker the pin of items that have no marker of their own; its bottom centre is
	 *            placed on the item's point
	 */
	public CabOverlay(Drawable defaultMarker) {
		super(boundCenterBottom(defaultMarker));
		// Calling populate now, with no items yet, makes the overlay ready to draw an empty set.
		populate();
	}

	/**
	 * Adds a cab marker after the ones already shown.
	 */
	public void addOverlay(OverlayItem item) {
		items.add(item);
		populate();
	}

	/**
	 * Removes every cab marker.
	 */
	public void clear() {
		items.clear();
		// The focus index is reset before populate so it can't point at an item that no longer
		// exists.
		setLastFocusedIndex(-1);
		populate();
	}

	@Override
	protected OverlayItem createItem(int i) {
		return items.get(i);
	}

	@Override
	public int size() {
		return items.size();
	}
}
