/*
 * Check-change handler that DetailOrderActivity attaches to a toggle. The activity's showPage and
 * hideFollowWrapper do the visible work; this class only picks between them by the new checked
 * state.
 */
package com.zenrozo.ntaxi.teprio.ui;

import android.widget.CompoundButton;

class DetailOrderCarToggleListener implements CompoundButton.OnCheckedChangeListener
{
    final DetailOrderActivity activity;

    DetailOrderCarToggleListener(final DetailOrderActivity a)
    {
        this.activity = a;
    }

    /**
     * Same as the driver toggle, but for page 1. Unchecking hides the follow wrapper.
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
