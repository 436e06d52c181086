/*
 * Builds a dialog with no title from the rating layout and sets the two bars to the starting
 * values. The send button reads both bars and hands them to the listener.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.RatingBar;

import com.zenrozo.ntaxi.teprio.R;

/**
 * Asks for stars for the driver and for the car of a ride. The send button dismisses the dialog
 * and hands both values to the {@link RatingListener}.
 */
public class RatingDialog extends Dialog {

	private final RatingListener listener;
	private final RatingBar driverBar;
	private final RatingBar carBar;

	/**
	 * @param context context
	 * @param listener receives the chosen stars
	 * @param driverRating stars shown for the driver at first
	 * @param carRating stars shown for the car at first
	 */
	public RatingDialog(Context context, RatingListener listener, float driverRating, float carRating) {
		super(context);
		this.listener = listener;
		// requestWindowFeature has to run before setContentView, because Android refuses to change
		// window features once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.rating_dialog);

		driverBar = (RatingBar) findViewById(R.id.rating_driver);
		carBar = (RatingBar) findViewById(R.id.rating_car);
		driverBar.setRating(driverRating);
		carBar.setRating(carRating);

		findViewById(R.id.rating_send).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismissing first means the listener runs after the dialog is gone, as
				// RatingListener promises; the bar objects are still held in fields and can be
				// read.
				dismiss();
				// The outer instance's listener is named in full because inside the anonymous
				// class this refers to the click listener.
				RatingDialog.this.listener.onRatingSubmitted(driverBar.getRating(), carBar.getRating());
			}
		});
	}
}
