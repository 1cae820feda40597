package com.WelreNex.mopub.sdk;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.widget.VideoView;

/**
 * The video player's VideoView, with the setter names the player uses. It remembers whether the
 * video has played to its end, for VAST tracking.
 */
public class VideoSurface extends VideoView {
    volatile boolean completed;

    public VideoSurface(Context context) {
        super(context);
    }

    public void setErrorListener(MediaPlayer.OnErrorListener listener) {
        setOnErrorListener(listener);
    }

    public void setPreparedListener(MediaPlayer.OnPreparedListener listener) {
        setOnPreparedListener(listener);
    }

    /**
     * The listener is called without a null check on every completion, so it must not be null.
     */
    public void setCompletionListener(final MediaPlayer.OnCompletionListener listener) {
        setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer player) {
                // The flag is set before the wrapped listener runs, so that listener already sees
                // completed as true. reloadVideo does not clear it.
                completed = true;
                listener.onCompletion(player);
            }
        });
    }

    public void setVideo(Uri uri) {
        setVideoURI(uri);
    }

    public void reloadVideo(Uri uri) {
        stopPlayback();
        setVideoURI(uri);
    }
}
