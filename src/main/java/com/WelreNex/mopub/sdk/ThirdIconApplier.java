package com.WelreNex.mopub.sdk;

import android.graphics.drawable.Drawable;

final class ThirdIconApplier implements Runnable {

    ThirdIconApplier(final ThirdIconLoader parent2, final Drawable icon2) {
        parent = parent2;
        icon = icon2;
    }

    /**
     * Must run on the thread that owns the button, which is why it is posted through the handler
     * rather than run directly.
     */
    @Override
    public final void run() {
        parent.button.setImageDrawable(icon);
    }

    private ThirdIconLoader parent;
    private Drawable icon;
}
