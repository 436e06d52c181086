/*
 * Runs one ServiceRequest as a SOAP call on a background thread and hands the outcome back on the
 * UI thread. The request's params go out as a single JSON string argument. A stored cookie is
 * attached except on the login and firstPacket methods, and a Set-Cookie header in the reply is
 * kept in AppState and persisted. The outcome is kept in fields and read by deliverResult, which
 * chooses a session retry, the caller's onError, or onSuccess.
 */
package com.zenrozo.ntaxi.teprio.util;

import android.os.AsyncTask;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import unnamed.HttpHeader;
import unnamed.ErrorInfo;
import unnamed.SoapRequest;
import unnamed.SoapEnvelope;
import unnamed.SoapTransport;
import unnamed.AppState;

class ServiceTask extends AsyncTask {

    final ServiceRequest request;
    /**
     * Written on the background thread and read in onPostExecute; AsyncTask makes those writes
     * visible on the UI thread.
     */
    private Exception error = null;
    private boolean sessionExpired = false;

    ServiceTask(ServiceRequest request) {
        this.request = request;
    }

    @Override
    protected void onPostExecute(Object result) {
        deliverResult((String) result);
    }

    protected String sendRequest(Void... params) {
        Log.i("Consumer", "Prepare envelope for method: " + this.request.method);
        final SoapRequest call = new SoapRequest("http://ns.example/", this.request.method);
            // The whole params object goes in as a single property named arg0.
            call.addProperty("arg" + 0, this.request.params.toString());
        final ArrayList headers = new ArrayList();

        if (AppState.getInstance().cookie != null &&
        	//Cookie should't be sent on login
        	!this.request.method.equals("login") && !this.request.method.equals("firstPacket")) {
            
        	headers.add(new HttpHeader("cookie", AppState.getInstance().cookie.getValue()));
        }
        
        final SoapEnvelope envelope = new SoapEnvelope(110);
        envelope.setRequest(call);
        envelope.dotNet = false;

        String result = null;

        try {
            final SoapTransport transport = new SoapTransport(AppUtils.serverUrl("http://ws.example:80/AppWS/services/AppService?wsdl"), 40000);
            final List returnHeaders = transport.call(AppUtils.serverUrl("http://ws.example:80/AppWS/services/AppService"), envelope, headers);

            // A cookie is captured when none is held yet or on the two login methods, so a login
            // always replaces the stored cookie.
            if (AppState.getInstance().cookie == null || 
                //Expect cookie on login
                this.request.method.equals("login") || this.request.method.equals("firstPacket")) {

                if (returnHeaders != null) {
                    final int totalReturnHeaders = returnHeaders.size();
                    for (int i = 0; i < totalReturnHeaders; i++) {
                        final HttpHeader header = (HttpHeader) returnHeaders.get(i);
                        // Header names are matched case-insensitively; if several Set-Cookie
                        // headers come back, the last one is kept.
                        if (header.getName() != null && header.getName().equalsIgnoreCase("set-cookie")) {
                            AppState.getInstance().cookie = header;
                            CookieStore.saveRemoteId(this.request.context, header.getValue());
                        }
                    }
                }
            }

            Log.i("Consumer", "Envelope was received for method: " + this.request.method);
            result = envelope.getResponse().toString();
        } catch (Exception e) {
        	
            e.printStackTrace();
            // A fault code arrives as text and a colon in front of a number; info.code keeps only
            // the number, so "x:12" becomes "12".
            if (e instanceof ErrorInfo) {
                ErrorInfo info = (ErrorInfo)e;
                String source = info.code;
                String[] parts = source.split(":");
                info.code = parts[1];
                Log.e("ServiceConsumer", "Fault code detected: " + parts[1]);
                
                // Fault code 12 triggers a session restore and a retry
                if (parts[1].equals("12")) {
                	sessionExpired = true;
                	// Returning without setting error lets deliverResult tell an expired session
                	// apart from a failure.
                	return null;
                }
                
                error = e;
            } else {
				error = e;
            }
		}

		return result;
	}
	
	@Override
	protected Object doInBackground(Object... params) {
		return this.sendRequest((Void[]) params);
	}
	
	protected void deliverResult(String result) {
        // The progress dialog stays up during a session retry so it also covers the resend;
        // SessionRetryRunnable dismisses it if the retries run out.
        if (this.request.progressDialog != null && !sessionExpired) this.request.progressDialog.dismiss();
        
        if (sessionExpired)
        	this.request.scheduleRetry();
        else if (error != null) {
            this.request.callback.onError(error);
        } else {
            this.request.callback.onSuccess(result);
        }

    }

}
