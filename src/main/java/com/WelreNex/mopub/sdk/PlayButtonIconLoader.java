/*
 * Gives the play/pause button its first icon by loading pauseImage and posting a
 * PlayButtonIconApplier that sets it. After that, PlayPauseClickListener and SeekPositionListener
 * switch the icon through their own loaders.
 */
package com.WelreNex.mopub.sdk;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.widget.ImageButton;

final class PlayButtonIconLoader implements Runnable {
    @Override
    public final void run() {
        try {
            final Drawable d = icons.pauseImage.load();
            handler.post(new PlayButtonIconApplier(this, d));
        } catch (LoadException e) {
            // the button stays without an icon
        }
    }

    PlayButtonIconLoader(final VideoControlsBuilder builder, final ImageSources icons, final Handler handler, final ImageButton button) {
        this.icons = icons;
        this.handler = handler;
        this.button = button;
    }

    private ImageSources icons;
    private Handler handler;
    final ImageButton button;
}
