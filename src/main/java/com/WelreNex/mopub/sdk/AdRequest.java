package com.WelreNex.mopub.sdk;

/**
 * The config request (app key, module version and build, device id): it passes all four
 * constructor values to AdFormatBase unchanged.
 */
public final class AdRequest extends AdFormatBase {
    public AdRequest(String n, int i, String t, String e) {
        super(n, i, t, e);
    }
}
