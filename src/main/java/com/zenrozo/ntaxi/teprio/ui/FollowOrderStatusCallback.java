/*
 * Calls confirmEnd(true) on any successful reply without reading its body, and shows a
 * server-error dialog on failure. The cancel path uses confirmEnd(false) instead.
 */
package com.zenrozo.ntaxi.teprio.ui;

import com.zenrozo.ntaxi.teprio.R;
import com.zenrozo.ntaxi.teprio.util.ServiceCallback;

class FollowOrderStatusCallback implements ServiceCallback
{
    final FollowOrderActivity activity;

    FollowOrderStatusCallback(final FollowOrderActivity a)
    {
        this.activity = a;
    }

    @Override
    public void onSuccess(String response)
    {
        this.activity.confirmEnd(true);
    }

    @Override
    public void onError(Exception e)
    {
        this.activity.showCallTaxiDialog(R.string.server_error, false);
    }
}
