/*
 * Sends the on-screen back button through the activity's normal back handling, so both behave the
 * same.
 */
package com.zenrozo.ntaxi.teprio.ui;

import android.view.View;

class DetailOrderBackClickListener implements View.OnClickListener
{
    final DetailOrderActivity activity;

    DetailOrderBackClickListener(final DetailOrderActivity a)
    {
        this.activity = a;
    }

    @Override
    public void onClick(final View v)
    {
        this.activity.onBackPressed();
    }
}
