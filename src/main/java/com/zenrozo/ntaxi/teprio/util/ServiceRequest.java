/*
 * Describes one remote call, made of a method name and JSON params, and runs it through
 * ServiceTask with session recovery. When the task reports an expired session, scheduleRetry waits
 * 5 seconds and runs SessionRetryRunnable, which logs in again through sessionCallback. A reply
 * that carries a sessionkey stores the key and resends this same request. retryCount is shared
 * across those attempts, and once it reaches the limit the user sees a communication error
 * instead.
 */
package com.zenrozo.ntaxi.teprio.util;

import android.content.Context;
import android.os.Handler;

import com.zenrozo.ntaxi.teprio.R;

import org.json.JSONObject;

import unnamed.AppState;
import unnamed.ActionDialog;
import unnamed.WaitDialog;

public class ServiceRequest {

	String method;
    JSONObject params;
    ServiceCallback callback;
    Context context;
    WaitDialog progressDialog = null;
    
    /**
     * Counts session-restore attempts for this request and is never reset, so the cap covers the
     * request's whole lifetime.
     */
    int retryCount = 0;
    
    /**
     * Callback for the re-login call rather than the caller's callback; it routes the reply back
     * into this request.
     */
    ServiceCallback sessionCallback = new SessionCallbackAdapter(this);

    public ServiceRequest(Context context, String method, JSONObject params, final ServiceCallback callback) {
        this.context = context;
    	this.method = method;
        this.params = params;
        this.callback = callback;
    }

    public void send(boolean showProgress) {
    	if (showProgress){
	        this.progressDialog = new WaitDialog(this.context, -1);
            this.progressDialog.setCancelable(false);
	        this.progressDialog.show();  
    	}
        // Each send creates a new task, so a resend after a restore reuses the same params and
        // callback. send(false) leaves progressDialog as it was, so the last task in the chain
        // dismisses it.
        new ServiceTask(this).execute(new Void[0]);
    }
    
    void handleSessionResponse(String response) {
    	try {
    		JSONObject result = new JSONObject(response);
    		if (result.has("sessionkey")) {
    			AppState.getInstance().sessionKey = result.getString("sessionkey");
    			// The session key is also persisted through CookieStore, which overwrites the
    			// value saved under the same key as the cookie.
    			CookieStore.saveRemoteId(this.context, AppState.getInstance().sessionKey);
    			this.send(false);
			} else {
				// A reply without a sessionkey counts as a failed restore and waits for another
				// attempt.
				this.scheduleRetry();
			}
		} catch (Exception e) {
			this.scheduleRetry();
		}
	}
    
    public void scheduleRetry() {
		// new Handler() binds to the calling thread's looper, so this must be called from a thread
		// that has one, such as the main thread.
		new Handler().postDelayed(new SessionRetryRunnable(this), 5000);
	}

   public Context getContext() {
       return context;
    }
    
    public static void showCommunicationError(Context context, final ServiceCallback callback)  {
    	ActionDialog alert = new ActionDialog(context, R.drawable.ic_refresh, R.string.communication_out, R.string.alert_communication_off, R.string.dialog_ok_button);
        alert.setConfirmListener(new ErrorDialogListener(alert, callback));
        // An exception from show is swallowed, and in that case the callback is never notified.
        try{
        	alert.show();
        }catch (Exception e) {
			// Do nothing
		}
	}
    
    public static void loginWithCode(Context context, String code, ServiceCallback callback) {
		final JSONObject params = new JSONObject();
		try {
			params.put("authenticationcode", code);
			new ServiceRequest(context, "login", params, callback).send(false);
		} catch (Exception e) {
			// Do nothing
		}
	}

}
