package com.zenrozo.ntaxi.teprio.ui;

import android.widget.CompoundButton;

/**
 * Checkbox handler that calls showDetail(3) when checked and hideDetail when unchecked; its
 * sibling listeners use 0, 1 and 2.
 */
class OptionThreeCheckListener implements CompoundButton.OnCheckedChangeListener {

	final FollowOrderActivity activity;

	OptionThreeCheckListener(FollowOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			activity.showDetail(3);
		} else {
			activity.hideDetail();
		}
	}
}
