package com.WelreNex.mopub.sdk;

import android.graphics.drawable.Drawable;

/**
 * Sets the loaded play icon on the handler's thread, because the button must only be changed
 * there.
 */
final class CompletionIconSetter implements Runnable {
    private Drawable icon;
    private CompletionIconLoader owner;

    CompletionIconSetter(CompletionIconLoader loader, Drawable icon) {
        this.owner = loader;
        this.icon = icon;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Uses the listener's playButton as it is when this runs, not as it was when the icon was
        // loaded.
        this.owner.owner.playButton.setImageDrawable(this.icon);
    }
}
