/*
 * Turns payment cards into rows built from one fixed layout, setting each row's logo and name from
 * the card's resource ids.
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
 * Rows of the payment card lists: each card's brand icon and name.
 */
public class PaymentAdapter extends ArrayAdapter<PaymentCard> {

	/**
	 * Every row is made from payment_item. The layout CardChoiceActivity passes
	 * (card_choice_voucher) is its voucher screen, a whole screen with its own list, not a row.
	 *
	 * @param resource the layout of the calling screen (not used for the rows)
	 */
	public PaymentAdapter(Context context, int resource, List<PaymentCard> cards) {
		// The resource argument is ignored in favour of payment_item, so the superclass and
		// getView always use the same row layout.
		super(context, R.layout.payment_item, cards);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A reused row was already built from payment_item, so only its icon and text are set
		// again.
		View row = convertView;
		if (row == null) {
			row = LayoutInflater.from(getContext()).inflate(R.layout.payment_item, parent, false);
		}
		final PaymentCard card = getItem(position);
		((ImageView) row.findViewById(R.id.item_payment_icon)).setImageResource(card.getIconId());
		((TextView) row.findViewById(R.id.item_payment_text)).setText(card.getNameId());
		return row;
	}
}
