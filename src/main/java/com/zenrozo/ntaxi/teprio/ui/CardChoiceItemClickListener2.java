package com.zenrozo.ntaxi.teprio.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

import unnamed.PaymentCard;

class CardChoiceItemClickListener2 implements AdapterView.OnItemClickListener
{
    final CardChoiceActivity activity;

    CardChoiceItemClickListener2(final CardChoiceActivity a, final ArrayList<PaymentCard> l)
    {
        this.activity = a;
        items = l;
    }

    private final ArrayList<PaymentCard> items;

    /**
     * arg2 is the clicked position and indexes items directly, so the list must stay in adapter
     * order. Position 1 (Rede Táxi, the e-voucher) stores the card and starts the e-voucher
     * request; any other item's id must be numeric, or parseInt throws.
     */
    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3)
    {
        // The e-voucher item (index 1, Rede Táxi) is handed to the activity for separate handling
        if(arg2 == 1)
        {
            this.activity.selectedCard = this.items.get(arg2);
            activity.sendEvoucherRequest();
        }
        else
        {
            // Any other item returns its id as the result
            this.activity.methodType = Integer.parseInt(this.items.get(arg2).getId());

            Intent i = this.activity.getIntent();
            i.putExtra("card", this.items.get(arg2).getId());
            // Sends the id back on the launching intent under result code 988.
            this.activity.setResult(988, i);
            this.activity.finish();
        }
    }
}
