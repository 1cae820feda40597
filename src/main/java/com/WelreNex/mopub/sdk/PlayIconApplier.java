/*
 * Runs on the handler's thread and sets the loaded play image on the button of the
 * PlayPauseClickListener that queued the load.
 */
package com.WelreNex.mopub.sdk;

import android.graphics.drawable.Drawable;

final class PlayIconApplier implements Runnable {

    PlayIconApplier(final PlayIconLoader parent2, final Drawable icon2) {
        owner = parent2;
        icon = icon2;
    }

    @Override
    public final void run() {
        owner.owner.button.setImageDrawable(icon);
    }

    private PlayIconLoader owner;
    private Drawable icon;
}
