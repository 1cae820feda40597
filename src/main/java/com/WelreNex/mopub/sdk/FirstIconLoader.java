package com.WelreNex.mopub.sdk;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.widget.ImageButton;

final class FirstIconLoader implements Runnable {
    @Override
    public final void run() {
        try {
            // Runs on the worker executor. The drawable is loaded off the UI thread, and only the
            // applier touches the button.
            final Drawable d = icons.unmuteImage.load();
            handler.post(new FirstIconApplier(this, d));
        } catch (LoadException e) {
            // the button stays without an icon
        }
    }

    FirstIconLoader(final VideoControlsBuilder parent, final ImageSources icons2, final Handler handler2, final ImageButton b) {
        icons = icons2;
        handler = handler2;
        button = b;
    }

    private ImageSources icons;
    private Handler handler;
    final ImageButton button;
}
