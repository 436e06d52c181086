/*
 * Closes the result dialog that DetailOrderBlockCallback shows after a successful block or unblock
 * reply; confirming only dismisses it, with no further request.
 */
package com.zenrozo.ntaxi.teprio.ui;

import unnamed.ActionDialog;
import unnamed.ConfirmListener;

class BlockResultDismissListener implements ConfirmListener
{
    final DetailOrderBlockCallback owner;

    BlockResultDismissListener(final DetailOrderBlockCallback a, final ActionDialog ad)
    {
        this.owner = a;
        this.dialog = ad;
    }

    private final ActionDialog dialog;

    @Override
    public void onConfirm()
    {
        this.dialog.dismiss();
    }
}
