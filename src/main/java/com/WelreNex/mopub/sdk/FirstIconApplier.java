package com.WelreNex.mopub.sdk;

import android.graphics.drawable.Drawable;

/**
 * Sets the loaded icon on the FirstIconLoader's button, on the handler's thread.
 */
final class FirstIconApplier extends ButtonImageUpdater {
    FirstIconApplier(final FirstIconLoader parent, final Drawable icon) {
        super(parent.button, icon);
    }
}
