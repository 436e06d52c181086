/*
 * Click handler for OrderActivity's card button. selectPayment opens CardChoiceActivity for it,
 * and the chosen code comes back through onActivityResult.
 */
package com.zenrozo.ntaxi.teprio.ui;

import android.view.View;
import android.view.View.OnClickListener;

class CardPaymentClickListener implements OnClickListener {

	final OrderActivity activity;
	
	CardPaymentClickListener(OrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Uses the tapped view's id to select; nothing else is stored.
		activity.selectPayment(v.getId());
	}

}
