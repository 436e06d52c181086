/*
 * Click handler that selects menu item 2 through the activity's helper.
 */
package com.zenrozo.ntaxi.teprio.ui;

import android.view.View;
import android.view.View.OnClickListener;

class ShowTabListener implements OnClickListener {

	final MainActivity activity;
	
	ShowTabListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.helper.onMenuItemSelected(2);
	}

}
