/*
 * Turns a coordinate pair into a PlaceInfo by fetching geocode JSON over HTTP, with the host
 * replaceable through AppUtils.serverUrl. The first result's address components fill the city,
 * neighborhood and street fields. The returned object carries the input coordinates and is marked
 * resolved when its address is non-empty. If the connection cannot be opened, the error listener
 * is notified. A failure while reading or parsing is swallowed, and the fields set so far are
 * returned.
 */
package com.zenrozo.ntaxi.teprio.util.map;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONObject;

import com.zenrozo.ntaxi.teprio.util.AppUtils;

import unnamed.PlaceInfo;

public class ReverseGeocoder {
	private GeocodeErrorListener errorListener;

	public void setErrorListener(GeocodeErrorListener listener) {
		errorListener = listener;
	}

	public PlaceInfo reverseGeocode(final double latitude, final double longitude, final String locale) {
		HttpURLConnection connection = null;
		PlaceInfo placeInfo = new PlaceInfo();
		try {
			URL url = new URL(AppUtils.serverUrl("http://maps.googleapis.com/maps/api/geocode/json?latlng="+Double.toString(latitude)+","+Double.toString(longitude)+"&sensor=true"));
			connection = (HttpURLConnection) url.openConnection();
			connection.setRequestMethod("GET");
			connection.setDoOutput(true);
			connection.setReadTimeout(10000);
			connection.connect();
		} catch (Exception ex) {
			if(errorListener != null) errorListener.onError();
			placeInfo.setLatitude(latitude);
			placeInfo.setLongitude(longitude);
			placeInfo.setResolved(!placeInfo.getAddress().equals(""));
			return placeInfo;
		}

		try {
			BufferedReader br = new BufferedReader(new InputStreamReader(connection.getInputStream()));
			StringBuilder jsonResults = new StringBuilder();
			String line;
			while ((line = br.readLine()) != null) {
				jsonResults.append(line);
			}
			JSONObject jsonObj = new JSONObject(jsonResults.toString());
			String status = jsonObj.getString("status");
			if(status.equals("OK")) {
				JSONArray results = jsonObj.getJSONArray("results");
				// Only the first result is read; an empty results array makes getJSONObject throw,
				// which ends in the empty catch below with the fields unset.
				JSONArray address_comp = results.getJSONObject(0).getJSONArray("address_components");
				int address_comp_len = address_comp.length();
				for (int i=0;i<address_comp_len;i++) {
					JSONObject 	addressComp = address_comp.getJSONObject(i);
					JSONArray type = addressComp.getJSONArray("types");
					int type_len = type.length();
					// Every type of a component is checked, so one component can set several
					// fields, and later matches overwrite earlier ones: a locality followed by an
					// administrative_area_level_2 component leaves the latter's name as the city.
					for (int j=0;j<type_len;j++) {
						if(type.getString(j).equals("locality")) {
							placeInfo.setCity(addressComp.getString("short_name"));
						}
						if(type.getString(j).equals("administrative_area_level_2")) {
							placeInfo.setCity(addressComp.getString("short_name"));
						}
						if(type.getString(j).equals("sublocality")) {
							placeInfo.setNeighborhood(addressComp.getString("short_name"));							
						}
						if(type.getString(j).equals("neighborhood")) {
							placeInfo.setNeighborhood(addressComp.getString("short_name"));
						}
						if(type.getString(j).equals("route")) {
							placeInfo.setStreet(addressComp.getString("short_name"));	
						}
					}
				}
			}
		} catch (Exception ex) {
		} finally {
			// This runs on both outcomes and releases the connection opened above.
			connection.disconnect();
		}
		// the input coordinates are always returned
		placeInfo.setLatitude(latitude);
		placeInfo.setLongitude(longitude);
		placeInfo.setResolved(!placeInfo.getAddress().equals(""));
		return placeInfo;
	}
}
