/*
 * Draws a fixed set of map markers from a list handed in when the overlay is made, all with one
 * image anchored at its bottom centre.
 */
package unnamed;

import android.graphics.drawable.Drawable;

import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.OverlayItem;

import java.util.ArrayList;

/**
 * The user's favourite places on the home map, all with the same star marker. The items are given
 * once, when the overlay is made.
 */
public class FavoriteOverlay extends ItemizedOverlay<OverlayItem> {

	private final ArrayList<OverlayItem> items;

	/**
	 * @param marker the star shown at every place; its bottom centre is placed on the point
	 * @param items the OverlayItem of each favourite place; the list is kept, not copied
	 */
	public FavoriteOverlay(Drawable marker, ArrayList<OverlayItem> items) {
		super(boundCenterBottom(marker));
		this.items = items;
		// populate must run after items is set, because it builds the overlay's items through size
		// and createItem. Entries added to the list later are not picked up until populate runs
		// again.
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
