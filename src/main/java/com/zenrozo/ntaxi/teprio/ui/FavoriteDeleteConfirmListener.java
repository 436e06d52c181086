/*
 * Removes the favorite at the list position captured when the dialog was built, then closes the
 * dialog.
 */
package com.zenrozo.ntaxi.teprio.ui;

import unnamed.ActionDialog;
import unnamed.ConfirmListener;

class FavoriteDeleteConfirmListener implements ConfirmListener
{
    final FavoriteActivity activity;

    FavoriteDeleteConfirmListener(final FavoriteActivity a, final int index, final ActionDialog dialog)
    {
        this.activity = a;
        this.position = index;
        this.dialog = dialog;
    }

    /**
     * The position is fixed at construction, so the list must not change while the dialog is open.
     */
    private final int position;
    private final ActionDialog dialog;

    @Override
    public void onConfirm()
    {
        activity.removeFavorite(this.position);
        this.dialog.dismiss();
    }
}
