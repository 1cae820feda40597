package com.WelreNex.mopub.sdk;

import android.graphics.drawable.Drawable;

final class SeekStopIconApplier implements Runnable {

    SeekStopIconApplier(final SeekStopIconLoader parent2, final Drawable icon2) {
        owner = parent2;
        icon = icon2;
    }

    @Override
    public final void run() {
        // seekButton is the play button that was passed in at construction.
        owner.owner.seekButton.setImageDrawable(icon);
    }

    private SeekStopIconLoader owner;
    private Drawable icon;
}
