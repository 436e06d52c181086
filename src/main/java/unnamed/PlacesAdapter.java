/*
 * Shows PlaceInfo items as one text row each. It reuses recycled rows and shows a place's details
 * text when it has one, or else its composed address.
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
 * Rows of the places list: the address text of each place PlaceFinder found.
 */
public class PlacesAdapter extends ArrayAdapter<PlaceInfo> {

	private final int resource;

	/**
	 * @param resource the row layout (simple_item)
	 */
	public PlacesAdapter(Context context, int resource, List<PlaceInfo> places) {
		super(context, resource, places);
		this.resource = resource;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		// A recycled row already holds the layout, so only new rows are inflated; attachToRoot is
		// false because the list adds the row itself.
		if (row == null) {
			row = LayoutInflater.from(getContext()).inflate(resource, parent, false);
		}
		final PlaceInfo place = getItem(position);
		// A found place has its whole address text as details; a plain place only its address
		((TextView) row.findViewById(R.id.item_text)).setText(
				place.getDetails() != null ? place.getDetails() : place.getAddress());
		return row;
	}
}
