package com.WelreNex.mopub.sdk;

import java.io.Serializable;

/**
 * Immutable serializable record. Its fields are assigned by name, not by argument position.
 */
public final class JobStateSnapshot implements Serializable {
    private static final long serialVersionUID = 4182295053944077565L;
    private final int count;
    private final long expiresAt;
    private final AdUnit payload;
    private final int priority;

    /**
     * Arguments are payload, expiresAt, priority and count, in that order.
     */
    public JobStateSnapshot(AdUnit payload, long expiresAt, int priority, int count) {
        this.priority = priority;
        this.payload = payload;
        this.expiresAt = expiresAt;
        this.count = count;
    }

    public final int getCount() {
        return this.count;
    }

    public final long getExpiresAt() {
        return this.expiresAt;
    }

    public final AdUnit getPayload() {
        return this.payload;
    }

    public final int getPriority() {
        return this.priority;
    }
}
