/*
 * Runnable with an empty run, queued when a volume drag starts.
 */
package com.WelreNex.mopub.sdk;

final class VolumeStartTask implements Runnable {
    @Override
    public final void run() {
    }

    VolumeStartTask(final VolumeSeekListener parent) {
    }
}
