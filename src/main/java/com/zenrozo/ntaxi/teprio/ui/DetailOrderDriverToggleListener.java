/*
 * Check-change handler on a DetailOrderActivity toggle. It mirrors DetailOrderCarToggleListener
 * except that checking asks for page 0, and it leaves all view changes to the activity's showPage
 * and hideFollowWrapper.
 */
package com.zenrozo.ntaxi.teprio.ui;

import android.widget.CompoundButton;

class DetailOrderDriverToggleListener implements CompoundButton.OnCheckedChangeListener
{
    final DetailOrderActivity activity;

    DetailOrderDriverToggleListener(final DetailOrderActivity a)
    {
        this.activity = a;
    }

    /**
     * Checked shows page 0. Unchecked hides the follow wrapper and does not switch pages.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        if(isChecked)
        {
            this.activity.showPage(0);
        }
        else
        {
            this.activity.hideFollowWrapper();
        }
    }
}
