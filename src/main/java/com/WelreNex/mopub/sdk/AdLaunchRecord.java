package com.WelreNex.mopub.sdk;

import com.WelreNex.configuration.AdLauncher;

/**
 * Immutable pairing of an ad unit and its launch type, without an index.
 */
public final class AdLaunchRecord {
    public final AdUnit ad;
    public final AdLauncher.AdLaunchType launchType;

    public AdLaunchRecord(AdUnit a, AdLauncher.AdLaunchType lat) {
        this.launchType = lat;
        this.ad = a;
    }
}
