package com.WelreNex.mopub.sdk;

/**
 * The config request (app key, module version and build, device id): it passes all four
 * constructor values to ServerRequest unchanged.
 */
public final class ConfigRequest extends ServerRequest {
    public ConfigRequest(String appKey, int moduleVersion, String buildId, String deviceId) {
        // The argument order must match ServerRequest's: app key, version, build id, device id.
        super(appKey, moduleVersion, buildId, deviceId);
    }
}
