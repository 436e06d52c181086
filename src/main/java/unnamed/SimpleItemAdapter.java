/*
 * Lists MessageInfo texts, one per recycled row, and colours one chosen row differently; the
 * chosen row is fixed when the adapter is built.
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
 * Rows of the ready-made messages list: the text of each message, one line per row.
 */
public class SimpleItemAdapter extends ArrayAdapter<MessageInfo> {

	private final int resource;

	/** Position of the row drawn selected; -1 for none */
	private final int selectedIndex;

	/**
	 * @param resource the row layout (simple_item)
	 * @param selectedIndex the position of the row to draw selected, or -1
	 */
	public SimpleItemAdapter(Context context, int resource, List<MessageInfo> messages, int selectedIndex) {
		super(context, resource, messages);
		this.resource = resource;
		this.selectedIndex = selectedIndex;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		if (row == null) {
			row = LayoutInflater.from(getContext()).inflate(resource, parent, false);
		}
		final TextView text = (TextView) row.findViewById(R.id.item_text);
		text.setText(getItem(position).getText());
		// The colour is set on every bind, not only on the selected row, because a recycled row
		// may still carry the selected colour from an earlier position.
		text.setTextColor(getContext().getResources().getColor(
				position == selectedIndex ? R.color.item_text_selected : R.color.item_text));
		return row;
	}
}
