/*
 * Builds each country chooser row from a Country: the locally saved flag bitmap, the name, and the
 * dialling code with a plus sign in front.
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
import com.zenrozo.ntaxi.teprio.util.ImageUtils;

import java.util.List;

/**
 * Rows of the country chooser: the flag, the name and the dialling code ("+55") of each country.
 */
public class CountryAdapter extends ArrayAdapter<Country> {

	private final int resource;

	/**
	 * @param resource the row layout (country_item)
	 * @param countries the supported countries, in the order the chooser returns their index
	 */
	public CountryAdapter(Context context, int resource, List<Country> countries) {
		super(context, resource, countries);
		this.resource = resource;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		if (row == null) {
			// A row is inflated only when the list has none to recycle; a reused row gets every
			// field set again below, so nothing of its old country shows through.
			row = LayoutInflater.from(getContext()).inflate(resource, parent, false);
		}
		final Country country = getItem(position);
		// The flag is the file CountryLoader.downloadFlags saved; without it the image is empty
		((ImageView) row.findViewById(R.id.item_country_flag))
				.setImageBitmap(ImageUtils.loadBitmap(country.getFlagFileName(), getContext()));
		((TextView) row.findViewById(R.id.item_country_name)).setText(country.getName());
		((TextView) row.findViewById(R.id.item_country_code)).setText("+" + country.getDialCode());
		return row;
	}
}
