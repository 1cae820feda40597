package com.WelreNex.mopub.sdk;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.widget.ImageButton;

final class MuteButtonIconLoader implements Runnable {
    @Override
    public final void run() {
        try {
            // Runs on the worker executor. The drawable is loaded off the UI thread, and only the
            // applier touches the button.
            // The player starts muted, so the mute button's first icon is the one that unmutes.
            final Drawable d = icons.unmuteImage.load();
            handler.post(new MuteButtonIconApplier(this, d));
        } catch (LoadException e) {
            // the button stays without an icon
        }
    }

    /**
     * Only icons, handler and button are kept.
     */
    MuteButtonIconLoader(final VideoControlsBuilder builder, final ImageSources icons, final Handler handler, final ImageButton button) {
        this.icons = icons;
        this.handler = handler;
        this.button = button;
    }

    private ImageSources icons;
    private Handler handler;
    /**
     * Package-private and final, so the applier can read it on the handler's thread.
     */
    final ImageButton button;
}
