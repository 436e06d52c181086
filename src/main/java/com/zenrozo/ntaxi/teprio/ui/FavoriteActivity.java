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
import unnamed.FavoriteAdapter;
import unnamed.LocalDatabase;
import unnamed.OrderData;

/**
 * List view screen where the user can view and select favorite destinations that 
 * he frequently travels to
 */
public class FavoriteActivity extends unnamed.BaseActivity {

	private ListView favoriteList;
	
	com.zenrozo.ntaxi.teprio.util.SideMenu topBar;
	ArrayList favorites;
	FavoriteAdapter adapter;
	
	private View.OnClickListener editClickListener = new FavoriteEditToggleListener(this);
	private AdapterView.OnItemClickListener itemClickListener = new FavoriteItemClickListener(this);
	
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.favorite_screen);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		favoriteList = (ListView)findViewById(R.id.favorite_list);
		favoriteList.setOnItemClickListener(itemClickListener);
		// loadFavorites creates the adapter, so it must run before the count check below.
		loadFavorites();
		
		topBar = new com.zenrozo.ntaxi.teprio.util.SideMenu(this, 2);

		// The edit button appears only when at least one favorite exists.
		if(adapter.getCount() > 0)
			topBar.addMenuButtonWithFlag(R.string.top_bar_button_edit, R.layout.top_bar_button, editClickListener, true);
	}
	
	@Override
	protected void onResume() {
		
		super.onResume();
	}

	/**
	 * Populate the favorite list with orders selected as favorite by user
	 */
	private void loadFavorites() {
		
		Cursor c = null;
		favorites = new ArrayList();
		
		try {
			
			LocalDatabase db = LocalDatabase.getInstance(this);
			// Favorites are rows with the flag set to 1; removeFavorite clears it to "0" rather
			// than deleting the row.
			c = db.query("SELECT * FROM myorder WHERE favorite = 1");

			while(c.moveToNext())
				favorites.add(new OrderData(c));
			
			// Sorted with DistanceComparator before the adapter receives the list. If reading
			// fails, the rows already read are kept unsorted.
			Collections.sort(favorites, new DistanceComparator(this));
		}
		catch(Exception ex) {}
		
		// The adapter is created only when the query returned a cursor.
		if(c != null) {
			
			c.close();

			adapter = new FavoriteAdapter(this, R.layout.favorite_item, favorites, true);


			favoriteList.setAdapter(adapter);
		}
	}
	
	/**
	 * Show a dialog to ask the user if he really wants to remove a favorite location
	 * 
	 * @param index remove item index
	 */
	final void confirmRemove(int index) {
	
		ActionDialog dialog = new ActionDialog(this, R.drawable.ic_refresh, -1, R.string.confirm_remove, R.string.dialog_yes_button, R.string.dialog_no_button, R.layout.choice_dialog_red_green);
		dialog.setConfirmListener(new FavoriteDeleteConfirmListener(this, index, dialog));
		dialog.setCancelListener(new FavoriteDeleteCancelListener(this, dialog));

		dialog.show();
	}
	
	/**
	 * Set favorite order on local database as false  
	 * 
	 * @param index position of the removed item
	 */
	final void removeFavorite(int index) {
		
		try {
			
			// index is a position in favorites. The item leaves the list even if this update
			// fails.
			ActivityHelper.updateRecord(this, "myorder", new BasicNameValuePair("favorite", "0"), ((OrderData)favorites.get(index)).getId());
		}
		catch(Exception e) {}
		finally {

			adapter.removeItem(index);
			
			// Hides the edit button once the last favorite is removed.
			if(adapter.getCount() == 0)
				topBar.hideTopBarItem(R.layout.top_bar_button);
		}
	}
}
