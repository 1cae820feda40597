/*
 * Callback that ignores its argument and the task passed in, returning null.
 */
package com.WelreNex.mopub.sdk;

final class NoOpCallback implements Callback {
    NoOpCallback(VideoLayoutTask task) {
    }

    @Override
    public final Object call(Object argument) {
        return null;
    }
}
