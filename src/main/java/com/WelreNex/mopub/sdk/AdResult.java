package com.WelreNex.mopub.sdk;

/**
 * The outcome of a load: whether an ad is ready, and the callback that shows it.
 */
public final class AdResult {
    final boolean success;
    final boolean flag;
    final AdTracker showAction;

    public AdResult(boolean success, boolean flag, AdTracker showAction) {
        this.success = success;
        this.flag = flag;
        this.showAction = showAction;
    }
}
