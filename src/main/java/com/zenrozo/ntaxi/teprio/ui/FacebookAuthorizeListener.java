/*
 * Returns the access token from a completed Facebook login to the waiting activity under the
 * "oath" extra with result code 665. Cancel closes the screen without a result, while exceptions
 * and errors leave it open with nothing returned.
 */
package com.zenrozo.ntaxi.teprio.ui;

import android.content.Intent;
import android.os.Bundle;

import unnamed.FacebookError;
import unnamed.FacebookException;
import unnamed.FacebookListener;

class FacebookAuthorizeListener implements FacebookListener
{
    final FacebookAuthorize activity;

    FacebookAuthorizeListener(final FacebookAuthorize a)
    {
        this.activity = a;
    }

    @Override
    public void onComplete(Bundle values)
    {
        // Get authorization token
        final String token = values.getString("access_token");

        // Return to activity awaiting answer
        Intent i = new Intent();
        // Callers must read the token under this exact key; a missing token is passed on as null
        // without a check.
        i.putExtra("oath", token);
        this.activity.setResult(665, i);
        this.activity.finish();
    }

    @Override
    public void onException(FacebookException e)
    {
        // Nothing
    }

    @Override
    public void onError(FacebookError e)
    {
        // Nothing
    }

    @Override
    public void onCancel()
    {
        this.activity.finish();
    }
}
