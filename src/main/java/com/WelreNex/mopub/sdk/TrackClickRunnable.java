/*
 * Runs on the click listener's executor after the URL has been opened and calls the launcher with
 * null to report the click.
 */
package com.WelreNex.mopub.sdk;

final class TrackClickRunnable implements Runnable {
    private OpenUrlRunnable parent;

    TrackClickRunnable(OpenUrlRunnable openUrlRunnable) {
        this.parent = openUrlRunnable;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.parent.parent.launcher.call(null);
    }
}
