package com.WelreNex.mopub.sdk;

import android.graphics.drawable.Drawable;

/**
 * Sets the loaded icon on the InfoButtonIconLoader's button, on the handler's thread.
 */
final class InfoButtonIconApplier extends ButtonImageUpdater {
    InfoButtonIconApplier(final InfoButtonIconLoader loader, final Drawable icon) {
        // Takes the loader's button when built, before being posted.
        super(loader.button, icon);
    }
}
