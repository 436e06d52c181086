/*
 * Shows a dialog with no title that fills an edit box with the given text when it is created.
 * Share dismisses the dialog and passes the edited text to the callback, while Cancel only
 * dismisses it. The edit box exists only once onCreate has built the view.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.zenrozo.ntaxi.teprio.R;

/**
 * Shows the text to be posted on the user's Facebook wall and lets the user change it. Share hands
 * the text to the callback, which makes the post through its FacebookSession; Cancel only closes.
 */
public class FacebookShareDialog extends Dialog {

	private final String text;

	private final ResultCallback callback;

	private EditText messageEdit;

	/**
	 * @param text the message the dialog starts with
	 * @param callback receives the message when the user chooses to share
	 */
	public FacebookShareDialog(Context context, String text, ResultCallback callback) {
		super(context);
		this.text = text;
		this.callback = callback;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView, because after that the window no
		// longer accepts the request and the call throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.facebook_share_dialog);

		messageEdit = (EditText) findViewById(R.id.facebook_share_text);
		// The starting text is set each time onCreate runs; the user's edits live only in the view
		// until Share reads them.
		messageEdit.setText(text);

		((Button) findViewById(R.id.btn_facebook_share)).setOnClickListener(new ShareClickListener());
		((Button) findViewById(R.id.btn_facebook_cancel)).setOnClickListener(new CancelClickListener());
	}

	/**
	 * Closes the dialog and passes the message, as edited, to the callback.
	 */
	private class ShareClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Dismissed first, so the dialog is already closing when the callback runs; the text
			// is still read from the edit box, which dismiss leaves as it is.
			dismiss();
			callback.onResult(messageEdit.getText().toString());
		}
	}

	private class CancelClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			dismiss();
		}
	}
}
