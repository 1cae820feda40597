/*
 * Reports any media player error by showing a long Toast with a fixed message through the stored
 * context, whatever the error codes are.
 */
package com.WelreNex.mopub.sdk;

import android.content.Context;
import android.media.MediaPlayer;
import android.widget.Toast;

final class VideoErrorListener implements MediaPlayer.OnErrorListener {
    @Override
    public final boolean onError(final MediaPlayer mp, final int what, final int extra) {
        Toast.makeText(context, "ERROR WITH VIDEO", Toast.LENGTH_LONG).show();
        return false; // returning false makes the player call onCompletion as well
    }

    VideoErrorListener(final VideoPlayer parent, final Context context2) {
        context = context2;
    }

    private Context context;
}
