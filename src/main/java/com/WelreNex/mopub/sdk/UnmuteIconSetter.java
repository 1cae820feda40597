/*
 * Puts the unmute drawable on the same mute button that MuteIconSetter uses, arriving through the
 * handler post so the view changes on that handler's thread.
 */
package com.WelreNex.mopub.sdk;

import android.graphics.drawable.Drawable;

final class UnmuteIconSetter implements Runnable {
    private Drawable icon;
    private UnmuteIconLoader owner;

    UnmuteIconSetter(UnmuteIconLoader unmuteIconLoader, Drawable icon) {
        this.owner = unmuteIconLoader;
        this.icon = icon;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.owner.owner.muteButton.setImageDrawable(this.icon);
    }
}
