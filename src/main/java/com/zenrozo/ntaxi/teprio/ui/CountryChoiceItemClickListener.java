/*
 * Returns the tapped list position to the calling activity under the "index" extra with result
 * code 989, then closes the chooser.
 */
package com.zenrozo.ntaxi.teprio.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class CountryChoiceItemClickListener implements AdapterView.OnItemClickListener
{
    final CountryChoiceActivity activity;

    CountryChoiceItemClickListener(final CountryChoiceActivity a)
    {
        this.activity = a;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // Return selected index
        Intent i = new Intent();
        i.putExtra("index", position);
        // The caller must check for code 989, not RESULT_OK, to read the index.
        this.activity.setResult(989, i);
        this.activity.finish();
    }
}
