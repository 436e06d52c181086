/*
 * Route helpers for two GeoPoints: a straight-line distance computed locally, plus road route
 * points and travel time read from directions JSON fetched over HTTP through AppUtils.serverUrl.
 * GeoPoints hold microdegrees, so each coordinate is divided by 1e6 first. The network methods
 * signal failure only by printing the stack trace and returning an empty list or null.
 */
package com.zenrozo.ntaxi.teprio.util.map;

import android.location.Location;

import com.google.android.maps.GeoPoint;

import java.net.URI;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

import com.zenrozo.ntaxi.teprio.util.AppUtils;

import unnamed.AppState;

public class RouteUtils {
	public RouteUtils(){
		
	}
	
	/**
	 * distanceTo gives metres, and dividing by 1000 with the "0.00" pattern gives kilometres to
	 * two decimals, so 1234.5 m becomes "1.23". The decimal separator follows the default locale.
	 */
	public static String distanceKm(GeoPoint a, GeoPoint b){

		Location loc_a = new Location("start");
		loc_a.setLatitude(a.getLatitudeE6()/1e6);
		loc_a.setLongitude(a.getLongitudeE6()/1e6);

		Location loc_b = new Location("end");
		loc_b.setLatitude(b.getLatitudeE6()/1e6);
		loc_b.setLongitude(b.getLongitudeE6()/1e6);

		float dist = loc_a.distanceTo(loc_b);
		DecimalFormat format = new DecimalFormat("0.00");
		String distance = format.format((dist/1000));		

		return distance;
	}
	
	/**
	 * Returns an empty list when the request or parsing fails, when the response has no routes, or
	 * when the route has no overview_polyline. Only the first route is used.
	 */
	public static List getRoutePoints(GeoPoint a, GeoPoint b){
		List points = new ArrayList();

		try {
			StringBuilder urlString = new StringBuilder();
			urlString.append("http://maps.googleapis.com/maps/api/directions/json?");
			urlString.append("&origin=");
			urlString.append(Double.toString((double) a.getLatitudeE6() / 1.0E6));
			urlString.append(",");
			urlString.append(Double.toString((double) a.getLongitudeE6() / 1.0E6));
			urlString.append("&destination=");
			urlString.append(Double.toString((double) b.getLatitudeE6() / 1.0E6));
			urlString.append(",");
			urlString.append(Double.toString((double) b.getLongitudeE6() / 1.0E6));
			urlString.append("&sensor=false");
			URI url = new URI(AppUtils.serverUrl(urlString.toString()));
			HttpGet httpget = new HttpGet(url);
			HttpResponse response;
			HttpClient httpclient = new DefaultHttpClient();
			response = httpclient.execute(httpget);
			String json = AppState.getInstance().streamToString(response.getEntity().getContent());
			httpclient.getConnectionManager().shutdown();
			JSONObject obj = new JSONObject(json);
			if(obj.has("routes")){
				JSONArray routes = obj.getJSONArray("routes");
				obj = routes.getJSONObject(0);    
				if(obj.has("overview_polyline")){
					JSONObject polyline = obj.getJSONObject("overview_polyline");
					points = decodePolyline(polyline.getString("points"));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} 
		
		return points;
	}
	
	/**
	 * Each point is encoded as a latitude delta, then a longitude delta. Each delta is stored as
	 * 5-bit chunks, low chunk first, in characters offset by 63, and 0x20 marks that more chunks
	 * follow. Deltas add to running totals in units of 1e-5 degrees.
	 */
	private static List decodePolyline(String encoded) {
		List poly = new ArrayList();
	    int index = 0, len = encoded.length();
	    int lat = 0, lng = 0;
	
	    while (index < len) {
	        int b, shift = 0, result = 0;
	        do {
	            // For example, 'A' (65) gives b = 2, which is below 0x20, so the value ends with
	            // result 2.
	            b = encoded.charAt(index++) - 63;
	            result |= (b & 0x1f) << shift;
	            shift += 5;
	        } while (b >= 0x20);
	        // The low bit holds the sign: result 2 gives +1, and result 3 gives ~1 = -2.
	        int dlat = (result & 1) != 0 ? ~(result >> 1) : (result >> 1);
	        lat += dlat;
	
	        shift = 0;
	        result = 0;
	        do {
	            b = encoded.charAt(index++) - 63;
	            result |= (b & 0x1f) << shift;
	            shift += 5;
	        } while (b >= 0x20);
	        int dlng = (result & 1) != 0 ? ~(result >> 1) : (result >> 1);
	        lng += dlng;
	        
	        // Dividing by 1E5 and multiplying by 1E6 scales by ten, so a total of 3850000 (38.5
	        // degrees) becomes 38500000 microdegrees.
	        GeoPoint p = new GeoPoint((int) (((double) lat / 1E5) * 1E6),(int) (((double) lng / 1E5) * 1E6));
	        poly.add(p);
	    }
	    return poly;
	}
	
	/**
	 * Returns the first leg's duration in whole minutes, truncated, so 125 seconds gives "2".
	 * Returns null when the request or parsing fails or the response has no routes.
	 */
	public static String getDurationMinutes(GeoPoint a, GeoPoint b){
		
		// make the request to get the duration here
		try {
			StringBuilder urlString = new StringBuilder();
			urlString.append("http://maps.googleapis.com/maps/api/directions/json?");
			urlString.append("&origin=");
			urlString.append(Double.toString((double) a.getLatitudeE6() / 1.0E6));
			urlString.append(",");
			urlString.append(Double.toString((double) a.getLongitudeE6() / 1.0E6));
			urlString.append("&destination=");
			urlString.append(Double.toString((double) b.getLatitudeE6() / 1.0E6));
			urlString.append(",");
			urlString.append(Double.toString((double) b.getLongitudeE6() / 1.0E6));
			urlString.append("&sensor=false");
			URI url = new URI(AppUtils.serverUrl(urlString.toString()));
			HttpGet httpget = new HttpGet(url);
			HttpResponse response;
			HttpClient httpclient = new DefaultHttpClient();
			response = httpclient.execute(httpget);
			String json = AppState.getInstance().streamToString(response.getEntity().getContent());
			httpclient.getConnectionManager().shutdown();
			JSONObject obj = new JSONObject(json);
			if(obj.has("routes")){
				JSONArray routes = obj.getJSONArray("routes");
				obj = routes.getJSONObject(0);  
				routes = obj.getJSONArray("legs");
				obj = routes.getJSONObject(0);
				JSONObject duration = obj.getJSONObject("duration");
				String value = Integer.toString((duration.getInt("value"))/60); // gives seconds divide it by 60
				return value;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} 
		
		return null;
	}
	

}
