/*
 * Runnable with an empty run, queued when a seek drag starts.
 */
package com.WelreNex.mopub.sdk;

final class SeekStartTask implements Runnable {
    @Override
    public final void run() {
    }

    SeekStartTask(final SeekPositionListener parent) {
    }
}
