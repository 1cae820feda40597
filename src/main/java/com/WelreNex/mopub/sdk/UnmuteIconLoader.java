/*
 * Runs on the icon executor when the sound is turned off, loads the unmute image and posts an
 * UnmuteIconSetter; a LoadException leaves the icon unchanged.
 */
package com.WelreNex.mopub.sdk;

import android.graphics.drawable.Drawable;

final class UnmuteIconLoader implements Runnable {
    final MuteToggleListener owner;

    UnmuteIconLoader(MuteToggleListener muteToggleListener) {
        this.owner = muteToggleListener;
    }

    @Override // java.lang.Runnable
    public final void run() {
        try {
            Drawable icon = this.owner.host.iconSources.unmuteImage.load();
            this.owner.handler.post(new UnmuteIconSetter(this, icon));
        } catch (LoadException e) {
            // ignored
        }
    }
}
