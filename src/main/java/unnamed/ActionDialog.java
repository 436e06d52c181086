/*
 * The constructor builds the whole dialog. The content comes from the layout id, each optional
 * part is hidden by passing -1, and each button gets a click handler that sets actionTaken before
 * running the stored listener or dismissing. Listeners may be set after construction, because the
 * handlers read the fields at click time. wasActionTaken lets a dismiss handler tell a button
 * press from a back-key close.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrozo.ntaxi.teprio.R;

/**
 * The app's message dialog: an icon, an optional title, a message and a confirm button, with an
 * optional cancel button. The layout may be the default one or a choice layout such as
 * R.layout.choice_dialog_red_green; every layout holds the ids dialog_icon, dialog_title,
 * dialog_message, dialog_confirm and dialog_cancel.
 *
 * A button whose listener is not set only dismisses the dialog. A button whose listener is set
 * runs the listener only; the listener dismisses the dialog when it should close.
 */
public class ActionDialog extends Dialog {

	private ConfirmListener confirmListener;
	private CancelListener cancelListener;
	/**
	 * Set by either button before its listener runs and never reset, so it stays true if the
	 * dialog is shown again.
	 */
	private boolean actionTaken = false;

	/**
	 * A dialog with only the confirm button, in the default layout.
	 *
	 * @param context context
	 * @param icon drawable shown beside the title
	 * @param title string id of the title, or -1 for none
	 * @param message string id of the message (int or Integer), or the text itself (String)
	 * @param confirmText string id of the confirm button
	 */
	public ActionDialog(Context context, int icon, int title, Object message, int confirmText) {
		this(context, icon, title, message, confirmText, -1);
	}

	/**
	 * A dialog with a confirm and a cancel button, in the default layout.
	 *
	 * @param cancelText string id of the cancel button, or -1 for no cancel button
	 */
	public ActionDialog(Context context, int icon, int title, Object message, int confirmText,
			int cancelText) {
		this(context, icon, title, message, confirmText, cancelText, R.layout.action_dialog);
	}

	/**
	 * A dialog in the given layout.
	 *
	 * @param layout layout holding the dialog ids, e.g. R.layout.choice_dialog_red_green
	 */
	public ActionDialog(Context context, int icon, int title, Object message, int confirmText,
			int cancelText, int layout) {
		super(context);
		// Must come before setContentView, because Android rejects window features requested after
		// the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(layout);

		ImageView iconView = (ImageView) findViewById(R.id.dialog_icon);
		// An icon of -1 sets the view to GONE, so it takes no space in the layout.
		if (icon != -1) {
			iconView.setImageResource(icon);
		} else {
			iconView.setVisibility(View.GONE);
		}

		TextView titleView = (TextView) findViewById(R.id.dialog_title);
		if (title != -1) {
			titleView.setText(title);
		} else {
			titleView.setVisibility(View.GONE);
		}

		TextView messageView = (TextView) findViewById(R.id.dialog_message);
		// An Integer is taken as a string resource id and any other object as text through
		// toString, e.g. a String is shown as is; null leaves the layout's own text.
		if (message instanceof Integer) {
			messageView.setText((Integer) message);
		} else if (message != null) {
			messageView.setText(message.toString());
		}

		Button confirmButton = (Button) findViewById(R.id.dialog_confirm);
		// confirmText has no -1 case, since the confirm button is always shown, so it needs a
		// valid string id.
		confirmButton.setText(confirmText);
		confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Set before the listener runs, so a listener that dismisses leaves
				// wasActionTaken() true for any dismiss handler.
				actionTaken = true;
				if (confirmListener != null) {
					confirmListener.onConfirm();
				} else {
					dismiss();
				}
			}
		});

		Button cancelButton = (Button) findViewById(R.id.dialog_cancel);
		// A hidden cancel button stays in the layout, so every layout must still contain
		// dialog_cancel.
		if (cancelText != -1) {
			cancelButton.setText(cancelText);
			cancelButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					actionTaken = true;
					if (cancelListener != null) {
						cancelListener.onCancel();
					} else {
						dismiss();
					}
				}
			});
		} else {
			cancelButton.setVisibility(View.GONE);
		}
	}

	/**
	 * Sets the action of the confirm button.
	 */
	public void setConfirmListener(ConfirmListener listener) {
		// May be called after the dialog is shown, because the click handler reads the field on
		// each click.
		confirmListener = listener;
	}

	/**
	 * Sets the action of the cancel button.
	 */
	public void setCancelListener(CancelListener listener) {
		cancelListener = listener;
	}

	/**
	 * @return true once one of the buttons was pressed; false when the dialog was only closed
	 *         (back key, dismiss by the code)
	 */
	public boolean wasActionTaken() {
		return actionTaken;
	}
}
