package com.zenrozo.ntaxi.teprio.ui;

import java.net.URLEncoder;
import java.util.Date;

import org.json.JSONObject;

import com.zenrozo.ntaxi.teprio.util.DateFormatter;
import com.zenrozo.ntaxi.teprio.util.ServiceCallback;

import unnamed.ActivityHelper;
import unnamed.AppState;

class LoadRideResponseHandler implements ServiceCallback {

	final LoadActivity activity;

	LoadRideResponseHandler(LoadActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String response) {
		try {
			JSONObject order = new JSONObject(response);
			if (order.getBoolean("success")) {
				// secured is sent as 1 when canCall is set, and 0 otherwise.
				int secured = !activity.canCall ? 0 : 1;
				// AppState is filled before storeOrder runs, and the ride id comes from
				// this response.
				AppState.getInstance().currentPlace = activity.place;
				AppState.getInstance().rideRequest = activity.rideRequest;
				AppState.getInstance().rideId = order.getString("ride_id");

				// buildRideValues takes these fourteen values by position, so their order matters.
				// Index 8 is always empty, and the name is URL-encoded as UTF-8.
				Object[] orderParams = new Object[14];
				orderParams[0] = URLEncoder.encode(activity.place.getAddress().toString(), "UTF-8");
				orderParams[1] = activity.place.getNumber();
				orderParams[2] = activity.place.getComplement();
				orderParams[3] = activity.method;
				orderParams[4] = activity.observations;
				orderParams[5] = secured;
				orderParams[6] = activity.carType;
				orderParams[7] = activity.destiny;
				orderParams[8] = "";
				orderParams[9] = AppState.getInstance().rideId;
				orderParams[10] = DateFormatter.formatDate("E dd/MM/yyyy - HH:mm", new Date());
				orderParams[11] = activity.latitude;
				orderParams[12] = activity.longitude;
				orderParams[13] = activity.place.getStreet();

				ActivityHelper.storeOrder(activity, activity.buildRideValues(orderParams), "myorder",
					activity.place.getStreet(), Integer.toString(activity.place.getNumber()), activity.place.getComplement());
				activity.openAcceptRide(response);
			} else {
				// When success is false, fail_reason is stored in failReason and signalled with a
				// null exception.
				activity.failReason = order.getInt("fail_reason");
				onError(null);
			}
		} catch (Exception e) {
			onError(e);
		}
	}

	@Override
	public void onError(Exception e) {
		// Null means the server refused the order, so the fail_reason dialog is shown. Any real
		// exception shows the generic order error.
		if (e == null) {
			activity.showErrorDialog(activity.failReason);
		} else {
			activity.showOrderError();
		}
	}
}
