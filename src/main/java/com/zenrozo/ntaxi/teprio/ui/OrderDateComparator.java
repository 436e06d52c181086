package com.zenrozo.ntaxi.teprio.ui;

import java.util.Comparator;

import unnamed.OrderItem;

class OrderDateComparator implements Comparator<OrderItem> {

	final MyOrdersActivity activity;
	
	OrderDateComparator(MyOrdersActivity activity) {
		this.activity = activity;
	}
	
	public int compareOrders(OrderItem order1, OrderItem order2) {
		// Higher ids sort first, e.g. ids 5 and 9 end up ordered 9, 5.
		return order2.getId() - order1.getId();
	}

	@Override
	public int compare(OrderItem arg0, OrderItem arg1) {
		return compareOrders(arg0, arg1);
	}

}
