/*
 * Sets the pause image loaded by a ResumeIconLoader on the play/pause button held by that loader's
 * click listener.
 */
package com.WelreNex.mopub.sdk;

import android.graphics.drawable.Drawable;

final class ResumeIconApplier implements Runnable {

    ResumeIconApplier(final ResumeIconLoader parent2, final Drawable icon2) {
        owner = parent2;
        icon = icon2;
    }

    @Override
    public final void run() {
        owner.owner.button.setImageDrawable(icon);
    }

    private ResumeIconLoader owner;
    private Drawable icon;
}
