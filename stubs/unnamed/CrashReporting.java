// Stand-in for the crash reporting service's entry point (not served here): start records the
// kit it is given in memory; nothing leaves the device.
package unnamed;

import android.content.Context;

/**
 * Starts crash reporting for the app. The Application and SplashActivity both call start.
 */
public final class CrashReporting {

	private static CrashReporter reporter;

	private CrashReporting() {
	}

	public static synchronized void start(Context context, CrashReporter reporter) {
		CrashReporting.reporter = reporter;
	}
}
