/*
 * Sets the forward button's icon in two steps. run loads forwardDemoImage from the shared
 * ImageSources on whatever executor it was queued to. It then posts a ForwardButtonIconApplier to
 * the handler, which sets that drawable on the button.
 */
package com.WelreNex.mopub.sdk;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.widget.ImageButton;

final class ForwardButtonIconLoader implements Runnable {
    @Override
    public final void run() {
        try {
            final Drawable d = icons.forwardDemoImage.load();
            handler.post(new ForwardButtonIconApplier(this, d));
        } catch (LoadException e) {
            // the button stays without an icon
        }
    }

    ForwardButtonIconLoader(final VideoControlsBuilder builder, final ImageSources icons, final Handler handler, final ImageButton button) {
        this.icons = icons;
        this.handler = handler;
        this.button = button;
    }

    private ImageSources icons;
    private Handler handler;
    final ImageButton button;
}
