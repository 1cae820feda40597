/*
 * Runs on the icon executor, loads the replay image and posts a ReplayIconSetter to the listener's
 * handler; a LoadException is swallowed and the icon stays as it was.
 */
package com.WelreNex.mopub.sdk;

import android.graphics.drawable.Drawable;

final class ReplayIconLoader implements Runnable {
    final ReplayClickListener owner;

    ReplayIconLoader(ReplayClickListener replayClickListener) {
        this.owner = replayClickListener;
    }

    @Override // java.lang.Runnable
    public final void run() {
        try {
            Drawable icon = this.owner.host.iconSources.replayImage.load();
            this.owner.handler.post(new ReplayIconSetter(this, icon));
        } catch (LoadException e) {
            // ignored
        }
    }
}
