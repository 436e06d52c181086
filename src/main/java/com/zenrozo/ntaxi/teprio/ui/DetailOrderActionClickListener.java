/*
 * Opens the rating dialog of the order detail screen when the action view is clicked.
 */
package com.zenrozo.ntaxi.teprio.ui;

import android.view.View;

class DetailOrderActionClickListener implements View.OnClickListener
{
    final DetailOrderActivity activity;

    DetailOrderActionClickListener(final DetailOrderActivity a)
    {
        this.activity = a;
    }

    @Override
    public void onClick(View v)
    {
        this.activity.showRateDialog();
    }
}
