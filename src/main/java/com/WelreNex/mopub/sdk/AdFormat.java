package com.WelreNex.mopub.sdk;

/**
 * Concrete AdFormat that passes all four constructor values to AdFormatBase unchanged.
 */
public final class AdFormat extends AdFormatBase {
    public AdFormat(String n, int i, String t, String e) {
        super(n, i, t, e);
    }
}
