package com.WelreNex.mopub.sdk;

import com.WelreNex.configuration.AdLauncher;

/**
 * Immutable pairing of an ad unit and its launch type, without an index.
 */
public final class AdLaunchRecord {
    public final AdUnit ad;
    public final AdLauncher.AdLaunchType launchType;

    public AdLaunchRecord(AdUnit ad, AdLauncher.AdLaunchType launchType) {
        this.launchType = launchType;
        this.ad = ad;
    }
}
