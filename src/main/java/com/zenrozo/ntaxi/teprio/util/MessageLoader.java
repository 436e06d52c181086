package com.zenrozo.ntaxi.teprio.util;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.MessageInfo;

public class MessageLoader {  
	
	  public static void requestMessages(Context context, String carrierCloud, ServiceCallback callback)
	   {
		  try{
			   final JSONObject token = new JSONObject();
			   token.put("isocode", carrierCloud);
			   new ServiceRequest(context, "messageInformation", token, callback).send(false);
	       } catch(Exception e){
	        	callback.onError(e);
	       }
	   }
	  
	    public static ArrayList parseMessages(JSONObject jsonLio) {
	        final ArrayList<MessageInfo> messages = new ArrayList<MessageInfo>();
	        try {
	            final JSONArray jsonMessages = jsonLio
	                    .getJSONArray("messages");
	            final int total = jsonMessages.length();
	            JSONObject jsonMessage;
	            MessageInfo message;

	            for (int i = 0; i < total; i++) {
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
	            Collections.sort(messages, new MessageComparator());
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	        return messages;

	    }

}
