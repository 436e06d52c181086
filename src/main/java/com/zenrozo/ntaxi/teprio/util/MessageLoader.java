/*
 * Requests the message texts for an ISO country code from the remote service and parses the reply
 * into MessageInfo objects sorted by code. requestMessages only starts the call; the callback
 * receives the reply string, and parseMessages takes that reply as a JSONObject.
 */
package com.zenrozo.ntaxi.teprio.util;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.MessageInfo;

public class MessageLoader {  
	
	  public static void requestMessages(Context context, String isoCode, ServiceCallback callback)
	   {
		  try{
			   final JSONObject params = new JSONObject();
			   params.put("isocode", isoCode);
			   new ServiceRequest(context, "messageInformation", params, callback).send(false);
	       } catch(Exception e){
	        	callback.onError(e);
	       }
	   }
	  
	    public static ArrayList parseMessages(JSONObject response) {
	        final ArrayList<MessageInfo> messages = new ArrayList<MessageInfo>();
	        try {
	            final JSONArray jsonMessages = response
	                    .getJSONArray("messages");
	            final int total = jsonMessages.length();
	            JSONObject jsonMessage;
	            MessageInfo message;

	            for (int i = 0; i < total; i++) {
	                // A malformed entry is logged and skipped, so one bad message doesn't drop the
	                // rest.
	                try {
	                	jsonMessage = jsonMessages.getJSONObject(i);
	                	message = new MessageInfo();
	                	message.setCode(jsonMessage.getString("messageCode"));
	                	message.setText(jsonMessage.getString("message"));
	                	messages.add(message);
	                } catch (Exception e) {
			            e.printStackTrace();
			        }
	                
	            }
	            // Sorting runs only if the messages array itself was read; when it is missing, the
	            // method returns an empty list.
	            Collections.sort(messages, new MessageComparator());
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	        return messages;

	    }

}
