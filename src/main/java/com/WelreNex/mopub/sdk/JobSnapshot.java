package com.WelreNex.mopub.sdk;

import java.io.Serializable;

/**
 * Immutable serializable record. The fixed serialVersionUID keeps instances written earlier
 * readable after the class changes.
 */
public final class JobSnapshot implements Serializable {
    private static final long serialVersionUID = -2237687843845037813L;
    private final int attempts;
    private final AdUnit config;
    private final long loadedAt;
    private final int pageCount;

    /**
     * The constructor's argument order differs from the field names: the second argument becomes
     * the page count and the fourth the attempt count.
     */
    public JobSnapshot(AdUnit ads, int amount, long loaded, int count) {
        this.attempts = count;
        this.config = ads;
        this.loadedAt = loaded;
        this.pageCount = amount;
    }

    public final int getPageCount() {
        return this.pageCount;
    }

    public final long getLoadedAt() {
        return this.loadedAt;
    }

    public final AdUnit getConfig() {
        return this.config;
    }

    public final int getAttempts() {
        return this.attempts;
    }
}
