/*
 * Click handler for the card choice Cancel button that sets result code 987 with no data Intent
 * and closes the screen.
 */
package com.zenrozo.ntaxi.teprio.ui;

import android.view.View;

/**
 * Listens for clicks on the Cancel button.
 */
class CardChoiceCancelListener implements View.OnClickListener {
	final CardChoiceActivity activity;
	
	CardChoiceCancelListener(CardChoiceActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.setResult(987);
		activity.finish();
	}
}
