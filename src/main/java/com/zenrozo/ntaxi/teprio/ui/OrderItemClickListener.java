/*
 * Handles a tap on an order: in edit mode it asks to confirm removing that position; otherwise it
 * opens the detail screen with the order's id in the order extra.
 */
package com.zenrozo.ntaxi.teprio.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

class OrderItemClickListener implements OnItemClickListener {

	final MyOrdersActivity activity;
	
	OrderItemClickListener(MyOrdersActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		if (activity.ordersAdapter.isEditMode()) {
			activity.confirmRemove(pos);
		} else {
			final Intent intent = new Intent(activity, DetailOrderActivity.class);
			intent.putExtra("order", activity.orders.get(pos).getId());
			activity.startActivity(intent);
		}
	}

}
