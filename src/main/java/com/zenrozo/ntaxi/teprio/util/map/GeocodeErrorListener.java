/*
 * Callback that ReverseGeocoder invokes when its HTTP request cannot be opened.
 */
package com.zenrozo.ntaxi.teprio.util.map;

public interface GeocodeErrorListener {
  public void onError();
}
