/*
 * Queued on the icon executor when a seek drag ends, as playback restarts. It loads pauseImage and
 * posts a SeekStopIconApplier to the listener's handler.
 */
package com.WelreNex.mopub.sdk;

import android.graphics.drawable.Drawable;

final class SeekStopIconLoader implements Runnable {

    SeekStopIconLoader(final SeekPositionListener parent) {
        owner = parent;
    }

    @Override
    public final void run() {
        try {
            final Drawable d = owner.player.iconSources.pauseImage.load();
            owner.handler.post(new SeekStopIconApplier(this, d));
        } catch (LoadException e) {
            // the button keeps its current icon
        }
    }

    final SeekPositionListener owner;
}
