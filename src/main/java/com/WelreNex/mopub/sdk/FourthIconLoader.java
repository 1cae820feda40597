package com.WelreNex.mopub.sdk;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.widget.ImageButton;

final class FourthIconLoader implements Runnable {
    @Override
    public final void run() {
        try {
            // Loads the pause image for the play button, which is its icon while playback is
            // running.
            final Drawable d = icons.pauseImage.load();
            handler.post(new FourthIconApplier(this, d));
        } catch (LoadException e) {
            // the button stays without an icon
        }
    }

    FourthIconLoader(final VideoControlsBuilder parent, final ImageSources icons2, final Handler handler2, final ImageButton b) {
        icons = icons2;
        handler = handler2;
        button = b;
    }

    private ImageSources icons;
    private Handler handler;
    final ImageButton button;
}
