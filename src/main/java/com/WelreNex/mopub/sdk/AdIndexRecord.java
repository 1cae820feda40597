package com.WelreNex.mopub.sdk;

/**
 * Immutable pairing of an ad unit and an integer index.
 */
public final class AdIndexRecord {
    public final AdUnit ad;
    public final int index;

    public AdIndexRecord(AdUnit a, int i) {
        this.ad = a;
        this.index = i;
    }
}
