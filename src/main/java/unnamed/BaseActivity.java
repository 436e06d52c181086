package unnamed;

import android.app.Activity;

/**
 * Base of the app's screens that show no map. It adds nothing to {@link Activity}; the screens
 * extend it so that all of them have one common parent.
 */
public abstract class BaseActivity extends Activity {
}
