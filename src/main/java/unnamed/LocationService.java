/*
 * An Android service that asks for GPS updates when it is created and removes them when it is
 * destroyed; the fixes themselves are ignored. The system LocationManager keeps the newest fix as
 * the last known location. The service stores itself in a static field so that code without a
 * context can reach system services.
 */
package unnamed;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;

/**
 * Keeps the GPS listening while the app runs, so that the last known position
 * (LocationHelper.getLastKnownLatLng) stays fresh. Started by the splash screen, stopped by the
 * quit dialog.
 */
public class LocationService extends Service implements LocationListener {

	/** The running service, or null before it starts; LocationHelper gets the LocationManager from it. */
	public static Context context;

	private LocationManager manager;

	@Override
	public void onCreate() {
		super.onCreate();
		// Set before updates are requested, so the field is non-null from the moment the service
		// is created.
		context = this;
		manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		try {
			// Updates come at most every 30 seconds (30000 ms), and only after a move of at least
			// 50 metres.
			manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 30000, 50, this);
		} catch (SecurityException | IllegalArgumentException e) {
			// No permission or no GPS: the last known position is all there is.
		}
	}

	@Override
	public void onDestroy() {
		// manager is always set in onCreate, so it is non-null here even when the request threw.
		manager.removeUpdates(this);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		// The service is started, not bound, so binding returns no interface.
		return null;
	}

	@Override
	public void onLocationChanged(Location location) {
		// The manager keeps the fix as the last known location.
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}
}
