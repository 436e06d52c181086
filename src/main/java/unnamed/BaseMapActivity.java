package unnamed;

import com.google.android.maps.MapActivity;

/**
 * Base of the app's screens that show a map (main, follow and order detail screens). Each screen
 * still answers {@link #isRouteDisplayed()} itself.
 */
public abstract class BaseMapActivity extends MapActivity {
}
