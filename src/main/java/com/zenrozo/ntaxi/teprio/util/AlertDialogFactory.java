/*
 * Builds a one-button alert for lost connectivity whose confirm button only dismisses it; the
 * caller still has to call show on the returned dialog.
 */
package com.zenrozo.ntaxi.teprio.util;

import android.content.Context;

import com.zenrozo.ntaxi.teprio.R;

import unnamed.ActionDialog;

public final class AlertDialogFactory {

	public static ActionDialog createInternetAlert(final Context context) {

       final ActionDialog alert = new ActionDialog(context, R.drawable.ic_refresh, R.string.alert, R.string.alert_internet_out, R.string.dialog_ok_button, -1);
        alert.setConfirmListener(new DismissDialogListener(alert));

        return alert;
    }

}
