package com.zenrozo.ntaxi.teprio.ui;

import android.widget.CompoundButton;

/**
 * Checkbox handler that calls showDetail(2) when checked and hideDetail when unchecked; its
 * sibling listeners use 0, 1 and 3.
 */
class OptionTwoCheckListener implements CompoundButton.OnCheckedChangeListener {

	final FollowOrderActivity activity;

	OptionTwoCheckListener(FollowOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			activity.showDetail(2);
		} else {
			activity.hideDetail();
		}
	}
}
