/*
 * Handles the reply to the driver block or unblock request for the order detail screen. A reply
 * with "success": true stores the new blocked state locally and shows a confirmation dialog. Any
 * other reply, unparseable text or transport error shows an error dialog instead. Both messages
 * are chosen from the current state of blockDriverToggle, so the toggle must still hold the
 * requested value when the reply arrives.
 */
package com.zenrozo.ntaxi.teprio.ui;

import com.zenrozo.ntaxi.teprio.R;
import com.zenrozo.ntaxi.teprio.util.ServiceCallback;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ActionDialog;
import unnamed.ActivityHelper;

class DetailOrderBlockCallback implements ServiceCallback
{
    final DetailOrderActivity activity;

    DetailOrderBlockCallback(final DetailOrderActivity a)
    {
        this.activity = a;
    }

    @Override
    public void onSuccess(String response)
    {
        try
        {
            JSONObject reply = new JSONObject(response);

            // A missing "success" key counts as failure, the same as false.
            if(reply.has("success") && reply.getBoolean("success"))
            {
                ActivityHelper.setDriverBlocked(this.activity, this.activity.order.getDriver().getCode(), this.activity.blockDriverToggle.isChecked());

                int message = this.activity.blockDriverToggle.isChecked() ? R.string.bloked_success : R.string.unblockd_dialog;

                ActionDialog alerta = new ActionDialog(this.activity, R.drawable.ic_cab, -1, message, R.string.dialog_ok_button);
                alerta.setConfirmListener(new BlockResultDismissListener(this, alerta));
                alerta.show();
            }
            else
            {
                this.onError(new Exception());
            }
        }
        catch(JSONException e)
        {
            this.onError(e);
        }
    }

    @Override
    public void onError(Exception e)
    {
        // Example: a checked toggle means a block was requested, so error_to_block is shown; an
        // unchecked one shows error_to_unblock.
        int message = this.activity.blockDriverToggle.isChecked() ? R.string.error_to_block : R.string.error_to_unblock;

        ActionDialog alerta = new ActionDialog(this.activity, R.drawable.ic_cab, -1, message, R.string.dialog_ok_button);
        alerta.setConfirmListener(new BlockErrorDismissListener(this, alerta));
        alerta.show();
    }
}
