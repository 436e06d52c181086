/*
 * Comparator that sorts MyOrdersActivity's orders with the highest id first. compare delegates to
 * compareOrders, which subtracts the ids, so a negative result puts order1, the higher id, first.
 */
package com.zenrozo.ntaxi.teprio.ui;

import java.util.Comparator;

import unnamed.OrderData;

class OrderIdComparator implements Comparator<OrderData> {

	final MyOrdersActivity activity;
	
	OrderIdComparator(MyOrdersActivity activity) {
		this.activity = activity;
	}
	
	public int compareOrders(OrderData order1, OrderData order2) {
		// Higher ids sort first, e.g. ids 5 and 9 end up ordered 9, 5.
		return order2.getId() - order1.getId();
	}

	@Override
	public int compare(OrderData order1, OrderData order2) {
		return compareOrders(order1, order2);
	}

}
