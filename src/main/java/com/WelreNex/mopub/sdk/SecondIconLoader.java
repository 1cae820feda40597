package com.WelreNex.mopub.sdk;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.widget.ImageButton;

final class SecondIconLoader implements Runnable {
    @Override
    public final void run() {
        try {
            // Loads the info icon off the UI thread, then hands it to the applier through the
            // handler.
            final Drawable d = icons.infoDemoImage.load();
            handler.post(new SecondIconApplier(this, d));
        } catch (LoadException e) {
            // the button stays without an icon
        }
    }

    SecondIconLoader(final VideoControlsBuilder parent, final ImageSources icons2, final Handler handler2, final ImageButton b) {
        icons = icons2;
        handler = handler2;
        button = b;
    }

    private ImageSources icons;
    private Handler handler;
    final ImageButton button;
}
