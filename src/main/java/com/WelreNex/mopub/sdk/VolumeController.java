/*
 * Contract for reading and setting a volume and stream type, with timestamp, capability, flag and
 * ad readiness queries.
 */
package com.WelreNex.mopub.sdk;

public interface VolumeController {
    int getStreamType();

    long getTimestamp();

    int getVolume();

    boolean hasCapability(int i);

    boolean hasFlag(int i);

    boolean isAdReady();

    void setStreamType(int i);

    void setVolume(int i);
}
