package com.zenrozo.ntaxi.teprio.ui;

import android.widget.CompoundButton;

/**
 * Checkbox handler that calls showDetail(1) when checked and hideDetail when unchecked; its
 * sibling listeners use 0, 2 and 3.
 */
class OptionOneCheckListener implements CompoundButton.OnCheckedChangeListener {


	final FollowOrderActivity activity;

	OptionOneCheckListener(FollowOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			activity.showDetail(1);
		} else {
			activity.hideDetail();
		}
	}
}
