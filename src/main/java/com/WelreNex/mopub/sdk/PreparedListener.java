package com.WelreNex.mopub.sdk;

import android.media.MediaPlayer;

/**
 * Relays the player's prepared event to the host's preparedCallback, passing the host rather than
 * the MediaPlayer.
 */
final class PreparedListener implements MediaPlayer.OnPreparedListener {
    private VideoPlayer host;

    PreparedListener(VideoPlayer videoPlayer) {
        this.host = videoPlayer;
    }

    @Override // android.media.MediaPlayer.OnPreparedListener
    public final void onPrepared(MediaPlayer mp) {
        // Throws if no preparedCallback is set, because unlike the other callbacks this one has
        // no null check.
        this.host.preparedCallback.call(this.host);
    }
}
