package com.WelreNex.mopub.sdk;

import android.graphics.drawable.Drawable;

/**
 * Loads the play icon off the UI thread and hands the drawable to the handler to apply.
 */
final class CompletionIconLoader implements Runnable {
    final PlaybackCompletionListener owner;

    CompletionIconLoader(PlaybackCompletionListener playbackCompletionListener) {
        this.owner = playbackCompletionListener;
    }

    @Override // java.lang.Runnable
    public final void run() {
        try {
            // Runs off the UI thread; only the setter, posted to the handler, touches the play
            // button.
            Drawable play = this.owner.host.iconSources.playImage.load();
            // If the load fails, nothing is posted and the play button keeps its previous icon.
            this.owner.handler.post(new CompletionIconSetter(this, play));
        } catch (LoadException e) {
            // ignored
        }
    }
}
