/*
 * A Runnable whose constructor ignores its listener argument and whose run does nothing.
 */
package com.WelreNex.mopub.sdk;

final class NoOpRunnable implements Runnable {
    NoOpRunnable(PlaybackCompletionListener playbackCompletionListener) {
    }

    @Override // java.lang.Runnable
    public final void run() {
    }
}
