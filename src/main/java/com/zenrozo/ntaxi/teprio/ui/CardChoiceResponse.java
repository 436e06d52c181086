/*
 * Parses the server's reply to a card choice. When "success" is true, it stores the chosen card's
 * id as the method type and returns the id to the caller with result 988. ErrorInfo codes 16 to 24
 * show a matching voucher message. Other codes show a generic failure toast, and any other
 * exception shows a no-connection toast.
 */
package com.zenrozo.ntaxi.teprio.ui;

import android.content.Intent;

import com.zenrozo.ntaxi.teprio.R;
import com.zenrozo.ntaxi.teprio.util.ServiceCallback;
import com.zenrozo.ntaxi.teprio.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ErrorInfo;

/**
 * Handles a response from the server to choosing a new payment card.
 */
class CardChoiceResponse implements ServiceCallback {
	final CardChoiceActivity activity;
	
	CardChoiceResponse(CardChoiceActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onSuccess(String response) {
		try {
			JSONObject result = new JSONObject(response);
			
			// A false value falls through, so no result is set and the screen stays open. A
			// missing key throws JSONException, which goes to onError.
			if (result.getBoolean("success")) {
				activity.methodType = Integer.parseInt(activity.selectedCard.getId());
				
				Intent edit = activity.getIntent();
				edit.putExtra("card", activity.selectedCard.getId());
				
				activity.setResult(988, edit);
				activity.finish();
			}
		} catch (JSONException e) {
			// A malformed reply reaches onError as a JSONException, not an ErrorInfo, so it shows
			// the no-connection toast.
			onError(e);
			e.printStackTrace();
		}		
	}

	@Override
	public void onError(Exception error) {
		if(error instanceof ErrorInfo) {
			int errorCode;
			try {
				errorCode = Integer.parseInt(((ErrorInfo)error).code);
			} catch(NumberFormatException e) {
				e.printStackTrace();
				// A non-numeric code becomes 12, which is outside 16..24. For example, code "abc"
				// becomes 12 and ends in the R.string.fail toast.
				errorCode = 12;
			}

			if (errorCode>=16 && errorCode<=24) {
				String message = "";

				switch(errorCode) {
				case 16: 
					message = activity.getString(R.string.evoucher_error_16);
					break;
				case 17: 
					message = activity.getString(R.string.evoucher_error_17);
					break;
				case 18: 
					message = activity.getString(R.string.evoucher_error_18);
					break;
				case 19: 
					message = activity.getString(R.string.evoucher_error_19);
					break;
				case 20: 
					message = activity.getString(R.string.evoucher_error_20);
					break;
				case 21: 
					message = activity.getString(R.string.evoucher_error_21);
					break;
				case 22: 
					message = activity.getString(R.string.evoucher_error_22);
					break;
				case 23: 
					message = activity.getString(R.string.evoucher_error_23);
					break;
				case 24: 
					message = activity.getString(R.string.evoucher_error_24);
					break;
				}
				
				activity.showEvoucherError(message);
				
			} else {
				ToastUtils.showToast(activity, R.string.fail);
			}
		}
		else {
			ToastUtils.showToast(activity, R.string.no_internet_connection);
		}		
	}
}
