package com.WelreNex.mopub.sdk;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.widget.ImageButton;

/**
 * Loads the restart button icon on a worker thread and posts an applier
 * to the handler, which sets the icon on the button.
 */
final class ThirdIconLoader implements Runnable {

    @Override
    public final void run() {
        // On a LoadException nothing is posted and no retry is made.
        try {
            final Drawable d = icons.replayImage.load();
            handler.post(new ThirdIconApplier(this, d));
        } catch (LoadException e) {
            // the button stays without an icon
        }
    }

    ThirdIconLoader(final VideoControlsBuilder parent, final ImageSources icons2, final Handler handler2, final ImageButton b) {
        icons = icons2;
        handler = handler2;
        button = b;
    }

    private ImageSources icons;
    private Handler handler;
    final ImageButton button;
}
