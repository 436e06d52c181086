/*
 * Turns stored orders into list rows for two screens: each row shows the address text, or the
 * street and number when that text is empty, and shows or hides the date by the favorites flag.
 * The adapter shares the caller's list, so removeItem changes the screen's list too. Every change
 * calls notifyDataSetChanged, which redraws the rows through getView. The edit-mode flag is
 * changed only by toggleEditMode; getView reads it for each row's remove mark.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zenrozo.ntaxi.teprio.R;

import java.util.List;

/**
 * Rows of the stored orders: the favourite places screen and the my orders screen. Each row shows
 * the order's address; order rows also show when the order was made. In edit mode every row shows
 * the remove mark, and a tap on a row asks to remove it (the screens' click listeners check
 * {@link #isEditMode()}).
 */
public class FavoriteAdapter extends ArrayAdapter<OrderData> {

	/**
	 * Layout inflated for a row when no recycled view is given.
	 */
	private final int resource;

	/** The screen's list, kept as it is so that removing a row removes it from the screen's list */
	private final List<OrderData> items;

	/** True on the favourites screen, false on the my orders screen */
	private final boolean favorites;

	/** Starts false, like the screens' "edit" button label */
	private boolean editMode = false;

	/**
	 * @param resource the row layout (favorite_item)
	 * @param items the orders; rows follow this list
	 * @param favorites true for favourite places (no date shown), false for orders
	 */
	public FavoriteAdapter(Context context, int resource, List<OrderData> items, boolean favorites) {
		// The same list goes to ArrayAdapter and into items, so a removal through either one
		// changes a single list.
		super(context, resource, items);
		this.resource = resource;
		this.items = items;
		this.favorites = favorites;
	}

	public boolean isEditMode() {
		return editMode;
	}

	/**
	 * Switches edit mode on or off and redraws the rows.
	 */
	public void toggleEditMode() {
		editMode = !editMode;
		notifyDataSetChanged();
	}

	/**
	 * Removes the row at the position, from the screen's list too.
	 */
	public void removeItem(int position) {
		items.remove(position);
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as it is. Every view it holds is set again below, so nothing
		// from the earlier row shows through.
		View row = convertView;
		if (row == null) {
			row = LayoutInflater.from(getContext()).inflate(resource, parent, false);
		}
		final OrderData order = getItem(position);
		final TextView date = (TextView) row.findViewById(R.id.item_favorite_date);

		String address = order.getAddress();
		// Rows stored without the address text show the street and number
		if (address == null || address.length() == 0) {
			// Example: street "Rua A" with number 120 shows "Rua A, 120"; a number of 0 or less
			// shows only the street.
			address = order.getStreet() + (order.getNumber() > 0 ? ", " + order.getNumber() : "");
		}
		((TextView) row.findViewById(R.id.item_favorite_address)).setText(address);

		if (favorites) {
			date.setVisibility(View.GONE);
		} else {
			date.setVisibility(View.VISIBLE);
			date.setText(order.getInserted());
		}
		row.findViewById(R.id.item_favorite_remove).setVisibility(editMode ? View.VISIBLE : View.GONE);
		return row;
	}
}
