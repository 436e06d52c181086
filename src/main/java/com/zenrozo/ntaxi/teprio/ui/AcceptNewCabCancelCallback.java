/*
 * Service callback for a cancel request made from AcceptNewCabActivity. Whatever the reply, the
 * activity's finish() is called and nothing else is done.
 */
package com.zenrozo.ntaxi.teprio.ui;

import com.zenrozo.ntaxi.teprio.util.ServiceCallback;

class AcceptNewCabCancelCallback implements ServiceCallback
{
    final AcceptNewCabActivity activity;

    AcceptNewCabCancelCallback(final AcceptNewCabActivity a)
    {
        this.activity = a;
    }

    /**
     * The screen closes on both outcomes. Neither the reply body nor the error is inspected.
     */
    @Override
    public void onSuccess(String response)
    {
        this.activity.finish();
    }

    @Override
    public void onError(Exception e)
    {
        this.activity.finish();
    }
}
