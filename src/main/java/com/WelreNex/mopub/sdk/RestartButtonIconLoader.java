package com.WelreNex.mopub.sdk;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.widget.ImageButton;

/**
 * Loads the restart button icon on a worker thread and posts an applier
 * to the handler, which sets the icon on the button.
 */
final class RestartButtonIconLoader implements Runnable {

    @Override
    public final void run() {
        // On a LoadException nothing is posted and no retry is made.
        try {
            // The restart button shows the replay image.
            final Drawable d = icons.replayImage.load();
            // The drawable is handed over by a post so that the button is touched only on the
            // handler's thread.
            handler.post(new RestartButtonIconApplier(this, d));
        } catch (LoadException e) {
            // the button stays without an icon
        }
    }

    RestartButtonIconLoader(final VideoControlsBuilder builder, final ImageSources icons, final Handler handler, final ImageButton button) {
        this.icons = icons;
        this.handler = handler;
        this.button = button;
    }

    private ImageSources icons;
    private Handler handler;
    final ImageButton button;
}
