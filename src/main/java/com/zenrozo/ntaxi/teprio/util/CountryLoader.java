/*
 * Requests the country list from the remote service, turns the JSON reply into Country objects
 * with their phone masks, and fetches one flag image per country into app storage.
 * requestCountries only starts the call, and the reply string arrives at the callback;
 * parseCountries takes that reply as a JSONObject, and downloadFlags takes the list it returns.
 */
package com.zenrozo.ntaxi.teprio.util;

import android.content.Context;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.Country;

public class CountryLoader {
	
	  public static void requestCountries(Context context, ServiceCallback callback){
		  
		  final JSONObject params = new JSONObject();
	    	try{
		   	// A placeholder pair is the only parameter sent with this request.
		   	params.put("none", "none");
		   	// send(false) runs without a progress dialog; failures during the call reach the
		   	// callback through ServiceTask.
		   	new ServiceRequest(context, "countryInformation", params, callback).send(false);
	        } catch(Exception e){
	        	// Only errors raised while building or starting the request land here, such as a
	        	// JSONException from put.
	        	callback.onError(e);
	        }
	   }
	  
    public static ArrayList parseCountries(JSONObject response) {

        final ArrayList<Country> countries = new ArrayList<Country>();
        // Any parse error ends the loop and returns the countries parsed so far, so an entry
        // missing a field is dropped together with every entry after it.
        try {
            final JSONArray jsonCountries = response
                    .getJSONArray("countries");
            final int total = jsonCountries.length();
            JSONObject jsonCountry;
            Country country;

            for (int i = 0; i < total; i++) {
            	jsonCountry = jsonCountries.getJSONObject(i);
            	country = new Country();
            	// areaCode is read as a number but stored as text, which is why CountryComparator
            	// compares it as a string.
            	country.setAreaCode(Integer.toString(jsonCountry.getInt("areaCode")));
            	country.setName(jsonCountry.getString("name"));
            	country.setIsoCode(jsonCountry.getString("isoCode"));
            	
            	final JSONArray jsonMasks = jsonCountry.getJSONArray("masks");
                final int totalMasks = jsonMasks.length();
                ArrayList<String> masks = new ArrayList<String>();
                JSONObject jsonMask;
                int maxLength = 0;
                
                for (int j = 0; j < totalMasks; j++) {
                	jsonMask = jsonMasks.getJSONObject(j);
                	// Underscores become '#', so "___ ____" becomes "### ####"; trim strips outer
                	// spaces before the length is measured.
                	final String mask = jsonMask.getString("mask").replace("_", "#").trim();
                	masks.add(mask);
                	// The shortest mask gives the minimum length, the longest the maximum.
                	country.setMinLength(j == 0 ? mask.length() : Math.min(mask.length(), country.getPhoneMinLength()));
                	// With masks of length 8 and 11, the minimum ends at 8 and the maximum at 11;
                	// with no masks neither length is set.
                	maxLength = Math.max(maxLength, mask.length());
                	country.setMaxLength(maxLength);
                }
                
                country.setMasks(masks);
                
                countries.add(country);
            }
        } catch (Exception e) {

        }
        return countries;

    }
    
    public static void downloadFlags(ArrayList<Country> countries, Context context) {
    	try{
	        for (Country country: countries) {
	            final String flagName = country.getIsoCode();
	            // Each flag is saved under its ISO code as the file name; downloadFile skips names
	            // already on disk, so repeated calls fetch only missing flags, and an exception
	            // stops the rest of the loop.
	            ImageUtils.downloadFile(AppUtils.serverUrl("http://ws.example:80/AppWS/images/flag/"+flagName),flagName, context); 
	        }
    	}catch (Exception e) {

    	}
    }

}
