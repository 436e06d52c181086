/*
 * Closes the delete-favorite confirmation with cancel() when the user declines, leaving the
 * favorites list untouched.
 */
package com.zenrozo.ntaxi.teprio.ui;

import unnamed.ActionDialog;
import unnamed.CancelListener;

class FavoriteDeleteCancelListener implements CancelListener
{
    final FavoriteActivity activity;

    FavoriteDeleteCancelListener(final FavoriteActivity a, final ActionDialog dialog)
    {
        this.activity = a;
        this.dialog = dialog;
    }

    private final ActionDialog dialog;

    @Override
    public void onCancel()
    {
        this.dialog.cancel();
    }
}
