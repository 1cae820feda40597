package com.WelreNex.mopub.sdk;

import java.io.Serializable;

/**
 * Immutable serializable record. Its fields are assigned by name, not by argument position.
 */
public final class JobStateSnapshot implements Serializable {
    private static final long serialVersionUID = 4182295053944077565L;
    // The field names are part of the stored form: expiresAt holds the time, payload the ad
    // source and priority the ad type id of a timeout log.
    private final int count;
    private final long expiresAt;
    private final AdUnit payload;
    private final int priority;

    /**
     * Arguments are the ad source, time, ad type id and count, in that order.
     */
    public JobStateSnapshot(AdUnit adSource, long timestamp, int adTypeId, int count) {
        this.priority = adTypeId;
        this.payload = adSource;
        this.expiresAt = timestamp;
        this.count = count;
    }

    public final int getCount() {
        return this.count;
    }

    public final long getTimestamp() {
        return this.expiresAt;
    }

    public final AdUnit getAdSource() {
        return this.payload;
    }

    public final int getAdTypeId() {
        return this.priority;
    }
}
