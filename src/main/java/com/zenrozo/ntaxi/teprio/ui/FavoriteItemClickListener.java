/*
 * Handles a tap on a favorite. In edit mode it asks to remove that entry; otherwise it opens a new
 * order prefilled from the saved entry. A user with no profile, or with an id of zero or less, is
 * sent to login instead and stays on this screen.
 */
package com.zenrozo.ntaxi.teprio.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import unnamed.AppState;
import unnamed.OrderData;
import unnamed.SessionHelper;

class FavoriteItemClickListener implements AdapterView.OnItemClickListener
{
    final FavoriteActivity activity;

    FavoriteItemClickListener(final FavoriteActivity a)
    {
        this.activity = a;
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id)
    {
        if(this.activity.adapter.isEditMode())
        {
            this.activity.confirmRemove(position);
        }
        else
        {
            // favorites must hold OrderData objects in adapter order, or the cast fails.
            final OrderData item = (OrderData)this.activity.favorites.get(position);
            final Intent order = new Intent(this.activity, OrderActivity.class);

            // The place is passed in its toString form, and the other fields are copied as
            // returned.
            order.putExtra("place", item.getPlace().toString());
            order.putExtra("payment", item.getPayment());
            order.putExtra("observations", item.getObservations());
            order.putExtra("cartype", item.getCarType());
            order.putExtra("destiny", item.getDestiny());
            order.putExtra("bring", item.getBring());

            // The intent is built before the login check but only started for a logged-in user,
            // after which the favorites screen closes.
            if(AppState.getInstance().userProfile == null || AppState.getInstance().userProfile.getId() <= 0)
            {
                SessionHelper.promptLogin(this.activity, this.activity.topBar);
            }
            else
            {
                this.activity.startActivity(order);
                this.activity.finish();
            }
        }
    }
}
