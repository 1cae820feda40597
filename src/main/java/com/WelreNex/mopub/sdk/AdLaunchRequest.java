package com.WelreNex.mopub.sdk;

import com.WelreNex.configuration.AdLauncher;

/**
 * Immutable pairing of an ad unit, its position index and how it is launched.
 */
public final class AdLaunchRequest {
    public final AdUnit ad;
    public final AdLauncher.AdLaunchType launchType;
    public final int index;

    public AdLaunchRequest(AdUnit a, int i, AdLauncher.AdLaunchType lat) {
        this.launchType = lat;
        this.ad = a;
        this.index = i;
    }
}
