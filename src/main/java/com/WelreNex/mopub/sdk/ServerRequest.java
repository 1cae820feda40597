package com.WelreNex.mopub.sdk;

/**
 * Base of the requests to the Postitial server: a name (the app key, or the log URL), the module
 * version and build, and the device id.
 */
public class ServerRequest {
    private final String name;
    private final int moduleVersion;
    private final String buildId;
    private final String deviceId;

    /**
     * name is the app key for a config request and the log URL for a log request.
     */
    public ServerRequest(String name, int moduleVersion, String buildId, String deviceId) {
        this.name = name;
        this.moduleVersion = moduleVersion;
        this.buildId = buildId;
        this.deviceId = deviceId;
    }

    public final String getName() {
        return this.name;
    }

    public final int getModuleVersion() {
        return this.moduleVersion;
    }

    public final String getBuildId() {
        return this.buildId;
    }

    public final String getDeviceId() {
        return this.deviceId;
    }
}
