package com.WelreNex.mopub.sdk;

import java.io.Serializable;

/**
 * Immutable serializable record. The fixed serialVersionUID keeps instances written earlier
 * readable after the class changes.
 */
public final class JobSnapshot implements Serializable {
    private static final long serialVersionUID = -2237687843845037813L;
    // The field names are part of the stored form: pageCount holds the ad type id, attempts the
    // count, loadedAt the time and config the ad source of a suitable log.
    private final int attempts;
    private final AdUnit config;
    private final long loadedAt;
    private final int pageCount;

    /**
     * The constructor's argument order differs from the field names: the second argument becomes
     * the page count and the fourth the attempt count.
     */
    public JobSnapshot(AdUnit adSource, int adTypeId, long timestamp, int count) {
        this.attempts = count;
        this.config = adSource;
        this.loadedAt = timestamp;
        this.pageCount = adTypeId;
    }

    public final int getAdTypeId() {
        return this.pageCount;
    }

    public final long getTimestamp() {
        return this.loadedAt;
    }

    public final AdUnit getAdSource() {
        return this.config;
    }

    public final int getCount() {
        return this.attempts;
    }
}
