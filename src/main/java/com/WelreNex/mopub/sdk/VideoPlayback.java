/*
 * Contract for a video player: play, pause, stop, skip and release, position and state queries,
 * preparation with an AdTracker, and access to its VolumeController.
 */
package com.WelreNex.mopub.sdk;

public interface VideoPlayback {
    int getPosition();

    VolumeController getVolumeController();

    boolean isPlaying();

    boolean isReady();

    void pause();

    void play();

    int prepare(boolean flag, AdTracker adTracker);

    void release();

    void skip();

    void stop();
}
