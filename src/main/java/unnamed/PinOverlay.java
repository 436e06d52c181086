/*
 * Single-marker overlay whose list stays empty until the first addOverlay.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.OverlayItem;

import java.util.ArrayList;

/**
 * The rider's pin on the ride map. It holds one item: each addOverlay moves the pin to the new
 * item, so getItem(0) is always the rider's latest position.
 */
public class PinOverlay extends ItemizedOverlay<OverlayItem> {

	private final ArrayList<OverlayItem> items = new ArrayList<OverlayItem>();

	/**
	 * @param context the screen that shows the map (not kept)
	 * @param marker the pin image; its bottom centre is placed on the point
	 */
	public PinOverlay(Context context, Drawable marker) {
		super(boundCenterBottom(marker));
		// Populated while empty, so the overlay can be drawn before any pin is set.
		populate();
	}

	/**
	 * Replaces the pin with the given item.
	 */
	public void addOverlay(OverlayItem item) {
		items.clear();
		items.add(item);
		// The focus index is cleared before populate because the item that had focus is no longer
		// in the list.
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
