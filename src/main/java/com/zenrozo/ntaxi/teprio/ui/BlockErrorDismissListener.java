/*
 * Closes the error dialog raised by DetailOrderBlockCallback.onError when the user confirms it;
 * confirming sends no retry or further request.
 */
package com.zenrozo.ntaxi.teprio.ui;

import unnamed.ActionDialog;
import unnamed.ConfirmListener;

class BlockErrorDismissListener implements ConfirmListener
{
    final DetailOrderBlockCallback owner;

    BlockErrorDismissListener(final DetailOrderBlockCallback a, final ActionDialog ad)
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
