/*
 * Asks the user to confirm blocking or unblocking the order's driver when the block control is
 * clicked. The toggle's checked state is read as the action being requested. Confirming sends the
 * request through DriverDeniedConfirmListener, and cancelling flips the toggle back through
 * DriverDeniedCancelListener.
 */
package com.zenrozo.ntaxi.teprio.ui;

import android.view.View;

import com.zenrozo.ntaxi.teprio.R;

import unnamed.ActionDialog;

class DetailOrderBlockClickListener implements View.OnClickListener
{
    final DetailOrderActivity activity;

    DetailOrderBlockClickListener(final DetailOrderActivity a)
    {
        this.activity = a;
    }

    @Override
    public void onClick(View v)
    {
        try
        {
            // A checked toggle selects the block message and button text, and an unchecked one
            // selects the unblock texts.
            int message = this.activity.blockDriverToggle.isChecked() ? R.string.bloked_dialog : R.string.unblock_dialog;
            int option = this.activity.blockDriverToggle.isChecked() ? R.string.bloked_opt : R.string.bloked_opt_;

            ActionDialog alerta = new ActionDialog(v.getContext(), R.drawable.ic_cab, -1, message, option, R.string.alert_cancel, R.layout.choice_dialog_red_green);
            alerta.setConfirmListener(new DriverDeniedConfirmListener(this, alerta));
            alerta.setCancelListener(new DriverDeniedCancelListener(this, alerta));
            alerta.show();
        }
        catch(Exception e)
        {
            // A failure while building the dialog is reported through blockCallback, like a failed
            // block request.
            this.activity.blockCallback.onError(new Exception());
        }
    }
}
