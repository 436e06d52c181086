/*
 * Forwards list item taps to the SideMenu by position and ignores the row id, so list positions
 * must match the order of the menu entries.
 */
package com.zenrozo.ntaxi.teprio.util;

import android.view.View;
import android.widget.AdapterView;

class MenuItemClickListener implements AdapterView.OnItemClickListener {

    final SideMenu menu;

    MenuItemClickListener(SideMenu menu) {
        this.menu = menu;
    }

	@Override
	public void onItemClick(AdapterView parent, View v, int position, long id) {
		this.menu.onMenuItemSelected(position);
	}

}
