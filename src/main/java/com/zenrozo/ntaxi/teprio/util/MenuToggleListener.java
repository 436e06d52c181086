/*
 * Shows or hides the side menu to match the toggle's checked state. The ToggleButton has already
 * flipped that state when onClick runs.
 */
package com.zenrozo.ntaxi.teprio.util;

import android.view.Gravity;
import android.view.View;

import com.zenrozo.ntaxi.teprio.R;

class MenuToggleListener implements View.OnClickListener {

    final SideMenu menu;

    MenuToggleListener(SideMenu menu) {
        this.menu = menu;
    }
    
	@Override
	public void onClick(View v) {
		menu.menuWrapper.setVisibility(menu.menuToggle.isChecked()?View.VISIBLE : View.GONE);
		// While the menu is open, the extra top-bar button and its spacer are hidden and the
		// toggle moves to the right; closing the menu reverses all three changes.
		if (menu.menuToggle.isChecked()){
			// addTargetButton stays null until a button is added, and spacerView is set in the
			// same call, so one check covers both.
			if (menu.addTargetButton != null){
				menu.addTargetButton.setVisibility(View.GONE);
				menu.spacerView.setVisibility(View.GONE);
			}
			menu.menuToggle.setBackgroundResource(R.drawable.ic_top_menu_pressed);
			menu.topBar.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		}else{
			if (menu.addTargetButton != null){
				menu.addTargetButton.setVisibility(View.VISIBLE);
				menu.spacerView.setVisibility(View.VISIBLE);
			}
			menu.menuToggle.setBackgroundResource(R.drawable.ic_top_menu);
			menu.topBar.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		}
	}

}
