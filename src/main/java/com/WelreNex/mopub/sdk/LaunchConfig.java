package com.WelreNex.mopub.sdk;

/**
 * The config in memory that the launcher reads: ads on or off, ads per day and the least time
 * between two ads.
 */
public class LaunchConfig {
    /**
     * Volatile so that a write from one thread is seen by the launcher's reads on another.
     */
    public volatile boolean enabled;
    public volatile int count;
    public volatile long timeoutMillis;
}
