package com.WelreNex.mopub.sdk;

/**
 * The outcome of a load: whether an ad is ready, and the callback that shows it.
 */
public final class AdResult {
    public final boolean success;
    public final AdTracker showAction;

    /**
     * The second argument is not stored; only success and showAction are kept.
     */
    public AdResult(boolean success, boolean flag, AdTracker showAction) {
        this.success = success;
        this.showAction = showAction;
    }
}
