package com.WelreNex.mopub.sdk;

import android.view.View;

/**
 * Hides the control panel and the volume bar on the handler's thread once the progress window
 * ends.
 */
final class HideControlsRunnable implements Runnable {
    private VolumeProgressRunnable updater;

    HideControlsRunnable(VolumeProgressRunnable volumeProgressRunnable) {
        this.updater = volumeProgressRunnable;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Hidden as GONE, so the views also give up their layout space.
        this.updater.panel.setVisibility(View.GONE);
        this.updater.volumeBar.setVisibility(View.GONE);
    }
}
