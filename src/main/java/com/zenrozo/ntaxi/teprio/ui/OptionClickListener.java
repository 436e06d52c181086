package com.zenrozo.ntaxi.teprio.ui;

import android.view.View;
import android.view.View.OnClickListener;

class OptionClickListener implements OnClickListener {

	final OrderActivity activity;
	
	OptionClickListener(OrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Uses the tapped view's id to select; nothing else is stored.
		activity.selectCarType(v.getId());
	}

}
