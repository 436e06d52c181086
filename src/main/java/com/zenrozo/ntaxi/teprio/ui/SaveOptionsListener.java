/*
 * Returns the chosen order options to the caller: car type and destiny codes converted from view
 * ids, plus the bring options. It sets RESULT_OK before finishing.
 */
package com.zenrozo.ntaxi.teprio.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

class SaveOptionsListener implements OnClickListener {

	final OrderOptionsActivity activity;
	
	SaveOptionsListener(OrderOptionsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent resultIntent = new Intent();
		// With no radio checked, getCheckedRadioButtonId passes -1 to carTypeCodeFromId.
		resultIntent.putExtra("cartype", 
				activity.carTypeCodeFromId(activity.carTypeGroup.getCheckedRadioButtonId()));
		// selectedDestinyId is kept up to date by DestinyCheckListener rather than read from a
		// radio group.
		resultIntent.putExtra("destiny", 
				activity.destinyCodeFromId(activity.selectedDestinyId));
		resultIntent.putExtra("bring", activity.getBringOptions());
		activity.setResult(Activity.RESULT_OK, resultIntent);
		activity.finish();
	}

}
