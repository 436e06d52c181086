/*
 * Copies the entered street number and complement into AppState's current place and moves on to
 * the order. When the number field is empty, it shows the invalid-input dialog instead.
 */
package com.zenrozo.ntaxi.teprio.ui;

import android.view.View;

import unnamed.AppState;

class PreOrderSubmitListener implements View.OnClickListener {
	final PreOrderActivity activity;

	PreOrderSubmitListener(PreOrderActivity a) {
		activity = a;
	}

	@Override
	public void onClick(View v) {
		if (!activity.numberEdit.getText().toString().equals("")) {
			int number = Integer.valueOf(activity.numberEdit.getText().toString());
			AppState.getInstance().currentPlace.setNumber(number);
			AppState.getInstance().currentPlace.setComplement(activity.complementEdit.getText().toString());

			// goToOrder runs only after both the number and the complement are set on the current
			// place.
			activity.goToOrder();
		} else {
			activity.showInvalidCabDialog();
		}
	}
}
