package com.WelreNex.mopub.sdk;

import android.graphics.drawable.Drawable;

final class FourthIconApplier implements Runnable {

    FourthIconApplier(final FourthIconLoader parent2, final Drawable icon2) {
        parent = parent2;
        icon = icon2;
    }

    /**
     * Sets the icon on the play button; it runs through the handler on the button's thread.
     */
    @Override
    public final void run() {
        parent.button.setImageDrawable(icon);
    }

    private FourthIconLoader parent;
    private Drawable icon;
}
