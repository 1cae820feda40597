/*
 * A Runnable that, when run, puts the given drawable on the loader's button, reading that button
 * only at run time.
 */
package com.WelreNex.mopub.sdk;

import android.graphics.drawable.Drawable;

final class PlayButtonIconApplier implements Runnable {

    PlayButtonIconApplier(final PlayButtonIconLoader loader, final Drawable icon) {
        this.loader = loader;
        this.icon = icon;
    }

    @Override
    public final void run() {
        loader.button.setImageDrawable(icon);
    }

    private PlayButtonIconLoader loader;
    private Drawable icon;
}
