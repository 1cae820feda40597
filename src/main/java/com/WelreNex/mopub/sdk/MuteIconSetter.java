/*
 * Applies the drawable loaded by MuteIconLoader to the listener's mute button; it arrives through
 * the handler post, so the view changes on that handler's thread.
 */
package com.WelreNex.mopub.sdk;

import android.graphics.drawable.Drawable;

final class MuteIconSetter implements Runnable {
    private Drawable icon;
    private MuteIconLoader owner;

    MuteIconSetter(MuteIconLoader muteIconLoader, Drawable icon) {
        this.owner = muteIconLoader;
        this.icon = icon;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.owner.owner.muteButton.setImageDrawable(this.icon);
    }
}
