/*
 * Attaches a slide-out navigation menu to an activity whose layout contains the menu views, and
 * routes selections to other screens. The constructor looks up the views, wires the toggle to
 * MenuToggleListener and fills the list; list taps come back through MenuItemClickListener to
 * onMenuItemSelected. The package-visible view fields are shared with MenuToggleListener, which
 * shows or hides the menu and the optional top-bar button. setupMenu reads the user profile from
 * the local database and caches it in AppState, where it decides which account screen opens.
 */
package com.zenrozo.ntaxi.teprio.util;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.zenrozo.ntaxi.teprio.R;
import com.zenrozo.ntaxi.teprio.ui.ActivationActivity;
import com.zenrozo.ntaxi.teprio.ui.FavoriteActivity;
import com.zenrozo.ntaxi.teprio.ui.HelpActivity;
import com.zenrozo.ntaxi.teprio.ui.InfoActivity;
import com.zenrozo.ntaxi.teprio.ui.InviteActivity;
import com.zenrozo.ntaxi.teprio.ui.MyOrdersActivity;
import com.zenrozo.ntaxi.teprio.ui.ProfileActivity;
import com.zenrozo.ntaxi.teprio.ui.SignupActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppState;
import unnamed.LocalDatabase;
import unnamed.MenuAdapter;
import unnamed.MenuEntry;
import unnamed.ProfileRecord;

public class SideMenu {
	
	private Activity activity; 
	/**
	 * Index of the entry for the hosting screen; choosing that entry again only closes the menu.
	 */
	private int selectedIndex = 0;
	private List menuItems;
	private MenuAdapter menuAdapter;
	private ListView menuList;
    private TextView profileNameView;
    
    LinearLayout topBar;
    RelativeLayout menuWrapper;
    ToggleButton menuToggle;
    
    /**
     * Set by addMenuButton or addMenuButtonWithFlag and null until one of them runs, which is what
     * MenuToggleListener checks.
     */
    Button addTargetButton;
    View spacerView;
	
	/**
	 * Both listeners are built during field initialisation, before the constructor body runs, and
	 * each keeps a reference to this menu.
	 */
	private AdapterView.OnItemClickListener itemClickListener = new MenuItemClickListener(this);
	private View.OnClickListener toggleClickListener = new MenuToggleListener(this);
		
	public SideMenu(Activity activity, int sideMenuIndex) {
		this.selectedIndex = sideMenuIndex;
		this.activity = activity;
		this.menuList = (ListView)activity.findViewById(R.id.list_menu);
		
		// In an activity without the menu list, every other view field stays null and setupMenu is
		// skipped.
		if (this.menuList != null) {
            this.profileNameView = (TextView)activity.findViewById(R.id.menu_profile_name);
            
            this.topBar = (LinearLayout)activity.findViewById(R.id.top_bar);
            this.menuWrapper = (RelativeLayout)activity.findViewById(R.id.wrapper_list_menu);
            this.menuToggle = ((ToggleButton)activity.findViewById(R.id.btn_top_menu));
            
            this.menuToggle.setOnClickListener(this.toggleClickListener);
            
            setupMenu();
        }
	}
	
	/**
	 * Adds a button from layoutId after a flexible spacer, which pushes the button to the far end
	 * of the top bar; the layout must contain a Button with id add_target. Calling it twice adds
	 * two buttons, but the fields keep only the latest one, so the toggle hides only that one.
	 */
	public void addMenuButton(int textId, int layoutId, View.OnClickListener listener) {
		spacerView = new View(activity);
		// Weight 1 with a 1-pixel height lets the spacer take all the leftover width.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT, 1);
		lp.weight = 1.0f;
		spacerView.setLayoutParams(lp);
		
		LayoutInflater factory = LayoutInflater.from(this.activity);
        final View view = factory.inflate(layoutId, null);
        
        addTargetButton = (Button)view.findViewById(R.id.add_target);
        addTargetButton.setText(this.activity.getText(textId));
        addTargetButton.setOnClickListener(listener);

        topBar.addView(spacerView);
        topBar.addView(view);
	}
	
	/**
	 * Builds the same spacer and button as addMenuButton and stores them in the same fields.
	 */
	public void addMenuButtonWithFlag(int textId, int layoutId, View.OnClickListener listener, boolean addFlag) {
		spacerView = new View(activity);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT, 1);
		lp.weight = 1.0f;
		spacerView.setLayoutParams(lp);
		
		LayoutInflater factory = LayoutInflater.from(this.activity);
        final View view = factory.inflate(layoutId, null);
        
        addTargetButton = (Button)view.findViewById(R.id.add_target);
        addTargetButton.setText(this.activity.getText(textId));
        addTargetButton.setOnClickListener(listener);
        
