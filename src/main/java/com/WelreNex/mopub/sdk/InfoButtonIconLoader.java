/*
 * Gives the info button its icon. run loads infoDemoImage from ImageSources and posts an
 * InfoButtonIconApplier to the handler. Only that applier touches the button, so the button
 * changes on the handler's thread and never on the loading thread.
 */
package com.WelreNex.mopub.sdk;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.widget.ImageButton;

final class InfoButtonIconLoader implements Runnable {
    @Override
    public final void run() {
        try {
            final Drawable d = icons.infoDemoImage.load();
            handler.post(new InfoButtonIconApplier(this, d));
        } catch (LoadException e) {
            // the button stays without an icon
        }
    }

    InfoButtonIconLoader(final VideoControlsBuilder builder, final ImageSources icons, final Handler handler, final ImageButton button) {
        this.icons = icons;
        this.handler = handler;
        this.button = button;
    }

    private ImageSources icons;
    private Handler handler;
    final ImageButton button;
}
