/*
 * Item click handler for CardChoiceActivity's voucher list. Position 1 goes to the activity's
 * e-voucher request, with the card kept in selectedCard for it. Every other position returns its
 * id to the caller as the credit and debit lists do, with result 988 and a "card" extra.
 */
package com.zenrozo.ntaxi.teprio.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

import unnamed.PaymentCard;

class CardChoiceVoucherItemClickListener implements AdapterView.OnItemClickListener
{
    final CardChoiceActivity activity;

    CardChoiceVoucherItemClickListener(final CardChoiceActivity a, final ArrayList<PaymentCard> l)
    {
        this.activity = a;
        items = l;
    }

    private final ArrayList<PaymentCard> items;

    /**
     * The clicked position indexes items directly, so the list must stay in adapter
     * order. Position 1 (Rede Táxi, the e-voucher) stores the card and starts the e-voucher
     * request; any other item's id must be numeric, or parseInt throws.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // The e-voucher item (index 1, Rede Táxi) is handed to the activity for separate handling
        if(position == 1)
        {
            // Stored first because sendEvoucherRequest takes no argument and must find the card on
            // the activity; this path neither sets a result nor finishes.
            this.activity.selectedCard = this.items.get(position);
            activity.sendEvoucherRequest();
        }
        else
        {
            // Any other item returns its id as the result
            this.activity.methodType = Integer.parseInt(this.items.get(position).getId());

            Intent i = this.activity.getIntent();
            i.putExtra("card", this.items.get(position).getId());
            // Sends the id back on the launching intent under result code 988.
            this.activity.setResult(988, i);
            this.activity.finish();
        }
    }
}
