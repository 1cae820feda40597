package com.WelreNex.mopub.sdk;

/**
 * Config request: the app key, the module version and build, and the request parameter (the
 * device id).
 */
public class AdRequest extends AdFormatBase {
    public AdRequest(String appKey, int moduleVersion, String buildId, String requestParameter) {
        super(appKey, moduleVersion, buildId, requestParameter);
    }
}
