/*
 * Turns a list of Contact into list rows, reusing a recycled row when the list offers one and
 * inflating the given layout otherwise.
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
 * Rows of the invitation screens' recipient list: each contact's name and the e-mail address or
 * phone number the invitation goes to.
 */
public class ContactAdapter extends ArrayAdapter<Contact> {

	private final int resource;

	/**
	 * @param resource the row layout (contact_item)
	 * @param contacts the screen's list, kept as it is: rows follow its changes after
	 *            notifyDataSetChanged
	 */
	public ContactAdapter(Context context, int resource, List<Contact> contacts) {
		// The resource goes to ArrayAdapter and is also kept here, because getView inflates it
		// itself.
		super(context, resource, contacts);
		this.resource = resource;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		if (row == null) {
			// Inflated with attachToRoot false, since the ListView adds the row itself and parent
			// only supplies the layout params.
			row = LayoutInflater.from(getContext()).inflate(resource, parent, false);
		}
		// getItem reads the list given to the constructor, so position must be below that list's
		// current size.
		final Contact contact = getItem(position);
		((TextView) row.findViewById(R.id.item_contact_name)).setText(contact.getName());
		// The same address is read as a phone number or an e-mail, whichever the screen collects
		((TextView) row.findViewById(R.id.item_contact_detail)).setText(contact.getEmail());
		return row;
	}
}
