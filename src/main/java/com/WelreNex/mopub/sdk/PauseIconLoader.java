package com.WelreNex.mopub.sdk;

import android.graphics.drawable.Drawable;

/**
 * Loads the play icon off the UI thread and hands the drawable to the handler to apply.
 */
final class PauseIconLoader implements Runnable {
    final PlaybackCompletionListener owner;

    PauseIconLoader(PlaybackCompletionListener playbackCompletionListener) {
        this.owner = playbackCompletionListener;
    }

    @Override // java.lang.Runnable
    public final void run() {
        try {
            Drawable play = this.owner.host.iconSources.playImage.load();
            // If the load fails, nothing is posted and the play button keeps its previous icon.
            this.owner.handler.post(new PauseIconSetter(this, play));
        } catch (LoadException e) {
            // ignored
        }
    }
}
