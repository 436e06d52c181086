// Stand-in for the Google Maps v1 add-on's ItemizedOverlay (a renderer, not rebuilt): keeps the
// items that populate() gathers from the subclass through createItem; it draws nothing.
package com.google.android.maps;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;

/**
 * An overlay made of a list of items. Subclasses tell the size and create each item; they call
 * populate() after every change to their data.
 */
public abstract class ItemizedOverlay<Item extends OverlayItem> extends Overlay {

	private final ArrayList<Item> populated = new ArrayList<Item>();

	/**
	 * @param defaultMarker the marker of items without their own (not drawn by the stand-in)
	 */
	public ItemizedOverlay(Drawable defaultMarker) {
	}

	/**
	 * Sets the bounds of the marker so that its bottom centre sits on the item's point.
	 *
	 * @return the same drawable
	 */
	protected static Drawable boundCenterBottom(Drawable marker) {
		int width = marker.getIntrinsicWidth();
		int height = marker.getIntrinsicHeight();
		marker.setBounds(-width / 2, -height, width - width / 2, 0);
		return marker;
	}

	protected abstract Item createItem(int i);

	public abstract int size();

	/**
	 * Reads every item again: createItem is called for 0 to size() - 1.
	 */
	protected final void populate() {
		populated.clear();
		int size = size();
		for (int i = 0; i < size; i++) {
			populated.add(createItem(i));
		}
	}

	/**
	 * @return the item that the last populate() created at the index
	 */
	public final Item getItem(int position) {
		return populated.get(position);
	}

	/**
	 * The stand-in has no focus to move.
	 */
	protected void setLastFocusedIndex(int lastFocusedIndex) {
	}

	/**
	 * The stand-in draws no items to show or hide.
	 */
	public void setVisible(boolean visible) {
	}
}
