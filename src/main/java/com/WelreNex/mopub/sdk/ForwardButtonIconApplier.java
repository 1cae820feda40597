/*
 * A Runnable that sets a loaded icon on a ForwardButtonIconLoader's button. Post it to the thread
 * that owns the view.
 */
package com.WelreNex.mopub.sdk;

import android.graphics.drawable.Drawable;

final class ForwardButtonIconApplier implements Runnable {

    ForwardButtonIconApplier(final ForwardButtonIconLoader loader, final Drawable icon) {
        this.loader = loader;
        this.icon = icon;
    }

    @Override
    public final void run() {
        // The button is read from the loader when the task runs, not when it is constructed.
        loader.button.setImageDrawable(icon);
    }

    private ForwardButtonIconLoader loader;
    private Drawable icon;
}
