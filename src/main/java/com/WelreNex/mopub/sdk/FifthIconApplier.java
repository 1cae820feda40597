package com.WelreNex.mopub.sdk;

import android.graphics.drawable.Drawable;

final class FifthIconApplier implements Runnable {

    FifthIconApplier(final FifthIconLoader parent2, final Drawable icon2) {
        parent = parent2;
        icon = icon2;
    }

    /**
     * Applies the forward icon on the handler's thread, which owns the button.
     */
    @Override
    public final void run() {
        parent.button.setImageDrawable(icon);
    }

    private FifthIconLoader parent;
    private Drawable icon;
}
