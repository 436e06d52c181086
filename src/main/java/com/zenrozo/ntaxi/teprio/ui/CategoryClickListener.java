package com.zenrozo.ntaxi.teprio.ui;

import android.view.View;
import android.view.View.OnClickListener;

class CategoryClickListener implements OnClickListener {

	final OrderActivity activity;
	
	CategoryClickListener(OrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.selectPayment(v.getId());
		activity.selectedId = v.getId();
		// Every category tap resets the code to 001, whichever view was tapped.
		activity.selectedCode = "001";
	}

}
