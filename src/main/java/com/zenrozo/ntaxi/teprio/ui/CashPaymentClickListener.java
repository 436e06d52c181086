/*
 * Click handler for OrderActivity's cash button. It marks the button and records both its view id
 * and the cash code directly, since no other screen is involved.
 */
package com.zenrozo.ntaxi.teprio.ui;

import android.view.View;
import android.view.View.OnClickListener;

class CashPaymentClickListener implements OnClickListener {

	final OrderActivity activity;
	
	CashPaymentClickListener(OrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.selectPayment(v.getId());
		activity.selectedId = v.getId();
		// Every cash tap resets the code to 001, whichever view was tapped.
		activity.selectedCode = "001";
	}

}
