/*
 * Shows the stored orders screen. loadOrders reads the matching rows into OrderData objects, sorts
 * them and wraps them in a FavoriteAdapter. onCreate adds an edit button to the top bar only when
 * that adapter has rows. Item clicks and the edit button go to their own listeners, and
 * confirmRemove asks for confirmation before handing the chosen index to DeleteOrderAction.
 */
package com.zenrozo.ntaxi.teprio.ui;

import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zenrozo.ntaxi.teprio.R;

import java.util.ArrayList;
import java.util.Collections;

import org.apache.http.message.BasicNameValuePair;

import unnamed.ActionDialog;
import unnamed.ActivityHelper;
import unnamed.BaseActivity;
import unnamed.FavoriteAdapter;
import unnamed.OrderData;

/**
 * Lists stored orders whose completed column is "1" (as the dispatch stores them), sorted by
 * OrderIdComparator.
 */
public class MyOrdersActivity extends BaseActivity {

  private ListView ordersList;
  ArrayList<OrderData> orders;
  FavoriteAdapter ordersAdapter;
  com.zenrozo.ntaxi.teprio.util.SideMenu topBarHelper;

  private View.OnClickListener editClickListener = new EditToggleListener(this);

  private AdapterView.OnItemClickListener itemClickListener = new OrderItemClickListener(this);

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.my_orders_screen);
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

    ordersList = (ListView) findViewById(R.id.my_orders_list);
    ordersList.setOnItemClickListener(itemClickListener);

    loadOrders();

    topBarHelper = new com.zenrozo.ntaxi.teprio.util.SideMenu(this, 3);
    // loadOrders always assigns ordersAdapter, even after a failed query, so this count check
    // never meets null. An empty list gets no edit button.
    if (ordersAdapter.getCount() > 0) {
      topBarHelper.addMenuButton(R.string.top_bar_button_edit, R.layout.top_bar_button,
          editClickListener);
    }
  }

  @SuppressWarnings("unchecked")
  private void loadOrders() {
    OrderData order;

    orders = new ArrayList();
    try {
      final Cursor cursor = ActivityHelper.query(this,
          new BasicNameValuePair("completed", "1"), "myorder", null);
      while (cursor.moveToNext()) {
        order = new OrderData(cursor);
        // The insertion date is set separately from the cursor.
        order.setInserted(cursor.getString(cursor.getColumnIndex("inserted")));
        orders.add(order);
      }

      // Sorting runs only after every row has been read. An exception at any step leaves orders
      // holding the rows read so far, unsorted if the sort had not yet run.
      Collections.sort(orders, new OrderIdComparator(this));

      cursor.close();
    } catch (Exception ex) {
      ex.printStackTrace();
    }

    ordersAdapter = new FavoriteAdapter(this, R.layout.favorite_item, orders, false);
    ordersList.setAdapter(ordersAdapter);
  }

  /**
   * which is the list position to remove. The dialog has no title (-1); yes goes to
   * DeleteOrderAction and no goes to MyOrdersCancelAction.
   */
  final void confirmRemove(final int which) {
    final ActionDialog dialog = new ActionDialog(this, R.drawable.ic_refresh, -1,
        R.string.confirm_remove, R.string.dialog_yes_button, R.string.dialog_no_button,
        R.layout.choice_dialog_red_green);
    dialog.setConfirmListener(new DeleteOrderAction(this, which, dialog));
    dialog.setCancelListener(new MyOrdersCancelAction(this, dialog));
    dialog.show();
  }
}
