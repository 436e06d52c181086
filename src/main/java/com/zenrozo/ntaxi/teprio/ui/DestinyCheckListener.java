/*
 * Makes four separate destiny check boxes act as one radio group. When a different box changes, it
 * unchecks the previously selected box and records the new id in selectedDestinyId.
 */
package com.zenrozo.ntaxi.teprio.ui;

import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;

import com.zenrozo.ntaxi.teprio.R;

class DestinyCheckListener implements OnCheckedChangeListener {

	final OrderOptionsActivity activity;
	
	DestinyCheckListener(OrderOptionsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton group, boolean flag) {
		// Example: with airport selected, checking trip unchecks the airport box. Unchecking the
		// selected box itself skips the switch and keeps its id, because flag is never read.
		if (group.getId() != activity.selectedDestinyId) {
			switch (activity.selectedDestinyId) {
			case R.id.destiny_around:
				activity.destinyAroundBox.setChecked(false);
				break;
			case R.id.destiny_airport:
				activity.destinyAirportBox.setChecked(false);
				break;
			case R.id.destiny_neighborhood:
				activity.destinyNeighborhoodBox.setChecked(false);
				break;
			case R.id.destiny_trip:
				activity.destinyTripBox.setChecked(false);
				break;
			}
		}
		
		activity.selectedDestinyId = group.getId();
	}

}
