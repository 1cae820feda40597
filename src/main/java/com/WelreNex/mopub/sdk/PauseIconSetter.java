package com.WelreNex.mopub.sdk;

import android.graphics.drawable.Drawable;

/**
 * Sets the loaded play icon on the handler's thread, because the button must only be changed
 * there.
 */
final class PauseIconSetter implements Runnable {
    private Drawable icon;
    private PauseIconLoader owner;

    PauseIconSetter(PauseIconLoader pauseIconLoader, Drawable icon) {
        this.owner = pauseIconLoader;
        this.icon = icon;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.owner.owner.playButton.setImageDrawable(this.icon);
    }
}
