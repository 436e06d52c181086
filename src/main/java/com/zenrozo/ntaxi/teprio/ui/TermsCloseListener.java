/*
 * Click handler that closes the terms screen by finishing its activity.
 */
package com.zenrozo.ntaxi.teprio.ui;

import android.view.View;

class TermsCloseListener implements View.OnClickListener {

	private final TermsActivity activity;

	TermsCloseListener(TermsActivity termsActivity) {
		activity = termsActivity;
	}
	
	public void onClick(View v) {
		activity.finish();
	}

}
