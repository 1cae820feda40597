/*
 * Sets the replay image loaded by a RestartButtonIconLoader on that loader's button, running only
 * when the handler runs it.
 */
package com.WelreNex.mopub.sdk;

import android.graphics.drawable.Drawable;

final class RestartButtonIconApplier implements Runnable {

    RestartButtonIconApplier(final RestartButtonIconLoader loader, final Drawable icon) {
        this.loader = loader;
        this.icon = icon;
    }

    @Override
    public final void run() {
        loader.button.setImageDrawable(icon);
    }

    private RestartButtonIconLoader loader;
    private Drawable icon;
}
