/*
 * Sends the block or unblock request for the order's driver once the user confirms, with the reply
 * handled by the activity's blockCallback.
 */
package com.zenrozo.ntaxi.teprio.ui;

import org.json.JSONObject;

import unnamed.ActionDialog;
import unnamed.ConfirmListener;

import com.zenrozo.ntaxi.teprio.util.ServiceRequest;

class DriverDeniedConfirmListener implements ConfirmListener
{
    final DetailOrderBlockClickListener owner;

    DriverDeniedConfirmListener(final DetailOrderBlockClickListener a, final ActionDialog ad)
    {
        this.owner = a;
        this.dialog = ad;
    }

    private final ActionDialog dialog;

    @Override
    public void onConfirm()
    {
        try
        {
            JSONObject params = new JSONObject();

            params.put("drivernumber", this.owner.activity.order.getDriver().getCode());
            // "active" carries the toggle's checked state, so true asks to block and false to
            // unblock, matching the dialog text chosen earlier.
            params.put("active", this.owner.activity.blockDriverToggle.isChecked());

            // The dialog is closed before sending. If building params throws first, it stays open
            // while the error dialog appears.
            this.dialog.dismiss();

            new ServiceRequest(this.owner.activity, "driverDenied", params, this.owner.activity.blockCallback).send(true);
        }
        catch(Exception e)
        {
            // A missing order or driver, or a JSON failure, is reported through blockCallback like
            // a failed request.
            this.owner.activity.blockCallback.onError(new Exception());
        }
    }
}
