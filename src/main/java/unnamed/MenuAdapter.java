/*
 * Turns menu entries into list rows and marks the entry whose id equals selectedIndex with a text
 * colour and the row's selected state. The selection is fixed when the adapter is made. getView
 * works it out again for every row, so a reused row loses an earlier highlight.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrozo.ntaxi.teprio.R;

import java.util.List;

/**
 * Rows of the side menu: each entry's icon and name. The entry of the screen that shows the menu
 * is drawn selected.
 */
public class MenuAdapter extends ArrayAdapter<MenuEntry> {

	private final int resource;

	/** Id of the entry of the current screen; -1 when no entry belongs to it */
	private final int selectedIndex;

	/**
	 * @param resource the row layout (menu_item)
	 * @param selectedIndex the id of the current screen's entry, or -1
	 */
	public MenuAdapter(Context context, int resource, List<MenuEntry> entries, int selectedIndex) {
		super(context, resource, entries);
		this.resource = resource;
		this.selectedIndex = selectedIndex;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		if (row == null) {
			row = LayoutInflater.from(getContext()).inflate(resource, parent, false);
		}
		final MenuEntry entry = getItem(position);
		// Compares the entry's id, not its position. With -1 no entry matches, because ids start
		// at 0.
		final boolean selected = entry.getId() == selectedIndex;
		final TextView name = (TextView) row.findViewById(R.id.item_menu_text);

		((ImageView) row.findViewById(R.id.item_menu_icon)).setImageResource(entry.getIconId());
		name.setText(entry.getNameId());
		name.setTextColor(getContext().getResources().getColor(
				selected ? R.color.item_text_selected : R.color.item_text));
		// The selected state also reaches selector drawables in the row, such as the entry's icon.
		row.setSelected(selected);
		return row;
	}
}
