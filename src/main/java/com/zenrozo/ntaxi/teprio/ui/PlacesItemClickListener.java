/*
 * Tapping a row stores that place as PlacesActivity.placeInfo, the field that AddressResolveTask
 * reads, and then starts that task to resolve the address.
 */
package com.zenrozo.ntaxi.teprio.ui;

import android.view.View;
import android.widget.AdapterView;

class PlacesItemClickListener implements AdapterView.OnItemClickListener {
	final PlacesActivity activity;

	PlacesItemClickListener(PlacesActivity a) {
		activity = a;
	}

	@Override
	public void onItemClick(AdapterView av, View v, int position, long id) {
		activity.placeInfo = activity.places.get(position);

		AddressResolveTask task = new AddressResolveTask(activity);
		task.execute();
	}
}
