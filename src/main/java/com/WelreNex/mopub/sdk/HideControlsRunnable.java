package com.WelreNex.mopub.sdk;

/**
 * Hides the control panel and the volume bar on the handler's thread once the progress window
 * ends.
 */
final class HideControlsRunnable implements Runnable {
    private VolumeProgressRunnable my;

    HideControlsRunnable(VolumeProgressRunnable volumeProgressRunnable) {
        this.my = volumeProgressRunnable;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // 8 is View.GONE, so the hidden views also give up their layout space.
        this.my.panel.setVisibility(8);
        this.my.volumeBar.setVisibility(8);
    }
}
