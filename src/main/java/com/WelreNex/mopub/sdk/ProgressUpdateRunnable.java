/*
 * VolumeProgressRunnable posts this to the handler. It sets the progress bar percentage and writes
 * the elapsed time as minutes and zero-padded seconds.
 */
package com.WelreNex.mopub.sdk;

final class ProgressUpdateRunnable implements Runnable {
    private int seconds;
    private VolumeProgressRunnable updater;
    private int progress;
    private int minutes;

    ProgressUpdateRunnable(VolumeProgressRunnable volumeProgressRunnable, int progress, int minutes, int seconds) {
        this.updater = volumeProgressRunnable;
        this.progress = progress;
        this.minutes = minutes;
        this.seconds = seconds;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.updater.progressBar.setProgress(this.progress);
        // For example, minutes 1 and seconds 5 are displayed as 1:05.
        this.updater.timeLabel.setText(String.format("%d:%02d", this.minutes, this.seconds));
    }
}
