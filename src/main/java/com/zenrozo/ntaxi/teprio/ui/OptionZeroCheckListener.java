package com.zenrozo.ntaxi.teprio.ui;

import android.widget.CompoundButton;

/**
 * Checkbox handler that calls showDetail(0) when checked and hideDetail when unchecked; its
 * sibling listeners use 1, 2 and 3.
 */
class OptionZeroCheckListener implements CompoundButton.OnCheckedChangeListener {

	final FollowOrderActivity activity;

	OptionZeroCheckListener(FollowOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			activity.showDetail(0);
		} else {
			activity.hideDetail();
		}
	}
}