        topBar.addView(spacerView);
        topBar.addView(view);
	}
	
	public void hideTopBarItem(int id) {
		// Looks up top_bar_resid inside the top bar and hides it, so the bar must contain that
		// view.
		View view = topBar.findViewById(R.id.top_bar_resid);
		view.setVisibility(View.GONE);
	}
	
	
	private void setupMenu() {
		// Entry ids 0 to 7 match their list positions. onMenuItemSelected switches on the id but
		// checks the quit entry by position 7, so the order must stay in step with the ids.
		this.menuItems = new ArrayList<MenuEntry>();
		this.menuItems.add(new MenuEntry(R.string.menu_call_taxi, R.drawable.ic_menu_man_selector, 0));
		this.menuItems.add(new MenuEntry(R.string.menu_profile, R.drawable.ic_menu_profile_selector, 1));
		this.menuItems.add(new MenuEntry(R.string.menu_favorites, R.drawable.ic_menu_star_selector, 2));
		this.menuItems.add(new MenuEntry(R.string.menu_orders, R.drawable.ic_menu_cab_selector, 3));
		this.menuItems.add(new MenuEntry(R.string.menu_invite, R.drawable.ic_menu_peoples_selector, 4));
		this.menuItems.add(new MenuEntry(R.string.menu_info, R.drawable.ic_menu_info_selector, 5));
		this.menuItems.add(new MenuEntry(R.string.menu_help, R.drawable.ic_menu_help_selector, 6));
		this.menuItems.add(new MenuEntry(R.string.menu_quit, R.drawable.ic_menu_quit_selector, 7));
        // selectedIndex is also handed to the adapter along with the entries.
        this.menuAdapter = new MenuAdapter(this.activity, R.layout.menu_item, this.menuItems, selectedIndex);
        this.menuList.setAdapter(this.menuAdapter);	
        this.menuList.setOnItemClickListener(itemClickListener);
        
        // An index of -1 skips scrolling to an entry; setSelectionAfterHeaderView runs afterwards
        // in every case.
        if (selectedIndex != -1) {
            menuList.setSelection(selectedIndex);
        }
        
        menuList.setSelectionAfterHeaderView();   

        	// Every menu setup rereads the profile and refreshes the shared AppState copy that
        	// openAccountScreen consults.
        	AppState.getInstance().userProfile = loadProfile();

        // Without a stored profile, the name view keeps the text from its layout.
        if (AppState.getInstance().userProfile != null) {
            this.profileNameView.setText(AppState.getInstance().userProfile.getFirstName()+ " " + AppState.getInstance().userProfile.getLastName());
        }
	}

	/**
	 * Maps a tapped position to its entry's id, opens the matching screen unless it is the current
	 * one, then closes the menu if it is open.
	 */
	public void onMenuItemSelected(int position) {
		final MenuEntry item = (MenuEntry) this.menuItems.get(position);
        final int itemId = item.getId();

        if (this.selectedIndex != itemId) {
        	// A screen other than index 0 finishes before the next one opens, so only the index 0
        	// screen stays on the back stack below; quit at position 7 keeps the activity alive so
        	// the quit dialog has an activity to show in.
        	if (this.selectedIndex != 0 && position != 7) this.activity.finish();  
            // Id 0 has no case, so choosing it from another screen only finishes that screen and
            // returns to the one beneath.
            switch (itemId) {
            case 1: {
            	openAccountScreen();
                break;
            }
            case 2: {
                final Intent intentFavorite = new Intent(this.activity, FavoriteActivity.class);
                this.activity.startActivity(intentFavorite);
                break;
            }
            case 3: {
                final Intent intentOrderConsult = new Intent(this.activity, MyOrdersActivity.class);
                this.activity.startActivity(intentOrderConsult);
                break;
            }
            case 4: {
                final Intent intentInvite = new Intent(this.activity, InviteActivity.class);
                this.activity.startActivity(intentInvite);
                break;
            }
            case 5: {
                final Intent intentInfo = new Intent(this.activity, InfoActivity.class);
                this.activity.startActivity(intentInfo);
                break;
            }
            case 6: {
                final Intent intentHelp = new Intent(this.activity, HelpActivity.class);
                this.activity.startActivity(intentHelp);
                break;
            }
            case 7: {
            	AppUtils.showQuitDialog(activity);
                break;
            }
            }
        }
        // Closing goes through performClick, so MenuToggleListener restores the top bar just as it
        // does after a tap.
        if (this.menuToggle.isChecked())
        	this.menuToggle.performClick();
	}
	
	public ProfileRecord loadProfile() {
        ProfileRecord profile = null;
        // Only the first row of profiles is used; null is returned when the table is empty.
        final Cursor cursor = LocalDatabase.getInstance(this.activity).query("SELECT * FROM profiles LIMIT 1");

        if (cursor.moveToFirst()) {
            profile = new ProfileRecord(cursor);
        }

        cursor.close();

        return profile;
    }
	
	/**
	 * Picks the account screen: a profile with activation status above 0 opens the profile, a
	 * status of 0 or less opens activation, and no profile opens signup.
	 */
	public void openAccountScreen() {
        if (AppState.getInstance().userProfile!= null) {
            if (AppState.getInstance().userProfile.getActivationStatus() > 0){
	        	this.activity.startActivity(new Intent(this.activity, ProfileActivity.class));
            }else{
            	this.activity.startActivity(new Intent(this.activity, ActivationActivity.class));
            }
        } else {
        	this.activity.startActivity(new Intent(this.activity, SignupActivity.class));
        }
    }

}
