// Stand-in for the crash reporting service's entry point (not served here): start takes the kit
// it is given and reports nothing; nothing leaves the device.
package unnamed;

import android.content.Context;

/**
 * Starts crash reporting for the app. The Application and SplashActivity both call start.
 */
public final class CrashReporting {

	private CrashReporting() {
	}

	public static void start(Context context, CrashReporter reporter) {
	}
}
