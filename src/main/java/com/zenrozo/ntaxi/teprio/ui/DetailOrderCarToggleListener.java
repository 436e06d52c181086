package com.zenrozo.ntaxi.teprio.ui;

import android.widget.CompoundButton;

class DetailOrderSecondToggleListener implements CompoundButton.OnCheckedChangeListener
{
    final DetailOrderActivity activity;

    DetailOrderSecondToggleListener(final DetailOrderActivity a)
    {
        this.activity = a;
    }

    /**
     * Same as the first toggle, but for page 1. Unchecking hides the follow wrapper.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        if(isChecked)
        {
            this.activity.showPage(1);
        }
        else
        {
            this.activity.hideFollowWrapper();
        }
    }
}
