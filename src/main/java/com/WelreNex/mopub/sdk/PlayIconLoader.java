/*
 * Queued on the icon executor when playback is paused. It loads playImage from the player's icon
 * sources and posts a PlayIconApplier to the listener's handler.
 */
package com.WelreNex.mopub.sdk;

import android.graphics.drawable.Drawable;

final class PlayIconLoader implements Runnable {

    PlayIconLoader(final PlayPauseClickListener parent) {
        owner = parent;
    }

    @Override
    public final void run() {
        try {
            final Drawable d = owner.player.iconSources.playImage.load();
            owner.handler.post(new PlayIconApplier(this, d));
        } catch (LoadException e) {
            // the button keeps its current icon
        }
    }

    final PlayPauseClickListener owner;
}
