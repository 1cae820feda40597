/*
 * Queued on the icon executor when playback resumes. It loads pauseImage from the player's icon
 * sources and posts a ResumeIconApplier to the listener's handler.
 */
package com.WelreNex.mopub.sdk;

import android.graphics.drawable.Drawable;

final class ResumeIconLoader implements Runnable {

    ResumeIconLoader(final PlayPauseClickListener parent) {
        owner = parent;
    }

    @Override
    public final void run() {
        try {
            final Drawable d = owner.player.iconSources.pauseImage.load();
            owner.handler.post(new ResumeIconApplier(this, d));
        } catch (LoadException e) {
            // the button keeps its current icon
        }
    }

    final PlayPauseClickListener owner;
}
