/*
 * Receives the outcome of a ServiceRequest: the response text on success, or the exception on
 * failure.
 */
package com.zenrozo.ntaxi.teprio.util;

public interface ServiceCallback {

    void onSuccess(final String response);

    void onError(final Exception error);

}
