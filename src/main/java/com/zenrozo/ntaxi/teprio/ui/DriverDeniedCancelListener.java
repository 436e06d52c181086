/*
 * Handles cancel on the block confirmation dialog by reverting blockDriverToggle to its state
 * before the click, then closing the dialog without sending any request.
 */
package com.zenrozo.ntaxi.teprio.ui;

import unnamed.ActionDialog;
import unnamed.CancelListener;

class DriverDeniedCancelListener implements CancelListener
{
    final DetailOrderBlockClickListener owner;

    DriverDeniedCancelListener(final DetailOrderBlockClickListener a, final ActionDialog ad)
    {
        this.owner = a;
        this.dialog = ad;
    }

    private final ActionDialog dialog;

    @Override
    public void onCancel()
    {
        this.owner.activity.blockDriverToggle.setChecked(!this.owner.activity.blockDriverToggle.isChecked());
        this.dialog.dismiss();
    }
}
