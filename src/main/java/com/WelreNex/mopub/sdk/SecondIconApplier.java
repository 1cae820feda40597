package com.WelreNex.mopub.sdk;

import android.graphics.drawable.Drawable;

/**
 * Sets the loaded icon on the SecondIconLoader's button, on the handler's thread.
 */
final class SecondIconApplier extends ButtonImageUpdater {
    SecondIconApplier(final SecondIconLoader parent, final Drawable icon) {
        super(parent.button, icon);
    }
}
