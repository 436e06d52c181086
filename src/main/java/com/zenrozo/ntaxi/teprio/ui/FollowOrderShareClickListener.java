/*
 * Sends clicks from all the share buttons through one handler, chosen by view id. Facebook goes
 * through the activity, Twitter opens a tweet-compose URL in a viewer, and email and SMS open
 * their own screens. A view with any other id does nothing.
 */
package com.zenrozo.ntaxi.teprio.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.zenrozo.ntaxi.teprio.R;

class FollowOrderShareClickListener implements View.OnClickListener
{
    final FollowOrderActivity activity;

    FollowOrderShareClickListener(final FollowOrderActivity a)
    {
        this.activity = a;
    }

    @Override
    public void onClick(View v)
    {
        switch(v.getId())
        {
            case R.id.share_on_facebook:
            {
                this.activity.shareOnFacebook();
                break;
            }
            case R.id.share_on_twitter:
            {
                // getText returns a CharSequence, so String.valueOf flattens any styling before
                // the text is appended to the tweet URL.
                final String text = "https://twitter.com/intent/tweet?text=" + String.valueOf(this.activity.getText(R.string.twitter_text));
                final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(text));

                this.activity.startActivity(intent);
                break;
            }
            case R.id.share_on_email:
            {
                this.activity.startActivity(new Intent(this.activity, SendEmailActivity.class));
                break;
            }
            case R.id.share_on_sms:
            {
                this.activity.startActivity(new Intent(this.activity, SendSMSActivity.class));
                break;
            }
        }
    }
}
