/*
 * Runnable with an empty run; PlayPauseClickListener queues it before pausing.
 */
package com.WelreNex.mopub.sdk;

final class PauseTask implements Runnable {
    @Override
    public final void run() {
    }

    PauseTask(final PlayPauseClickListener parent) {
    }
}
