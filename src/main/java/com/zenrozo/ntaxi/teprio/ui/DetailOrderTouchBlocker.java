/*
 * Consumes every touch on the view it is attached to by returning true, so that view's own touch
 * handling never runs.
 */
package com.zenrozo.ntaxi.teprio.ui;

import android.view.MotionEvent;
import android.view.View;

class DetailOrderTouchBlocker implements View.OnTouchListener
{
    final DetailOrderActivity activity;

    DetailOrderTouchBlocker(final DetailOrderActivity a)
    {
        this.activity = a;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        return true;
    }
}
