/*
 * Holds an AdUnit together with an AdLauncher.AdLaunchType in two public final fields, both set
 * once by the constructor.
 */
package com.WelreNex.mopub.sdk;

import com.WelreNex.configuration.AdLauncher;

public final class AdLaunchEntry {
    public final AdUnit ad;
    public final AdLauncher.AdLaunchType launchType;

    public AdLaunchEntry(AdUnit ad, AdLauncher.AdLaunchType launchType) {
        this.launchType = launchType;
        this.ad = ad;
    }
}
