/*
 * Closes the country chooser on click without setting any result here.
 */
package com.zenrozo.ntaxi.teprio.ui;

import android.view.View;

class CountryChoiceCloseListener implements View.OnClickListener
{
    final CountryChoiceActivity activity;

    CountryChoiceCloseListener(final CountryChoiceActivity a)
    {
        this.activity = a;
    }

    @Override
    public void onClick(View v)
    {
        this.activity.finish();
    }
}
