// Stand-in for the Google Maps v1 add-on's MapActivity: the Activity that hosts a MapView. The
// add-on asks it whether a route is shown (for its terms of use).
package com.google.android.maps;

import android.app.Activity;

/**
 * Base activity for screens that show a {@link MapView}.
 */
public abstract class MapActivity extends Activity {

	/**
	 * @return whether the activity is showing route information
	 */
	protected abstract boolean isRouteDisplayed();
}
