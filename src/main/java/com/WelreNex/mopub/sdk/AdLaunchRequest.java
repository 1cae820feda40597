/*
 * Holds an AdUnit, an int index and an AdLauncher.AdLaunchType in public final fields set once by
 * the constructor, combining what AdIndexEntry and AdLaunchEntry each carry.
 */
package com.WelreNex.mopub.sdk;

import com.WelreNex.configuration.AdLauncher;

public final class AdLaunchRequest {
    public final AdUnit ad;
    public final AdLauncher.AdLaunchType launchType;
    public final int index;

    public AdLaunchRequest(AdUnit ad, int index, AdLauncher.AdLaunchType launchType) {
        this.launchType = launchType;
        this.ad = ad;
        this.index = index;
    }
}
