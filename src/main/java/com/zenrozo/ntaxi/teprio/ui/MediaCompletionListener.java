/*
 * Frees each media player once its playback completes, so that player cannot be reused afterwards.
 */
package com.zenrozo.ntaxi.teprio.ui;

import android.media.MediaPlayer;

class MediaCompletionListener implements MediaPlayer.OnCompletionListener
{
    final FollowOrderActivity activity;

    MediaCompletionListener(final FollowOrderActivity a)
    {
        this.activity = a;
    }

    @Override
    public void onCompletion(MediaPlayer player)
    {
        player.release();
    }
}
