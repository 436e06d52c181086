/*
 * Switches the favorites list between browse and edit mode and flips the button label between edit
 * and conclude to match.
 */
package com.zenrozo.ntaxi.teprio.ui;

import android.view.View;
import android.widget.Button;

import com.zenrozo.ntaxi.teprio.R;

class FavoriteEditToggleListener implements View.OnClickListener
{
    final FavoriteActivity activity;

    FavoriteEditToggleListener(final FavoriteActivity a)
    {
        this.activity = a;
    }

    @Override
    public void onClick(View v)
    {
        final Button button = (Button)v;

        // The mode is inferred from the button's current label, compared case-insensitively, so
        // the label and the adapter mode must start in step.
        if(button.getText().toString().equalsIgnoreCase(this.activity.getResources().getString(R.string.top_bar_button_edit)))
        {
            button.setText(R.string.top_bar_button_conclude);
        }
        else
        {
            button.setText(R.string.top_bar_button_edit);
        }
        this.activity.adapter.toggleEditMode();
    }
}
