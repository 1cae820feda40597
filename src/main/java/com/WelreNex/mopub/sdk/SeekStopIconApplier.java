/*
 * Sets the pause image on the play button held by the SeekPositionListener whose drag ended, on
 * the handler's thread.
 */
package com.WelreNex.mopub.sdk;

import android.graphics.drawable.Drawable;

final class SeekStopIconApplier implements Runnable {

    SeekStopIconApplier(final SeekStopIconLoader parent2, final Drawable icon2) {
        owner = parent2;
        icon = icon2;
    }

    @Override
    public final void run() {
        owner.owner.playButton.setImageDrawable(icon);
    }

    private SeekStopIconLoader owner;
    private Drawable icon;
}
