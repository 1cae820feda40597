package com.WelreNex.mopub.sdk;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.widget.ImageButton;

final class FifthIconLoader implements Runnable {
    @Override
    public final void run() {
        try {
            // Loads the forward icon off the UI thread, then posts it through the handler.
            final Drawable d = icons.forwardDemoImage.load();
            handler.post(new FifthIconApplier(this, d));
        } catch (LoadException e) {
            // the button stays without an icon
        }
    }

    FifthIconLoader(final VideoControlsBuilder parent, final ImageSources icons2, final Handler handler2, final ImageButton b) {
        icons = icons2;
        handler = handler2;
        button = b;
    }

    private ImageSources icons;
    private Handler handler;
    final ImageButton button;
}
