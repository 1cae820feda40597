/*
 * Holds an AdUnit together with an int index in two public final fields set once by the
 * constructor.
 */
package com.WelreNex.mopub.sdk;

public final class AdIndexEntry {
    public final AdUnit ad;
    public final int index;

    public AdIndexEntry(AdUnit ad, int index) {
        this.ad = ad;
        this.index = index;
    }
}
