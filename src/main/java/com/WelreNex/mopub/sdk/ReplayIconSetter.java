/*
 * Sets the drawable from ReplayIconLoader on the restart button; it arrives through the handler
 * post, so the view changes on that handler's thread.
 */
package com.WelreNex.mopub.sdk;

import android.graphics.drawable.Drawable;

final class ReplayIconSetter implements Runnable {
    private Drawable icon;
    private ReplayIconLoader owner;

    ReplayIconSetter(ReplayIconLoader replayIconLoader, Drawable icon) {
        this.owner = replayIconLoader;
        this.icon = icon;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.owner.owner.restartButton.setImageDrawable(this.icon);
    }
}
