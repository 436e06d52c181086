/*
 * On each click, switches the my-orders top-bar button between its edit and conclude labels and
 * flips the adapter's edit mode.
 */
package com.zenrozo.ntaxi.teprio.ui;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import com.zenrozo.ntaxi.teprio.R;

class EditToggleListener implements OnClickListener {

	final MyOrdersActivity activity;
	
	EditToggleListener(MyOrdersActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		final Button button = (Button) v;
		final String buttonText = button.getText().toString();
		final String editText = activity.getResources().getString(R.string.top_bar_button_edit);
		
		// The label is compared with the edit string ignoring case; any other text, including
		// conclude, sets it back to edit.
		if (buttonText.equalsIgnoreCase(editText)) {
			button.setText(R.string.top_bar_button_conclude);
		} else {
			button.setText(R.string.top_bar_button_edit);
		}
		
		activity.ordersAdapter.toggleEditMode();
	}

}
