package com.WelreNex.mopub.sdk;

import com.WelreNex.configuration.AdLauncher;

/**
 * Immutable pairing of an ad unit and its launch type.
 */
public final class AdLaunchEntry {
    public final AdUnit ad;
    public final AdLauncher.AdLaunchType launchType;

    public AdLaunchEntry(AdUnit a, AdLauncher.AdLaunchType lat) {
        this.launchType = lat;
        this.ad = a;
    }
}
