/*
 * Confirm action for deleting one saved order: it removes the myorder row whose id matches the
 * order at the given list position, then updates the list and dismisses the dialog.
 */
package com.zenrozo.ntaxi.teprio.ui;

import com.zenrozo.ntaxi.teprio.R;

import unnamed.ActionDialog;
import unnamed.ActivityHelper;
import unnamed.ConfirmListener;

class DeleteOrderAction implements ConfirmListener {

	final MyOrdersActivity activity;
	private final int position;
	private final ActionDialog dialog;
	
	DeleteOrderAction(MyOrdersActivity activity, int position, ActionDialog dialog) { 
		this.activity = activity;
		this.position = position;
		this.dialog = dialog;
	}

	@Override
	public void onConfirm() {
		try {
			ActivityHelper.deleteRows("myorder",
					"id = " + activity.orders.get(position).getId(), activity);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			activity.ordersAdapter.removeItem(position);
			
			// With no orders left, the top bar hides its edit button.
			if (activity.ordersAdapter.getCount() == 0) {
				activity.topBarHelper.hideTopBarItem(R.layout.top_bar_button);
			}
			
			dialog.dismiss();
		}
	}

}
