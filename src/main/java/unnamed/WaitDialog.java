/*
 * A dialog with no title that shows the wait layout with a given message string id, and falls back
 * to the default message when the caller passes -1.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import com.zenrozo.ntaxi.teprio.R;

/**
 * A progress dialog: a spinning wheel beside a message, shown while a request or a lookup runs.
 */
public class WaitDialog extends Dialog {

	/**
	 * @param context context
	 * @param message string id of the message, or -1 for the default "Aguarde…"
	 */
	public WaitDialog(Context context, int message) {
		super(context);
		// Must come before setContentView, because window features cannot change once content is
		// added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.wait_dialog);
		((TextView) findViewById(R.id.wait_message)).setText(message != -1 ? message : R.string.wait_dialog_default);
	}
}
